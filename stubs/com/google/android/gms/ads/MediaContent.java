// Stand-in for Google Mobile Ads' MediaContent (com.google.android.gms.ads.MediaContent), which is
// not served from Maven Central: the main image or video of a native ad.
package com.google.android.gms.ads;

import android.graphics.drawable.Drawable;

public interface MediaContent {
    Drawable getMainImage();
}
