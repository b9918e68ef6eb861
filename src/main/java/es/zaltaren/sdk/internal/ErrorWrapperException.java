/*
 * Checked exception whose message is copied from the wrapped error, so logs and stack traces show
 * the SDK's own text.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.error.Error;

/**
 * Carries an SDK error through code that fails with exceptions (a resumed coroutine), so the
 * caller can get the error back.
 */
public final class ErrorWrapperException extends Exception {
    public final Error error;

    public ErrorWrapperException(Error error) {
        // A null error is accepted and gives an exception with no message.
        super(error == null ? null : error.getMessage());
        this.error = error;
    }
}
