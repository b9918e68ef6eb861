/*
 * When tapped, hides the shop fragment's outdoor alert and records ALERT_OFF on the activity.
 * Screens that check the activity's alert state afterwards therefore treat the alert as off.
 */
package app.indoor.intro;

import android.view.View;

import jp.co.bralavel.app.pinnar.map.newindoor.IndoorIntroMainActivity;

public final class OutdoorAlertDismissListener implements View.OnClickListener {

    public final IndoorIntroShopFragment fragment;
    public final IndoorIntroMainActivity activity;

    public OutdoorAlertDismissListener(IndoorIntroShopFragment fragment, IndoorIntroMainActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        fragment.binding.alertView.setVisibility(View.GONE);
        activity.alert = IndoorIntroMainActivity.outdoorAlert.ALERT_OFF;
    }
}
