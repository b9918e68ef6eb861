package es.zaltaren.sdk.internal;

/**
 * Adapts a SessionUploader retry to Runnable so it can be posted to executors or handlers.
 */
public class DelegatingRunnable implements Runnable {
    public final SessionUploader delegate;


    public DelegatingRunnable(SessionUploader delegate) {
        this.delegate = delegate;
    }

    @Override public void run() {
        delegate.uploadNextSession();
    }
}
