package es.zaltaren.sdk.internal;

/**
 * Adapts a ScheduledAction to Runnable so it can be posted to executors or handlers.
 */
public class DelegatingRunnable implements Runnable {
    public final ScheduledAction delegate;


    public DelegatingRunnable(ScheduledAction delegate) {
        this.delegate = delegate;
    }

    @Override public void run() {
        delegate.perform();
    }
}
