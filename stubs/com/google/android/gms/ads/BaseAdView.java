// Stand-in for Google Mobile Ads' BaseAdView (com.google.android.gms.ads.BaseAdView), which is not
// served from Maven Central: a plain empty view that keeps its size, unit id and last request, and
// shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Unlike the library's view, this one has no setAdListener, so no load result is ever reported to
 * the app.
 */
public class BaseAdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;
    private AdRequest lastRequest;
    private boolean paused;
    private boolean destroyed;

    public BaseAdView(Context context) {
        super(context);
    }

    public BaseAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Keeps the request; no ad is served, so the view stays empty. */
    public void loadAd(AdRequest adRequest) {
        if (!destroyed) {
            this.lastRequest = adRequest;
        }
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void destroy() {
        destroyed = true;
        lastRequest = null;
        removeAllViews();
    }
}
