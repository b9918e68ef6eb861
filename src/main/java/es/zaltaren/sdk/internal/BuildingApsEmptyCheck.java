/*
 * Coroutine body that reports whether the building access-point store holds any Wi-Fi entries.
 * invoke builds a fresh instance for the given continuation and runs invokeSuspend, which fetches
 * the Wi-Fi AP list through the database DAO and passes true to the callback when that list is
 * empty. The body has no suspension point, so it completes with Unit on its first step.
 */
package es.zaltaren.sdk.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

@DebugMetadata(
        f = "BuildingApsDbManager.kt",
        l = {},
        m = "invokeSuspend",
        c = "es.zaltaren.sdk.internal.model.BuildingApsDbManager$isEmpty$2"
)

public final class BuildingApsEmptyCheck extends SuspendLambda implements Function2 {

    public final Function1<Boolean, Unit> callback;

    public BuildingApsEmptyCheck(Function1<? super Boolean, Unit> callback, Continuation<? super BuildingApsEmptyCheck> completion) {
        super(2, (Continuation) completion);
        this.callback = (Function1<Boolean, Unit>) callback;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new BuildingApsEmptyCheck(this.callback, (Continuation) completion);
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        return new BuildingApsEmptyCheck(this.callback, (Continuation) continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows the failure if the coroutine was resumed with one, before any database work is
        // done.
        kotlin.ResultKt.throwOnFailure(value);

        boolean isEmpty = ServiceLocator.database.buildingApsDao().getWifiAPs().isEmpty();

        callback.invoke(isEmpty);
        return Unit.INSTANCE;
    }
}
