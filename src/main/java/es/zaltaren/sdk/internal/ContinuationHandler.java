/*
 * Adapts the SDK's success/failure Handler to a Kotlin coroutine continuation, so callback-based
 * calls can be awaited from suspend code.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.utils.Handler;

public final class ContinuationHandler<T> implements Handler<T> {

    public final kotlin.coroutines.Continuation<T> continuation;

    public ContinuationHandler(kotlin.coroutines.Continuation<? super T> continuation) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(continuation, "continuation");
        this.continuation = (kotlin.coroutines.Continuation<T>) continuation;
    }

    @Override
    public void onFailure(es.zaltaren.sdk.error.Error error) {
        // The SDK error is wrapped in ErrorWrapperException so the suspended caller sees it
        // thrown.
        this.continuation.resumeWith(kotlin.ResultKt.createFailure(new ErrorWrapperException(error)));
    }

    @Override
    public void onSuccess(T result) {
        this.continuation.resumeWith(result);
    }
}
