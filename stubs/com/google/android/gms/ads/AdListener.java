// Stand-in for Google Mobile Ads' AdListener (com.google.android.gms.ads.AdListener), which is not
// served from Maven Central: ad life-cycle callbacks, all no-ops by default.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdLoaded() {
    }
}
