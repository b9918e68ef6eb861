/*
 * Turns a geocoding result into a destination on the map. The place name and coordinates are
 * captured when the request starts. The geocoder's place id and address are merged with them on
 * success.
 */
package jp.co.bralavel.app.pinnar.map;

import com.android.volley.VolleyError;
import com.google.android.gms.maps.model.LatLng;

import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.googleapi.GeocodingHelper;
import jp.co.bralavel.app.pinnar.common.googleapi.model.PlaceData;

/**
 * GooglePlaceAPIのコールバック実装
 */
public final class GooglePlaceCallback implements GeocodingHelper.GeocodeListener {
    public final MapActivity activity;
    /**
     * Kept from request time because the listener receives only a place id and an address.
     */
    public final String placeName;
    public final LatLng location;

    public GooglePlaceCallback(MapActivity activity, String placeName, LatLng location) {
        this.activity = activity;
        this.placeName = placeName;
        this.location = location;
    }

    @Override
    public final void onSuccess(String placeId, String address) {
        final MapActivity activity = this.activity;
        activity.hideLoading();
        PlaceData data = new PlaceData();
        data.place_id = placeId;
        data.name = placeName;
        data.address = address;
        data.setLatLng(location);
        // Marks the place as coming from an external site rather than from the app's own data.
        data.type = PlaceData.PlaceType.EXTERNAL_SITE;
        // The false flag is passed through to showDestination unchanged.
        activity.showDestination(data, false);
    }

    @Override
    public final void onError(VolleyError error) {
        final MapActivity activity = this.activity;
        activity.hideLoading();
        // Any Volley failure, such as a timeout or a bad response, gets the same generic error
        // message.
        activity.showResourceMessage(R.string.messagedialog_unknown_error);
    }
}
