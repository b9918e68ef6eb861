/*
 * Keeps a static pool of native ads and shows banner and native ads. takeAd removes the oldest
 * pooled ad and calls loadNativeAds once the pool is empty, which requests enough ads to reach
 * three and records them in pendingLoads. Every success or failure ends in scheduleRefill; when a
 * whole batch finishes with the pool still empty, it spends one retryCount and runs
 * DelayedRefillTask, which sleeps and then posts loadNativeAds to the main thread. The pool,
 * pendingLoads and retryCount are changed while holding the adPool lock, and retryCount must be
 * set above 1 beforehand for any retry to happen.
 */
package app.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import app.core.MainApplication;

import java.util.ArrayList;
import java.util.concurrent.Executors;

import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.R;

public final class AdRequestFactory {

    /**
     * Ordered oldest first, since the load listener appends and takeAd removes index 0; it is also
     * the lock for the counters.
     */
    public static final ArrayList<NativeAd> adPool = new ArrayList<>();
    public static String adUnitId;
    /**
     * Pre-decremented before the check, so a value of n allows n-1 delayed retries.
     * DelayedRefillTask waits 150 * (8 - retryCount) ms: at 6 that is 300 ms.
     */
    public static int retryCount;
    /**
     * Number of requested loads not yet reported; while positive, loadNativeAds starts nothing.
     */
    public static int pendingLoads;

    public static AdRequest buildAdRequest() {
        final var builder = new AdRequest.Builder();
        return new AdRequest(builder);
    }

    /**
     * Called once per finished load, success or failure, from listeners that already hold the
     * adPool lock.
     */
    public static void scheduleRefill() {
        --pendingLoads;
        // Retries only after the whole batch has reported and no ad is pooled; if any ad arrived,
        // no retry is made.
        if (adPool.size() < 1 && pendingLoads <= 0) {
            // With retryCount at 1 it drops to 0 and no retry is scheduled.
            if (0 < --retryCount) {
                // Each retry gets a new single-thread executor running a DelayedRefillTask.
                Executors
                        .newSingleThreadExecutor()
                        .submit(new DelayedRefillTask());
            }
        }
    }

    /**
     * Returns the oldest pooled ad, or null when the pool is empty; the ad leaves the pool for
     * good.
     */
    public static NativeAd takeAd() {
        NativeAd res;
        var loadNow = false;
        synchronized (adPool) {
            var size = adPool.size();
            res = size > 0 ? adPool.remove(0) : null;
            // Also true when the pool was already empty, so an empty take still starts a refill;
            // the load runs after the lock is released.
            if (adPool.size() < 1) {
                loadNow = true;
            }
        }
        if (loadNow) {
            loadNativeAds();
        }
        return res;
    }

    /**
     * The load is requested before the view is inserted into parent at index.
     */
    public static AdView addBannerAd(
            String adUnitId,
            Context appContext,
            ViewGroup parent,
            int index,
            float deviceMargin,
            int gravity
    ) {
        var adView = new AdView(appContext);
        var adRequest = buildAdRequest();
        var layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        layoutParams.gravity = gravity;

        var metrics = new DisplayMetrics();
        var windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        float widthAvailable;
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(metrics);

            float density = metrics.density;
            float widthPixels = metrics.widthPixels;
            // Width in dp minus deviceMargin: 1080 px at density 3 gives 360 dp, and a margin of
            // 16 leaves 344.
            widthAvailable= (widthPixels / density) - deviceMargin;
        }
        else {
            // Fallback width in dp when no window manager is available.
            widthAvailable = 600f;
        }

        // The cast drops the fraction toward zero.
        var w = (int)widthAvailable;
        AdSize bannerSize = AdSize.BANNER;

        // Screen height in dp, or -1 when the resources are unavailable.
        Resources resources = (appContext.getApplicationContext() != null
                ? appContext.getApplicationContext()
                : appContext).getResources();
        DisplayMetrics displayMetrics;
        int screenHeight;
        if (resources != null && (displayMetrics = resources.getDisplayMetrics()) != null
                && resources.getConfiguration() != null) {
            // For example 2340 px at density 3 gives 780 dp.
            screenHeight = Math.round(displayMetrics.heightPixels / displayMetrics.density);
        } else {
            screenHeight = -1;
        }

        AdSize adSize;
        if (screenHeight == -1) {
            adSize = AdSize.INVALID;
        } else {
            // Height follows the width, capped at 15% of the screen (90 dp at most), at least 50 dp.
            int maxHeight = Math.min(90, Math.round(screenHeight * 0.15F));
            // With w = 344 and a 780 dp screen: 344 is not above 432, so round(344 / 320 * 50) =
            // 54; maxHeight = min(90, 117) = 90, so h = 54. With w = 700: round(700 / 728 * 90) =
            // 87.
            int h = Math.max(Math.min(w > 655 ? Math.round(w / 728.0F * 90.0F)
                    : w > 632 ? 81
                    : w > 526 ? Math.round(w / 468.0F * 60.0F) : w > 432 ? 68 : Math.round(w / 320.0F * 50.0F), maxHeight),
                    50);
            adSize = new AdSize(w, h);
        }
        adSize.adaptive = true;

