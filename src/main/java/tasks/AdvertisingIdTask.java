/*
 * Fetches the advertising id with a blocking call off the main thread, caching it in the shared
 * App.advertisingId. It always posts a non-null result to the callback on the main thread, even
 * when the fetch fails.
 */
package tasks;

import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.PinnarBaseActivity;
import logging.Logger2;

/**
 * Runs on a screen's executor: fetches the advertising id, which may not be read on the main
 * thread, keeps it in App.advertisingId and hands it to the callback on the main thread.
 */
public final class AdvertisingIdTask implements Runnable {

    public final PinnarBaseActivity activity;
    public final PinnarBaseActivity.ValueCallback<String> callback;

    public AdvertisingIdTask(PinnarBaseActivity activity, PinnarBaseActivity.ValueCallback<String> callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        String id = App.advertisingId;

        // A null or empty cache means the id is fetched; a cached id skips the blocking call.
        if (TextUtils.isEmpty(id)) {
            try {
                id = AdvertisingIdClient.getAdvertisingIdInfo(activity).getId();
                App.advertisingId = id;
            } catch (Exception e) {
                Logger2.e(e);
            }
        }

        // Null becomes the empty string, so the callback never receives null.
        final String message = id != null ? id : "";
        // Posted even after a failure, so the caller's flow always continues.
        activity.handler.postOnMainThread(new Runnable() {
            @Override
            public void run() {
                callback.accept(message);
            }
        });
    }
}
