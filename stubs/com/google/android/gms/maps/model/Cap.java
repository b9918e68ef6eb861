// Stand-in for Google Play services Maps' Cap (com.google.android.gms.maps.model.Cap), which is not
// served from Maven Central: the shape drawn at an end of a polyline.
package com.google.android.gms.maps.model;

public class Cap {
    public static final int TYPE_BUTT_CAP = 0;
    public static final int TYPE_SQUARE_CAP = 1;
    public static final int TYPE_ROUND_CAP = 2;

    public final int type;

    protected Cap(int type) {
        this.type = type;
    }
}
