/*
 * After the activity fetches facility details, logs an INDOOR_HOME_VIDEO_PLAY event labelled with
 * the facility id and the id of the video at position in the fragment's videoList.
 * MovieListLauncher creates this callback when it opens the movie screen.
 */
package app.indoor.intro;

import jp.co.bralavel.app.pinnar.common.FirebaseAnalyticsHelper;
import jp.co.bralavel.app.pinnar.map.newindoor.IndoorIntroMainActivity;

import app.api.model.FacilityDetail;

public final class VideoPlayLogCallback implements IndoorIntroMainActivity.Callback {

    public final IndoorVideoFragment fragment;
    public final IndoorIntroMainActivity activity;
    public final int position;

    public VideoPlayLogCallback(int position,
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

        // Both ids are read when the fetch returns, so position must still be within videoList at
        // that point, or the get call fails.
        FirebaseAnalyticsHelper.logEvent(
                FirebaseAnalyticsHelper.FaCategory.INDOOR_HOME,
                FirebaseAnalyticsHelper.FaAction.INDOOR_HOME_VIDEO_PLAY,
                activity.facilityDetail.facilityId,
                frg.videoList.get(position).videoId);
    }
}
