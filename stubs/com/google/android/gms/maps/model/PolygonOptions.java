// Stand-in for Google Play services Maps' PolygonOptions
// (com.google.android.gms.maps.model.PolygonOptions), which is not served from Maven Central: the
// outline and colours of a polygon to add to the map. Some of the app's code sets the fields under
// their shrunk names (c stroke width, d stroke colour, e fill colour) and calls w0 for addAll.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolygonOptions {
    public final List<LatLng> a = new ArrayList<>();
    public float c = 10.0f;
    public int d = 0xff000000;
    public int e = 0x00000000;

    public PolygonOptions addAll(Iterable<LatLng> points) {
        for (LatLng point : points) {
            a.add(point);
        }
        return this;
    }

    public PolygonOptions w0(Iterable<LatLng> points) {
        return addAll(points);
    }

    public PolygonOptions strokeWidth(float width) {
        c = width;
        return this;
    }

    public PolygonOptions strokeColor(int color) {
        d = color;
        return this;
    }

    public PolygonOptions fillColor(int color) {
        e = color;
        return this;
    }
}
