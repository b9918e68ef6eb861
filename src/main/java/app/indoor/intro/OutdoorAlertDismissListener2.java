/*
 * Dismisses the outdoor alert on the video fragment. A click hides the banner and sets the
 * activity's alert to ALERT_OFF, the value the shop fragment's onResume checks before showing its
 * own banner.
 */
package app.indoor.intro;

import android.view.View;

import jp.co.bralavel.app.pinnar.map.newindoor.IndoorIntroMainActivity;

public final class OutdoorAlertDismissListener2 implements View.OnClickListener {

    public final IndoorVideoFragment fragment;
    public final IndoorIntroMainActivity activity;

    public OutdoorAlertDismissListener2(IndoorVideoFragment fragment,
                                         IndoorIntroMainActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        fragment.binding.alert.setVisibility(View.GONE);
        activity.alert = IndoorIntroMainActivity.outdoorAlert.ALERT_OFF;
    }
}
