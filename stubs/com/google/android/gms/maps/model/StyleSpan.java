// Stand-in for Google Play services Maps' StyleSpan (com.google.android.gms.maps.model.StyleSpan),
// which is not served from Maven Central: a stroke style applied over a number of polyline
// segments.
package com.google.android.gms.maps.model;

public final class StyleSpan {
    public final StrokeStyle style;
    public final double segments;

    public StyleSpan(StrokeStyle style) {
        this(style, 1.0);
    }

    public StyleSpan(StrokeStyle style, double segments) {
        if (segments <= 0.0) {
            throw new IllegalArgumentException("A style must be applied to some segments on a polyline.");
        }
        this.style = style;
        this.segments = segments;
    }
}
