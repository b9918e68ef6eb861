package app.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Waits for a delay determined by retryCount, then posts to main thread to refill ads.
 */
public final class DelayedRefillTask implements Runnable {

    @Override
    public void run() {
        try {
            // The wait grows as retries run out: retryCount 7 waits 150 ms, retryCount 1 waits
            // 1050 ms.
            var waitTime = 150 * (8 - AdRequestFactory.retryCount);

            Thread.sleep(waitTime);
        } catch (InterruptedException ignored) {
            // An interrupted wait posts no reload.
            return;
        }

        var handler = new Handler(Looper.getMainLooper());
        handler.post(AdRequestFactory::loadNativeAds);
    }
}
