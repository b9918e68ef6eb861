package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.utils.Handler;

/**
 * Bridges Handler callbacks into a continuation, so a failure resumes it with an exception that
 * wraps the SDK error.
 */
public final class ContinuationHandler<T> implements Handler<T> {

    public final ce.d_2<T> continuation;

    public ContinuationHandler(ce.d_2<? super T> continuation) {
        je.d_2.e(continuation, "continuation");
        this.continuation = (ce.d_2<T>) continuation;
    }

    @Override
    public void onFailure(es.zaltaren.sdk.error.Error error) {
        // The error is carried inside an ErrorWrapperException, which lets the suspended caller
        // get it back.
        this.continuation.resumeWith(i8.a_2.a(new ErrorWrapperException(error)));
    }

    @Override
    public void onSuccess(T result) {
        this.continuation.resumeWith(result);
    }
}
