/*
 * Turns a reverse-geocoding reply for a map point into a place marker. The first reply string is
 * taken as the place id and the second as its address. When an id exists, the point becomes a
 * LONG_CLICK place with a fixed marker name, added to the map with an animated camera. The
 * optional callback then receives the new marker, or null when the id is empty or the request
 * fails.
 */
package jp.co.bralavel.app.pinnar.map;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.google.android.gms.maps.model.LatLng;

import app.callback.MarkerSource;
import jp.co.bralavel.app.pinnar.PinnarBaseActivity;
import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.googleapi.GeocodingHelper;
import jp.co.bralavel.app.pinnar.common.googleapi.model.PlaceData;
import jp.co.bralavel.app.pinnar.map.model.PinnarClusterItem;

public final class PlaceLookupCallback implements GeocodingHelper.GeocodeListener {
    public final AbstractMapActivity activity;
    /**
     * May be null; every path checks it before calling.
     */
    public final PinnarBaseActivity.ValueCallback callback;
    public final LatLng location;

    public PlaceLookupCallback(AbstractMapActivity abstractMapActivity, MarkerSource markerSource, LatLng latLng) {
        this.activity = abstractMapActivity;
        this.callback = markerSource;
        this.location = latLng;
    }

    @Override // jp.co.bralavel.app.pinnar.common.googleapi.GeocodingHelper.GeocodeListener
    public final void onSuccess(String str, String str2) {
        AbstractMapActivity abstractMapActivity = this.activity;
        abstractMapActivity.hideLoading();
        // A null or empty id counts as no place found: a message shows and the callback receives
        // null.
        if (TextUtils.isEmpty(str)) {
            abstractMapActivity.showResourceMessage(R.string.messagedialog_not_detect_location);
            if (this.callback != null) {
                this.callback.accept(null);
                return;
            }
            return;
        }
        PlaceData placeData = new PlaceData();
        placeData.place_id = str;
        placeData.name = abstractMapActivity.getString(R.string.map_normal_marker_name);
        placeData.address = str2;
        // The marker sits at the point stored at construction, not at a position taken from the
        // reply.
        placeData.setLatLng(this.location);
        placeData.type = PlaceData.PlaceType.LONG_CLICK;
        PinnarClusterItem addPlaceMarker = abstractMapActivity.addPlaceMarker(placeData, true, BaseMapActivity.CameraOption.ANIMATE_DISPLAY);
        if (this.callback != null) {
            this.callback.accept(addPlaceMarker);
        }
    }

    @Override // jp.co.bralavel.app.pinnar.common.googleapi.GeocodingHelper.GeocodeListener
    public final void onError(VolleyError volleyError) {
        AbstractMapActivity abstractMapActivity = this.activity;
        abstractMapActivity.hideLoading();
        // A failed request is reported with the generic error message rather than the no-location
        // message.
        abstractMapActivity.showResourceMessage(R.string.messagedialog_unknown_error);
        if (this.callback != null) {
            this.callback.accept(null);
        }
    }

}
