/*
 * Close button of the indoor home's outdoor alert: it hides the alert on this page and sets the
 * activity's shared alert state to ALERT_OFF, which the other pages read when they build their
 * views or resume.
 */
package app.indoor.intro;

import android.view.View;

import jp.co.bralavel.app.pinnar.map.newindoor.IndoorIntroMainActivity;

/**
 * Hides the indoor home's outdoor alert and turns the activity-wide alert off, so the other pages
 * no longer show it either.
 */
public final class HideOutdoorAlertListener implements View.OnClickListener {

    public final IndoorIntroMainFragment fragment;
    public final IndoorIntroMainActivity activity;

    public HideOutdoorAlertListener(IndoorIntroMainFragment fragment, IndoorIntroMainActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // binding is read without a null check, so the click must arrive while the page's view
        // exists.
        fragment.binding.alertView.setVisibility(View.GONE);
        activity.alert = IndoorIntroMainActivity.outdoorAlert.ALERT_OFF;
    }
}
