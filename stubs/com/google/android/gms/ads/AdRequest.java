// Stand-in for Google Mobile Ads' AdRequest (com.google.android.gms.ads.AdRequest), which is not
// served from Maven Central: an empty request, built from its Builder.
package com.google.android.gms.ads;

public class AdRequest {
    public AdRequest(Builder builder) {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
