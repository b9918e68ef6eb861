/*
 * Handler that forwards success and failure results to another handler on the Android main thread,
 * so it can be called from any thread.
 */
package es.zaltaren.sdk.internal;

import android.os.Looper;

import es.zaltaren.sdk.utils.Handler;

import java.util.Objects;

public class MainThreadHandler implements Handler {
    public final Handler delegate;

    public MainThreadHandler(BuildingDownloader buildingDownloader, Handler handler) {
        this.delegate = handler;
    }

    @Override
    public void onFailure(final es.zaltaren.sdk.error.Error error) {
        // Each result is posted to the main looper's queue, so the delegate runs later, not inside
        // this call; with a null delegate the result is dropped.
        new android.os.Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (MainThreadHandler.this.delegate != null) {
                    MainThreadHandler.this.delegate.onFailure(error);
                } else {
                    Objects.toString(error);
                }
            }
        });
    }

    @Override
    public void onSuccess(final Object obj) {
        new android.os.Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (MainThreadHandler.this.delegate != null) {
                    MainThreadHandler.this.delegate.onSuccess(obj);
                    return;
                }
                Objects.toString(obj);
            }
        });
    }
}
