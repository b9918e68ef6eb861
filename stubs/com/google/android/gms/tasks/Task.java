// Stand-in for Google Play services Tasks (com.google.android.gms.tasks), which is not served from
// Maven Central: the result of an asynchronous piece of work. Listeners are called on the main
// thread, after the call that added them has returned, once the work has finished; a listener
// added with an activity is dropped when that activity has been destroyed.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Task<TResult> {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Runnable> pending = new ArrayList<>();
    private boolean complete;
    private TResult result;
    private Exception exception;

    public synchronized boolean isComplete() {
        return complete;
    }

    public synchronized boolean isSuccessful() {
        return complete && exception == null;
    }

    public synchronized TResult getResult() {
        if (!complete)
            throw new IllegalStateException("Task is not yet complete");
        if (exception != null)
            throw new RuntimeException(exception);
        return result;
    }

    public synchronized Exception getException() {
        return exception;
    }

    public void setResult(TResult value) {
        finish(value, null);
    }

    public void setException(Exception e) {
        finish(null, e);
    }

    private void finish(TResult value, Exception e) {
        List<Runnable> toRun;
        synchronized (this) {
            if (complete)
                throw new IllegalStateException("Task is already complete");
            complete = true;
            result = value;
            exception = e;
            toRun = new ArrayList<>(pending);
            pending.clear();
        }
        for (Runnable r : toRun)
            mainHandler.post(r);
    }

    private void whenDone(final Activity activity, final Runnable action) {
        Runnable guarded = new Runnable() {
            @Override
            public void run() {
                if (activity == null || !activity.isDestroyed())
                    action.run();
            }
        };
        synchronized (this) {
            if (!complete) {
                pending.add(guarded);
                return;
            }
        }
        mainHandler.post(guarded);
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        return addOnCompleteListener(null, listener);
    }

    public Task<TResult> addOnCompleteListener(Activity activity, final OnCompleteListener<TResult> listener) {
        whenDone(activity, new Runnable() {
            @Override
            public void run() {
                listener.onComplete(Task.this);
            }
        });
        return this;
    }

    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        return addOnSuccessListener(null, listener);
    }

    public Task<TResult> addOnSuccessListener(Activity activity, final OnSuccessListener<? super TResult> listener) {
        whenDone(activity, new Runnable() {
            @Override
            public void run() {
                if (isSuccessful())
                    listener.onSuccess(result);
            }
        });
        return this;
    }

    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        return addOnFailureListener(null, listener);
    }

    public Task<TResult> addOnFailureListener(Activity activity, final OnFailureListener listener) {
        whenDone(activity, new Runnable() {
            @Override
            public void run() {
                Exception e = getException();
                if (e != null)
                    listener.onFailure(e);
            }
        });
        return this;
    }
}
