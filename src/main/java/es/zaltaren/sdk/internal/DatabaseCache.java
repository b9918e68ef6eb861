package es.zaltaren.sdk.internal;

/**
 * Cache kept in the SDK database.
 * It is also a coroutine scope, so coroutines can be launched in it.
 */
public final class DatabaseCache implements kotlinx.coroutines.CoroutineScope, Clearable {

    /**
     * Coroutine scope that tasks are launched in
     */
    public final kotlinx.coroutines.CoroutineScope scope = kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(kotlinx.coroutines.Dispatchers.getIO());

    /**
     * Coroutines launched with this cache as scope run in the inner scope's context.
     */
    @Override
    public kotlin.coroutines.CoroutineContext getCoroutineContext() {
        return scope.getCoroutineContext();
    }

    @Override
    public void clear() {
        // Clearing is handed to a ClearDatabaseCoroutine with this cache as its scope.
        kotlinx.coroutines.BuildersKt.launch(this, kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                kotlinx.coroutines.CoroutineStart.DEFAULT, new ClearDatabaseCoroutine(null));
    }
}
