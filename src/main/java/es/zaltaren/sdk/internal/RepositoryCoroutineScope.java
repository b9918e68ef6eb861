package es.zaltaren.sdk.internal;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

/**
 * Coroutine scope that suspends until the repository answers a request.
 */
public final class RepositoryCoroutineScope implements kotlinx.coroutines.CoroutineScope {

    /**
     * Tag used for logging.
     */
    public static final String TAG = "z8";

    public final BuildingDownloader repository;
    public final kotlinx.coroutines.CoroutineScope coroutineScope;

    public RepositoryCoroutineScope(BuildingDownloader repositoryFacade, coroutines.CoroutineContext coroutineContext) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(repositoryFacade, "repositoryFacade");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(coroutineContext, "coroutineContext");
        repository = repositoryFacade;
        // Holds the scope built from the given context, and getCoroutineContext is delegated to
        // it.
        coroutineScope = kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(coroutineContext);
    }

    /**
     * Suspends until the repository reports a result through the listener chain. If the result is
     * already available it returns it directly, otherwise it returns the suspended marker.
     */
    public static final Object fetch(RepositoryCoroutineScope scope, RequestParams request, coroutines.Continuation continuation) {
        coroutines.SafeContinuation safeContinuation =
                new coroutines.SafeContinuation<>(continuations.ContinuationUtils.intercepted(continuation));
        ContinuationCallback callback = new ContinuationCallback<>(safeContinuation);
        BuildingDownloader repository = scope.repository;
        ResultListener listener = new ResultListener(callback);
        repository.download(request, new RepositoryResultHandler(repository, listener));
        // getResult returns COROUTINE_SUSPENDED if the callback has not yet resumed the
        // continuation.
        Object result = safeContinuation.getResult();
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        return result;
    }

    @Override
    public coroutines.CoroutineContext getCoroutineContext() {
        return coroutineScope.getCoroutineContext();
    }

    // Bit 2 of the mask selects the default context instead of the given one.
    public RepositoryCoroutineScope(BuildingDownloader repositoryFacade, coroutines.CoroutineContext coroutineContext, int defaultsMask) {
        // With bit 2 set, the passed context is ignored.
        this(repositoryFacade, (defaultsMask & 2) != 0 ? kotlinx.coroutines.Dispatchers.getIO() : coroutineContext);
    }

}
