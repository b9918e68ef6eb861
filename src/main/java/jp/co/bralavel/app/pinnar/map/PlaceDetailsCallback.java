/*
 * Fills the place detail list once place details arrive. It stores the details, rebuilds the row
 * list with a single content row, may start a second fetch for contact and review data, and
 * installs a fresh adapter; on failure it shows a generic error.
 */
package jp.co.bralavel.app.pinnar.map;

import android.util.Pair;

import com.android.volley.VolleyError;

import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.googleapi.PlacesHelper;
import jp.co.bralavel.app.pinnar.common.googleapi.model.PlaceDetails;

public final class PlaceDetailsCallback implements PlacesHelper.DetailsListener {
    public final PlaceDetailActivity activity;

    public PlaceDetailsCallback(PlaceDetailActivity placeDetailActivity) {
        this.activity = placeDetailActivity;
    }

    @Override // jp.co.bralavel.app.pinnar.common.googleapi.PlacesHelper.DetailsListener
    public final void onSuccess(PlaceDetails placeDetails) {
        PlaceDetailActivity placeDetailActivity = this.activity;
        placeDetailActivity.hideLoading();
        placeDetailActivity.placeInfo = placeDetails;
        // The cached contact and review entry is looked up by the details' own place id. The row
        // list is cleared next, so repeated replies never stack content rows.
        placeDetailActivity.contactReviews = PlacesHelper.getCachedDetails(placeDetails.placeId, PlacesHelper.DetailsField.CONTACT_REVIEW);
        placeDetailActivity.items.clear();
        placeDetailActivity.items.add(Pair.create(PlaceDetailActivity.ViewType.CONTENT, null));
        // The second fetch runs only when a cached entry exists, and it uses placeData's id.
        // PlaceReviewsCallback later appends the review rows.
        if (placeDetailActivity.contactReviews != null) {
            placeDetailActivity.showReviewLoading();
            PlacesHelper.fetchDetails(placeDetailActivity.toString(), placeDetailActivity.placeData.place_id, PlacesHelper.DetailsField.CONTACT_REVIEW, new PlaceReviewsCallback(placeDetailActivity));
        }
        // The adapter is set before any review reply arrives, so review rows are added to a list
        // it already shows.
        placeDetailActivity.listView.setAdapter(placeDetailActivity.new PlaceDetailAdapter());
    }

    @Override // jp.co.bralavel.app.pinnar.common.googleapi.PlacesHelper.DetailsListener
    public final void onError(VolleyError volleyError) {
        PlaceDetailActivity placeDetailActivity = this.activity;
        placeDetailActivity.hideLoading();
        placeDetailActivity.showErrorMessage(placeDetailActivity.getString(R.string.messagedialog_unknown_error));
    }

}
