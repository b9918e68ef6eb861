/*
 * Guards a Handler with a destroyed flag that flips when the lifecycle reports ON_DESTROY, so
 * posted work cannot outlive its owner. It learns of that event only once it has been added as an
 * observer to the owner's Lifecycle.
 */
package jp.co.bralavel.app.pinnar.common;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * A main-thread {@link Handler} tied to a lifecycle: once its owner is destroyed every pending
 * task is removed, and nothing posted later runs.
 */
public final class HandlerWrapper implements LifecycleEventObserver {

    public final Handler handler;
    /**
     * Set once and never cleared; from then on both post methods return without posting.
     */
    public boolean destroyed;

    public HandlerWrapper(Handler handler) {
        this.handler = handler;
    }

    public final void postDelayed(Runnable task, long delayMillis) {
        if (!destroyed)
            handler.postDelayed(task, delayMillis);
    }

    /**
     * Runs the task at once when called on the main thread, otherwise posts it there.
     */
    public final void postOnMainThread(Runnable task) {
        if (destroyed)
            return;

        // On the main thread the task runs before this call returns, so removeCallback cannot
        // cancel it.
        if (Looper.myLooper() == Looper.getMainLooper())
            task.run();
        else
            handler.post(task);
    }

    /**
     * Still works after destroy, though by then the queue has already been emptied.
     */
    public final void removeCallback(Runnable task) {
        handler.removeCallbacks(task);
    }

    public final void removeCallbacks(Runnable task) {
        removeCallback(task);
    }

    @Override
    public final void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            destroyed = true;
            // A null token removes every callback and message in this handler, including ones
            // posted to the handler directly by other code.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
