// Stand-in for Google Mobile Ads' banner AdView (com.google.android.gms.ads.AdView), which is not
// served from Maven Central: an empty banner slot that loads and shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;

public final class AdView extends BaseAdView {
    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
