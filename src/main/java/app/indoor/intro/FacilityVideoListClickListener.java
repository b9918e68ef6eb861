/*
 * Once the activity has fetched facility details, asks MovieApiClient for videos that match the
 * facility's hashtags. The answer goes to a VideoListCallback for the same fragment and position.
 * FacilityVideoScrollListener creates this listener with the page number from endless scrolling,
 * so position here is that page number.
 */
package app.indoor.intro;

import jp.co.bralavel.app.pinnar.map.newindoor.IndoorIntroMainActivity;

import app.api.model.FacilityDetail;
import api.callbacks.MovieApiClient;

public final class FacilityVideoListClickListener implements IndoorIntroMainActivity.Callback {

    public final IndoorVideoFragment fragment;
    public final IndoorIntroMainActivity activity;
    public final int position;

    public FacilityVideoListClickListener(int position,
                                            IndoorIntroMainActivity activity,
                                            IndoorVideoFragment fragment) {

        this.fragment = fragment;
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void onResult(Object facilityDetail) {
        FacilityDetail detail = (FacilityDetail) facilityDetail;

        IndoorVideoFragment frg = fragment;

        // Hashtags are read from activity.facilityDetail. Sizing the array to the list lets
        // toArray fill this array in place instead of allocating a new one.
        String[] hashtags = new String[activity.facilityDetail.hashtags.size()];

        activity.facilityDetail.hashtags.toArray(hashtags);

        MovieApiClient.fetchVideosByHashtags(
                "FACILITY_VIDEO_LIST_EXTRA",
                hashtags,
                position,
                12,
                new VideoListCallback(frg, position));
    }
}
