package es.zaltaren.sdk.internal;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

@ee.e_2(c = "es.zaltaren.sdk.communication.internal.cache.DatabaseCache$clear$1", f = "DatabaseCache.kt", l = {}, m = "invokeSuspend")
public final class ClearDatabaseCoroutine extends ee.i_2 implements ie.p_2 {

    public ClearDatabaseCoroutine(ce.d_2<? super ClearDatabaseCoroutine> continuation) {
        super(2, (ce.d_2) continuation);
    }

    @Override
    public final ce.d_2<ae.h_2> create(Object value, ce.d_2<?> continuation) {
        return (ce.d_2<ae.h_2>) (ce.d_2) new ClearDatabaseCoroutine((ce.d_2) continuation);
    }

    @Override
    public Object invoke(Object value, Object arg) {
        kotlinx.coroutines.x scope = (kotlinx.coroutines.x) value;
        ce.d_2 continuation = (ce.d_2) arg;
        // Each invocation builds a new instance, so no state carries over between runs.
        return new ClearDatabaseCoroutine(continuation).invokeSuspend(ae.h_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        i8.a_2.h(result);
        // The three deletions run in this order, with no suspension between them.
        ServiceLocator.database.getModelApsDao().deleteAll();
        ServiceLocator.database.getRealtimeDao().deleteAllEntries();
        ServiceLocator.database.getRealtimeDao().deleteAll();
        return ae.h_2.a;
    }
}
