/*
 * Adds review rows to the place detail list once contact and review details arrive, and shows a
 * generic error if that request fails.
 */
package jp.co.bralavel.app.pinnar.map;

import android.util.Pair;

import com.android.volley.VolleyError;

import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.googleapi.PlacesHelper;
import jp.co.bralavel.app.pinnar.common.googleapi.model.PlaceDetails;

public final class PlaceReviewsCallback implements PlacesHelper.DetailsListener {
    public final PlaceDetailActivity activity;

    public PlaceReviewsCallback(PlaceDetailActivity placeDetailActivity) {
        this.activity = placeDetailActivity;
    }

    @Override // jp.co.bralavel.app.pinnar.common.googleapi.PlacesHelper.DetailsListener
    public final void onSuccess(PlaceDetails placeDetails) {
        PlaceDetailActivity placeDetailActivity = this.activity;
        placeDetailActivity.hideLoading();
        // Replaces the activity's contact and review details with the fresh reply.
        placeDetailActivity.contactReviews = placeDetails;
        // Each review becomes one REVIEW row appended after the existing rows. Nothing is cleared
        // here, and reviews must be non-null or the loop throws.
        for (PlaceDetails.PlaceReview placeReview : placeDetails.reviews) {
            placeDetailActivity.items.add(Pair.create(PlaceDetailActivity.ViewType.REVIEW, placeReview));
        }
        // contentView may still be null, so it is updated only when present.
        if (placeDetailActivity.contentView != null) {
            placeDetailActivity.contentView.setContactAndReview(placeDetails);
        }
    }

    @Override // jp.co.bralavel.app.pinnar.common.googleapi.PlacesHelper.DetailsListener
    public final void onError(VolleyError volleyError) {
        PlaceDetailActivity placeDetailActivity = this.activity;
        placeDetailActivity.hideLoading();
        placeDetailActivity.showResourceMessage(R.string.messagedialog_unknown_error);
    }

}
