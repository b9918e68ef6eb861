// Stand-in for Google Play services Maps' StrokeStyle
// (com.google.android.gms.maps.model.StrokeStyle), which is not served from Maven Central: the
// colours of a polyline span, a solid colour or a gradient from one colour to another. The app
// calls its five-argument constructor (width, from colour, to colour, visible, stamp).
package com.google.android.gms.maps.model;

public final class StrokeStyle {
    public final float width;
    public final int fromColor;
    public final int toColor;
    public final boolean visible;
    public final Object stamp;

    public StrokeStyle(float width, int fromColor, int toColor, boolean visible, Object stamp) {
        this.width = width;
        this.fromColor = fromColor;
        this.toColor = toColor;
        this.visible = visible;
        this.stamp = stamp;
    }
}
