/*
 * Maps an int action code to one of seven click handlers, each casting target to a different UI
 * class. Codes 0 to 5 cover the login entry, the step dialog's AR exit, parking favourite
 * deletion, shop sharing and two header buttons. Any other code opens the unit picker in settings.
 * The header branches reach the real handler through an adapter's owner, so they depend on the
 * listener being that exact adapter class.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import app.api.model.Place;
import app.parking.ParkingDeleteCallback;
import app.parking.ParkingMenuDialog;
import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.account.AccountMenuActivity;
import jp.co.bralavel.app.pinnar.account.LoginActivity;
import jp.co.bralavel.app.pinnar.common.FirebaseAnalyticsHelper;
import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;
import jp.co.bralavel.app.pinnar.map.ArActivity;
import jp.co.bralavel.app.pinnar.map.ArActivityCallbackOne;
import jp.co.bralavel.app.pinnar.map.StepUpDownDialog;
import jp.co.bralavel.app.pinnar.map.view.ShopContentView;
import jp.co.bralavel.app.pinnar.map.view.header.HeaderSearchView;
import jp.co.bralavel.app.pinnar.map.view.header.IndoorHeaderView;
import jp.co.bralavel.app.pinnar.map.view.header.KeywordListenerAdapter;
import jp.co.bralavel.app.pinnar.map.view.header.OutdoorHeaderView;
import jp.co.bralavel.app.pinnar.map.view.header.OutdoorHeaderView2;
import jp.co.bralavel.app.pinnar.map.view.header.OwnerListenerAdapter;
import jp.co.bralavel.app.pinnar.menu.SettingActivity;
import jp.co.bralavel.app.pinnar.menu.UnitPickerListener;

public final class SecondaryActionClickListener implements View.OnClickListener {

    /**
     * Anything outside 0 to 5 selects the settings unit picker.
     */
    public final int action;
    public final Object target;

    public SecondaryActionClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0 : {
                AccountMenuActivity activity = (AccountMenuActivity) target;

                // Launches LoginActivity through the activity's launchActivity, then logs the
                // login tap.
                activity.launchActivity(new Intent(activity, LoginActivity.class));
                FirebaseAnalyticsHelper.logEvent(FirebaseAnalyticsHelper.FaCategory.ACCOUNT_MENU,
                        FirebaseAnalyticsHelper.FaAction.ACCOUNT_MENU_LOGIN, null, null);

                break;
            }
            case 1: {
                StepUpDownDialog.StepUpDownDialogContent content = (StepUpDownDialog.StepUpDownDialogContent) target;

                StepUpDownDialog dialog = content.dialog;

                content.dismiss();

                StepUpDownDialog.StepUpDownDismissListener listener = dialog.dismissListener;
                if (listener != null) {
                    // The listener is assumed to be ArActivityCallbackOne. The AR activity reports
                    // result code 1 and is finished. AR is switched off and the destination
                    // cleared after finish() was requested, since finish only schedules the
                    // teardown.
                    ArActivity activity = ((ArActivityCallbackOne) listener).activity;
                    activity.setResult(1);
                    activity.finish();
                    activity.setArEnabled(false);
                    activity.destinationPlace = null;
                }

                break;
            }
            case 2: {
                ParkingMenuDialog qrReader = (ParkingMenuDialog) target;

                Place place = qrReader.place;
                // Deletion needs both a selected place and a live context; if either is missing,
                // the request is skipped but the dialog is still closed by dismiss.
                if (place != null && qrReader.context != null) {
                    ParkingDeleteCallback indoorCallback = new ParkingDeleteCallback(qrReader);

                    // The favourite is removed by its memberFavoriteId, and ParkingDeleteCallback
                    // receives the dialog; dismiss below runs at once and does not wait for the
                    // reply.
                    PinnarApiHelper.deleteUserParkingFavorite(place.memberFavoriteId, indoorCallback);
                }

                qrReader.dismiss();

                break;
            }
            case 3: {
                ShopContentView view = (ShopContentView) target;

                ShopContentView.Listener listener = view.listener;
                if (listener != null) {
                    // Share request forwarded with no arguments; without a listener the tap does
                    // nothing.
                    listener.onShareRequested();
                }

                break;
            }
            case 4: {
                HeaderSearchView view = (HeaderSearchView) target;

                HeaderSearchView.Listener listener = view.listener;
                if (listener != null) {
                    // KeywordListenerAdapter is assumed; the clear-keyword click goes to its
                    // owner's listener, and a null at either step drops it.
                    IndoorHeaderView.Listener headerListener = ((KeywordListenerAdapter) listener).owner.listener;
                    if (headerListener != null) {
                        headerListener.onClearKeyword();
                    }
                }

                break;
            }
            case 5: {
                OutdoorHeaderView2 view = (OutdoorHeaderView2) target;

                OutdoorHeaderView2.OutdoorHeaderListener listener = view.listener;
                if (listener != null) {
                    // Routed like the other outdoor header buttons, through the
                    // OwnerListenerAdapter's owner, here to onVideoClicked; either null link drops
                    // the click.
                    OutdoorHeaderView.Listener headerListener = ((OwnerListenerAdapter) listener).owner.listener;
                    if (headerListener != null) {
                        headerListener.onVideoClicked();
                    }
                }

                break;
            }
            default: {
                SettingActivity activity = (SettingActivity) target;

                UnitPickerListener listener = new UnitPickerListener(activity);

                // Default branch: shows the unit choices with the activity's current unitIndex and
                // a UnitPickerListener tied to the same activity.
                activity.showPermissionRationale(R.string.setting_unit, activity.unitNames, activity.unitIndex, listener);

                break;
            }
        }
    }
}
