/*
 * Logs the video-button tap to Firebase Analytics under the indoor home category, then asks the
 * activity to push the video stage. The click only reads the activity; null is passed as the
 * stage's data, so the video page works from what the activity already holds.
 */
package app.indoor.intro;

import android.view.View;

import jp.co.bralavel.app.pinnar.common.FirebaseAnalyticsHelper;
import jp.co.bralavel.app.pinnar.map.newindoor.IndoorIntroMainActivity;

/**
 * Video button of the indoor home: pushes the facility's video page.
 */
public final class IndoorHomeVideoClickListener implements View.OnClickListener {

    public final IndoorIntroMainFragment fragment;
    public final IndoorIntroMainActivity activity;

    public IndoorHomeVideoClickListener(IndoorIntroMainFragment fragment, IndoorIntroMainActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        FirebaseAnalyticsHelper.logEvent(
                FirebaseAnalyticsHelper.FaCategory.INDOOR_HOME,
                FirebaseAnalyticsHelper.FaAction.INDOOR_HOME_VIDEO,
                null,
                null);
        activity.showStage(IndoorIntroMainActivity.indoorIntroStage.INDOOR_INTRO_VIDEO, null);
    }
}
