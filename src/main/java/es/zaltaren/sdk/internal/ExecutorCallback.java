/*
 * Runnable that pairs an executor with a LogUploadHandler. Running it runs the handler on
 * whichever thread executes this task.
 */
package es.zaltaren.sdk.internal;

/**
 * The task a RequestExecutor runs: hands the work to its handler.
 */
public final class ExecutorCallback implements Runnable {

    public final RequestExecutor executor;
    public final LogUploadHandler handler;

    public ExecutorCallback(RequestExecutor executor, LogUploadHandler handler) {
        this.executor = executor;
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.run();
    }
}
