// Stand-in for Google Play services Maps' UiSettings (com.google.android.gms.maps.UiSettings), which
// is not served from Maven Central: keeps the map's UI switches; the plain map view draws none of
// these controls.
package com.google.android.gms.maps;

/**
 * The switches are only stored, with no getters, unlike the real class's isCompassEnabled and the
 * like.
 */
public final class UiSettings {
    private boolean mapToolbarEnabled = true;
    private boolean compassEnabled = true;
    private boolean indoorLevelPickerEnabled = true;
    private boolean myLocationButtonEnabled = true;

    public UiSettings() {
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbarEnabled = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public void setIndoorLevelPickerEnabled(boolean enabled) {
        indoorLevelPickerEnabled = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }
}
