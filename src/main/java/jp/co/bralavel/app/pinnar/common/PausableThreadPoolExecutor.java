/*
 * A thread pool that follows a lifecycle once registered as its observer. ON_PAUSE holds back new
 * task starts, ON_RESUME releases them, and ON_DESTROY stops the pool with shutdownNow. The paused
 * flag is read and written only while holding lock, and resumeCondition wakes workers waiting in
 * beforeExecute.
 */
package jp.co.bralavel.app.pinnar.common;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import logging.Logger2;

public class PausableThreadPoolExecutor extends ThreadPoolExecutor implements LifecycleObserver {

    public enum QueueType {FIFO, LIFO}

    public static final TimeUnit KEEP_ALIVE_UNIT = TimeUnit.SECONDS;
    public static final int PROCESSOR_COUNT = Runtime.getRuntime().availableProcessors();

    public final ReentrantLock lock = new ReentrantLock();
    public final Condition resumeCondition = lock.newCondition();
    public boolean paused;

    public PausableThreadPoolExecutor(int corePoolSize, int maximumPoolSize, TimeUnit unit, BlockingQueue<Runnable> workQueue) {
        // Threads above the core size are kept alive for one unit of the given TimeUnit while
        // idle.
        super(corePoolSize, maximumPoolSize, 1, unit, workQueue);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void onDestroy() {
        shutdownNow();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private void onPause() {
        lock.lock();
        try {
            paused = true;
        } finally {
            lock.unlock();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private void onResume() {
        lock.lock();
        try {
            paused = false;
            resumeCondition.signalAll();
        } finally {
            lock.unlock();
        }
    }

    // Blocks worker threads while the owner is paused.
    @Override
    public final void beforeExecute(Thread t, Runnable r) {
        super.beforeExecute(t, r);
        lock.lock();
        try {
            // The loop checks paused again after every wakeup, so the worker keeps waiting while
            // paused; tasks already running when the pause comes are not stopped.
            while (paused) {
                resumeCondition.await();
            }
        } catch (InterruptedException e) {
            Logger2.e(e);
            // On interrupt, as from shutdownNow, the flag is set again and the method returns, so
            // the task still runs.
            t.interrupt();
        } finally {
            lock.unlock();
        }
    }
}
