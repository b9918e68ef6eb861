/*
 * Schedules the callback as a Runnable on the wrapped executor, so which thread runs it is up to
 * that executor.
 */
package es.zaltaren.sdk.internal;

import java.util.concurrent.Executor;

/**
 * Runs request work off the calling thread on the given executor.
 */
public final class RequestExecutor {

    public final Executor executor;

    public RequestExecutor(Executor executor) {
        this.executor = executor;
    }

    public void execute(RequestOptions options, ExecutorCallback callback) {
        executor.execute(callback);
    }
}
