/*
 * Serial request queue: every request is appended to pending, and only the head runs, on a
 * dedicated HandlerThread. A wrapping handler removes the head when the request finishes, clears
 * busy, calls the caller's handler and then starts the next entry. The manager's monitor guards
 * pending and busy on every path.
 */
package es.zaltaren.sdk.internal;

import android.content.Context;
import android.os.HandlerThread;

import es.zaltaren.sdk.utils.Handler;

import java.util.ArrayList;
import java.util.List;

public class TaskManager {
    // region variables internas
    public final List<PendingRequest> pending = new ArrayList<>();
    /**
     * True from dispatching the head until its request completes; it keeps a second entry from
     * starting.
     */
    public boolean busy;

    public final android.os.Handler workerHandler;
    // endregion

    public TaskManager() {
        HandlerThread thread = new HandlerThread("TaskManagerThread");
        thread.start();
        workerHandler = new android.os.Handler(thread.getLooper());
    }

    public synchronized void runNext() {
        if (!pending.isEmpty()) {
            busy = true;
            // The head stays in the list while it runs and is removed only by its completion
            // handler.
            final PendingRequest pendingTask = pending.get(0);
            workerHandler.post(new Runnable() {
                @Override
                public void run() {
                    // This resolves to the static execute, which launches the queued request on
                    // the worker thread.
                    execute(pendingTask);
                }
            });
        }
    }

    public synchronized <T> void execute(
            RequestNetworkOptions options,
            final Handler<? super T> handler,
            final RequestLauncher<T> fetcher,
            String[] arguments,
            Context context) {
        // Without extra parameters, an empty StringHashMap is sent as the request id.
        executeWithParams(options, handler, fetcher, arguments, new StringHashMap(), context);
    }

    public <T> void executeWithParams(
            RequestNetworkOptions options,
            final Handler<? super T> handler,
            final RequestLauncher<T> fetcher,
            String[] arguments,
            StringHashMap requestId,
            Context context) {
        synchronized (this) {
            final Handler<T> newHandler = new Handler<T>() {
                @Override
                public void onSuccess(T result) {
                    synchronized (TaskManager.this) {
                        if(!pending.isEmpty()){
                            pending.remove(0);
                        }
                        busy = false;
                    }
                    // The caller's handler runs outside the lock; if it queues a new request, that
                    // call already sees busy false and starts it, so the check after it avoids
                    // starting a second one.
                    handler.onSuccess(result);
                    synchronized (TaskManager.this) {
                        if (!busy) {
                            runNext();
                        }
                    }
                }

                @Override
                public void onFailure(es.zaltaren.sdk.error.Error error) {
                    synchronized (TaskManager.this) {
                        if(!pending.isEmpty()){
                            pending.remove(0);
                        }
                        busy = false;
                    }
                    handler.onFailure(error);
                    synchronized (TaskManager.this) {
                        if (!busy) {
                            runNext();
                        }
                    }
                }
            };

            PendingRequest<T> fetcherCall = new PendingRequest<>(fetcher, newHandler, options, arguments, requestId, context);
            this.pending.add(fetcherCall);

            // Re-entering the monitor that is already held is harmless; a new request starts at
            // once only when nothing is running.
            synchronized (this) {
                if (!busy) {
                    runNext();
                }
            }
        }
    }

    public static void execute(PendingRequest task) {
        task.launcher.launch(task.context, task.arguments, task.requestId, task.options, task.handler);
    }

}
