/*
 * When run, forwards one error to the listener wrapped by its owner; MainThreadRealTimeListener
 * posts it to the main looper so that call happens on the main thread.
 */
package es.zaltaren.sdk.internal;

public class ErrorRunnable implements Runnable {
    public final MainThreadRealTimeListener owner;
    public final es.zaltaren.sdk.error.Error error;

    public ErrorRunnable(MainThreadRealTimeListener owner, es.zaltaren.sdk.error.Error error) {
        this.owner = owner;
        this.error = error;
    }

    @Override
    public void run() {
        owner.listener.onError(error);
    }
}