        adView.setAdSize(adSize);
        adView.setAdUnitId(adUnitId);
        adView.loadAd(adRequest);
        parent.addView(adView, index, layoutParams);
        return adView;
    }

    /**
     * Reads App.nativeAdUnitId and casts MainApplication.context to App, so that context must be
     * an App instance or the cast throws.
     */
    public static void loadNativeAds() {
        int numAds;
        synchronized (adPool) {
            numAds = adPool.size();

            // A full pool or an outstanding batch ends the call; otherwise a pool of 1 sets
            // pendingLoads to 2.
            if (numAds >= 3) {
                return;
            }

            if (pendingLoads > 0) {
                return;
            }
            pendingLoads = 3 - numAds;
        }

        String appAdUnitId = App.nativeAdUnitId;
        App app = (App) MainApplication.context;
        var builder = new AdLoader.Builder(app, appAdUnitId);

        // Each loaded ad is appended and counts as one finished load.
        NativeAd.OnNativeAdLoadedListener loadedListener = nativeAd -> {
            synchronized (adPool) {
                adPool.add(nativeAd);
                scheduleRefill();
            }
        };
        builder.forNativeAd(loadedListener);

        // Set up listener for failed ad loads.
        AdListener adListener = new AdListener() {
            // A failure also counts as a finished load, so pendingLoads still reaches zero and
            // later loads are not blocked.
            @Override
            public final void onAdFailedToLoad(LoadAdError loadAdError) {
                synchronized (adPool) {
                    scheduleRefill();
                }
            }
        };
        builder.withAdListener(adListener);

        // Video ads start with sound on.
        var videoOptions = new VideoOptions.Builder().setStartMuted(false).build();
        builder.withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(videoOptions).build());

        // build adloader
        AdLoader adLoader = builder.build();

        // One missing ad uses a single load; an empty pool asks for 3 in one loadAds call.
        if (pendingLoads <= 1) {
            adLoader.loadAd(buildAdRequest());
        } else {
            adLoader.loadAds(buildAdRequest(), pendingLoads);
        }
    }

    /**
     * Binds native ad assets to child views found by id. Without an ad_headline view it returns
     * before binding anything; the call-to-action and icon views are used without null checks, so
     * the layout must contain them.
     */
    public static void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        var view = adView.findViewById(R.id.ad_headline);
        if (view == null) {
            return;
        }
        TextView headline = (TextView)view;

        // Set the headline view.
        adView.setHeadlineView(headline);


        // Set other ad assets.
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());


        var adMediaView = adView.findViewById(R.id.ad_media);

        MediaView mediaView = null;
        if (adMediaView != null) {
            mediaView = (MediaView)adMediaView;
            adView.setMediaView(mediaView);
            mediaView.setMediaContent(nativeAd.getMediaContent());
        }

        // These assets aren't guaranteed to be in every UnifiedNativeAd, so it's important to
        // check before trying to display them.
        adView.getCallToActionView().setVisibility(View.VISIBLE);
        // INVISIBLE keeps the button's space in the layout while hiding it.
        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        // Icon priority: the ad's icon; otherwise, only when no media view exists, the first ad
        // image; otherwise the icon view is hidden with GONE.
        if (nativeAd.getIcon() != null) {
            ((ImageView) adView.getIconView())
                    .setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        } else if (mediaView == null) {
            if (nativeAd.getImages() == null || nativeAd.getImages().isEmpty()) {
                adView.getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView) adView.getIconView())
                        .setImageDrawable(nativeAd.getImages().get(0).getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }
        } else {
            adView.getIconView().setVisibility(View.GONE);
        }

        // Body, price, store, advertiser and rating views are optional: each is registered only if
        // the layout has it, and a missing asset makes it INVISIBLE.
        var adBody = adView.findViewById(R.id.ad_body);

        TextView bodyView = null;
        if (adBody != null) {
            bodyView = (TextView)adBody;
            adView.setBodyView(bodyView);
            if (nativeAd.getBody() == null) {
                bodyView.setVisibility(View.INVISIBLE);
            } else {
                bodyView.setVisibility(View.VISIBLE);
                bodyView.setText(nativeAd.getBody());
            }
        }

        var adPrice = adView.findViewById(R.id.ad_price);

        TextView priceView = null;
        if (adPrice != null) {
            priceView = (TextView)adPrice;
            adView.setPriceView(priceView);
            if (nativeAd.getPrice() == null) {
                priceView.setVisibility(View.INVISIBLE);
            } else {
                priceView.setVisibility(View.VISIBLE);
                priceView.setText(nativeAd.getPrice());
            }
        }

        var adStore = adView.findViewById(R.id.ad_store);

        TextView storeView = null;

        if (adStore != null) {
            storeView = (TextView)adStore;
            adView.setStoreView(storeView);
            if (nativeAd.getStore() == null) {
                storeView.setVisibility(View.INVISIBLE);
            } else {
                storeView.setVisibility(View.VISIBLE);
                storeView.setText(nativeAd.getStore());
            }
        }

        var adAdvertiser = adView.findViewById(R.id.ad_advertiser);

        TextView advertiserView;

        if (adAdvertiser != null) {
            advertiserView = (TextView)adAdvertiser;
            adView.setAdvertiserView(advertiserView);
            if (nativeAd.getAdvertiser() == null) {
                advertiserView.setVisibility(View.INVISIBLE);
            } else {
                advertiserView.setVisibility(View.VISIBLE);
                advertiserView.setText(nativeAd.getAdvertiser());
            }
        }

        var adRating = adView.findViewById(R.id.ad_stars);

        RatingBar ratingView;

        if (adRating != null) {
            ratingView = (RatingBar)adRating;
            adView.setStarRatingView(ratingView);
            if (nativeAd.getStarRating() == null) {
                ratingView.setVisibility(View.INVISIBLE);
            } else {
                // The rating arrives as a Double and is narrowed to float for the RatingBar.
                ratingView.setRating(nativeAd.getStarRating().floatValue());
                ratingView.setVisibility(View.VISIBLE);
            }
        }

        // Called after every asset view has been registered and filled.
        adView.setNativeAd(nativeAd);
    }

}
