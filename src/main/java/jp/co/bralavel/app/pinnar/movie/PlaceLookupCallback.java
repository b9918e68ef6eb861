/*
 * Turns the result of a reverse-geocode lookup for one chosen location into a place shown on the
 * map activity. Either outcome first hides the loading indicator. An empty or null place id, or a
 * request error, only shows a message dialog.
 */
package jp.co.bralavel.app.pinnar.movie;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.google.android.gms.maps.model.LatLng;

import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.googleapi.GeocodingHelper;
import jp.co.bralavel.app.pinnar.common.googleapi.model.PlaceData;

public final class PlaceLookupCallback implements GeocodingHelper.GeocodeListener {

    public final VideoSpotMapActivity activity;
    public final LatLng location;

    public PlaceLookupCallback(VideoSpotMapActivity activity, LatLng location) {
        this.activity = activity;
        this.location = location;
    }

    @Override
    public void onSuccess(String placeId, String address) {
        activity.hideLoading();
        if (TextUtils.isEmpty(placeId)) {
            activity.showResourceMessage(R.string.messagedialog_not_detect_location);
        } else {
            PlaceData pd = new PlaceData();
            pd.place_id = placeId;
            pd.name = activity.getString(R.string.map_normal_marker_name);
            pd.address = address;
            // The coordinates come from the location captured at construction, not from the
            // geocoder, which supplies only the place id and address.
            pd.setLatLng(location);
            pd.type = PlaceData.PlaceType.VIDEO_SPOT;
            activity.showPlace(pd, true, BaseVideoSpotMapActivity.CameraOption.ANIMATE_DISPLAY);
        }
    }

    @Override
    public void onError(VolleyError error) {
        activity.hideLoading();
        activity.showResourceMessage(R.string.messagedialog_unknown_error);
    }
}
