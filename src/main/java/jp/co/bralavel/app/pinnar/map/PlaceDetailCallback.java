/*
 * Receives the result of a place details request for a map activity. On error it hides loading and
 * shows a generic unknown-error message. On success it builds a PlaceData from the details and
 * sets its place id. It also sets the name and type given to the constructor before the place is
 * shown with showPlace.
 */
package jp.co.bralavel.app.pinnar.map;

import com.android.volley.VolleyError;

import jp.co.bralavel.app.pinnar.PinnarBaseActivity;
import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.googleapi.PlacesHelper;
import jp.co.bralavel.app.pinnar.common.googleapi.model.PlaceData;
import jp.co.bralavel.app.pinnar.common.googleapi.model.PlaceDetails;

/** Shows the place on the map once its details are loaded. */
public final class PlaceDetailCallback implements PlacesHelper.PlaceCallback {

    public final MapActivity activity;
    public final String name;
    /**
     * name and type are assigned after copyFrom, so the constructor's values replace any that
     * copyFrom may have set.
     */
    public final PlaceData.PlaceType type;

    public PlaceDetailCallback(final MapActivity activity, final String name, final PlaceData.PlaceType type) {
        this.activity = activity;
        this.name = name;
        this.type = type;
    }

    @Override
    public final void onError(final VolleyError error) {
        final PinnarBaseActivity activity = this.activity;
        activity.hideLoading();
        // The VolleyError is not shown; every failure gets the same unknown-error text.
        activity.showResourceMessage(R.string.messagedialog_unknown_error);
    }

    @Override
    public final void onSuccess(final PlaceDetails detail) {
        final MapActivity activity = this.activity;
        activity.hideLoading();
        final PlaceData data = new PlaceData();
        data.copyFrom(detail);
        // The id comes straight from the details, after copyFrom has run.
        data.place_id = detail.placeId;
        data.name = name;
        data.type = type;
        activity.showPlace(data, false);
    }
}
