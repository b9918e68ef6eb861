// Stand-in for Google Play services Maps' BitmapDescriptorFactory
// (com.google.android.gms.maps.model.BitmapDescriptorFactory), which is not served from Maven
// Central: builds marker images from bitmaps in process instead of through the Maps service.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

import dynamic.ObjectWrapper;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromBitmap(Bitmap image) {
        if (image == null) {
            throw new NullPointerException("image must not be null");
        }
        // This works before MapsInitializer has run, unlike the real factory, which throws until
        // the SDK is initialized.
        return new BitmapDescriptor(ObjectWrapper.wrap(image));
    }
}
