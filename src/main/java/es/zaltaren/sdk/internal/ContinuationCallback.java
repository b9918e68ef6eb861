/*
 * Adapts the callback-style Handler to a Kotlin suspending call. Whichever of the two methods the
 * repository calls resumes the stored continuation, so the suspended caller either gets a value or
 * has an SdkException2 thrown.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.utils.Handler;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;

/**
 * Resumes a suspended coroutine with the repository's answer: the result on success, an
 * SdkException2 carrying the error on failure.
 */
public final class ContinuationCallback<T> implements Handler<T> {

    public final Continuation<T> continuation;

    public ContinuationCallback(Continuation<T> continuation) {
        this.continuation = continuation;
    }

    @Override
    public void onSuccess(T result) {
        // The bare value is passed as the Result, because a successful Kotlin Result is
        // represented by the value itself.
        continuation.resumeWith(result);
    }

    @Override
    public void onFailure(Error error) {
        // createFailure wraps the exception, so resumeWith makes the suspended call throw it
        // instead of returning.
        continuation.resumeWith(ResultKt.createFailure(new SdkException2(error)));
    }
}
