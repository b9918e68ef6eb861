/*
 * A single-method callback that is handed over now and run later on the main thread.
 */
package tasks;

/**
 * Work that is handed over now and run later on the main thread (DeferredActivityTask kind 3).
 */
public interface PendingTask {
    void execute();
}
