/*
 * Coroutine body that DatabaseCache.clear launches on the IO dispatcher to wipe cached data. It
 * runs three DAO clears in sequence on ServiceLocator.database and completes without suspending.
 */
package es.zaltaren.sdk.internal;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "es.zaltaren.sdk.communication.internal.cache.DatabaseCache$clear$1", f = "DatabaseCache.kt", l = {}, m = "invokeSuspend")
public final class ClearDatabaseCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public ClearDatabaseCoroutine(kotlin.coroutines.Continuation<? super ClearDatabaseCoroutine> continuation) {
        super(2, (kotlin.coroutines.Continuation) continuation);
    }

    @Override
    public final kotlin.coroutines.Continuation<kotlin.Unit> create(Object value, kotlin.coroutines.Continuation<?> continuation) {
        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) new ClearDatabaseCoroutine((kotlin.coroutines.Continuation) continuation);
    }

    @Override
    public Object invoke(Object value, Object arg) {
        kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) value;
        kotlin.coroutines.Continuation continuation = (kotlin.coroutines.Continuation) arg;
        return new ClearDatabaseCoroutine(continuation).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure instead of a value, before any
        // table is touched.
        kotlin.ResultKt.throwOnFailure(result);
        // Relies on ServiceLocator.database having been set by initDatabase; while that field is
        // still null this line throws.
        ServiceLocator.database.modelApsDao().clear();
        ServiceLocator.database.getRealtimeDao().clearFloors();
        // Clears run in order: model APs, then floors, then buildings, and an exception from one
        // skips the ones after it.
        ServiceLocator.database.getRealtimeDao().clearBuildings();
        return kotlin.Unit.INSTANCE;
    }
}
