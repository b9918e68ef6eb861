// Stand-in for Google Play services Maps' GoogleMap (com.google.android.gms.maps.GoogleMap), which is
// not served from Maven Central: keeps the state the app sets on the map (indoor switch, style, UI
// settings) so the app's code runs; no tiles are drawn.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.MapStyleOptions;

public final class GoogleMap {
    private final UiSettings uiSettings = new UiSettings();
    private boolean indoorEnabled = true;
    private MapStyleOptions mapStyle;

    GoogleMap() {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public boolean setIndoorEnabled(boolean enabled) {
        indoorEnabled = enabled;
        return true;
    }

    /** Always accepted, since the stand-in does not parse the style. */
    public boolean setMapStyle(MapStyleOptions style) {
        mapStyle = style;
        return true;
    }
}
