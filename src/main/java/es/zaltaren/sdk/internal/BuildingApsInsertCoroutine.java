/*
 * Coroutine body that removes the given AP model keys through the repository's DAO and then logs
 * the row count left in that table as a telemetry event. create and invoke each build a new
 * instance carrying the same repository and key list. invoke runs invokeSuspend at once, and
 * invokeSuspend has no suspension point, so it returns Unit directly.
 */
package es.zaltaren.sdk.internal;

import java.util.List;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "es.zaltaren.sdk.internal.model.BuildingApsDbManager$insert$1", f = "BuildingApsDbManager.kt", l = {}, m = "invokeSuspend")
public final class BuildingApsInsertCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2 {
    public final List<ApModelKey> $items;
    public final ModelApsRepository this$0;

    public BuildingApsInsertCoroutine(ModelApsRepository c2ApRepository, List<ApModelKey> list, kotlin.coroutines.Continuation<? super BuildingApsInsertCoroutine> dVar) {
        // Arity 2 matches the two-argument invoke, which receives a value and the continuation.
        super(2, (kotlin.coroutines.Continuation) dVar);
        this.this$0 = c2ApRepository;
        this.$items = list;
    }

    @Override
    public final kotlin.coroutines.Continuation<kotlin.Unit> create(Object obj, kotlin.coroutines.Continuation<?> dVar) {
        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) new BuildingApsInsertCoroutine(this.this$0, this.$items, (kotlin.coroutines.Continuation) dVar);
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        return new BuildingApsInsertCoroutine(this.this$0, this.$items, (kotlin.coroutines.Continuation) obj2).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        i8.a_2.h(obj);
        this.this$0.modelApsDao.loadIds();
        this.this$0.modelApsDao.deleteByIds(this.$items);
        // The count is read after deleteByIds, so it reflects the table once the given keys are
        // gone; loadAll fetches every row only to count them.
        EventTelemetry.logEvent("ModelAps table size: " + this.this$0.modelApsDao.loadAll().size(), "time_measurement");
        return kotlin.Unit.INSTANCE;
    }
}
