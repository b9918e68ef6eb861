/*
 * Routes a click to one of eight unrelated screen actions, chosen by the action code given at
 * construction. Each branch casts target to the type its code expects. Codes 0 to 6 have fixed
 * branches, and any other code treats target as a MyPageEventFragment. A code paired with the
 * wrong target fails with ClassCastException only when the click arrives, not when the listener is
 * built. The only state is the two final fields, so one instance serves repeated clicks.
 */
package app.listeners;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;

import app.mypage.list.MyPageEventFragment;
import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.account.CreateAccountActivity;
import jp.co.bralavel.app.pinnar.common.AppPreferences;
import jp.co.bralavel.app.pinnar.common.FirebaseAnalyticsHelper;
import jp.co.bralavel.app.pinnar.map.TutorialArActivity;
import jp.co.bralavel.app.pinnar.map.newindoor.IndoorRegistCallback;
import jp.co.bralavel.app.pinnar.map.newindoor.IndoorRegistDialog;
import jp.co.bralavel.app.pinnar.map.util.MapUtils;
import jp.co.bralavel.app.pinnar.map.view.header.IndoorHeaderView;
import jp.co.bralavel.app.pinnar.map.view.header.IndoorSmallHeaderView;
import jp.co.bralavel.app.pinnar.map.view.header.NormalListenerAdapter;
import jp.co.bralavel.app.pinnar.menu.DeleteAccountDialogListener;
import jp.co.bralavel.app.pinnar.menu.DismissDialogListener;
import jp.co.bralavel.app.pinnar.menu.SettingActivity;
import jp.co.bralavel.app.pinnar.movie.BaseVideoSpotMapActivity;
import jp.co.bralavel.app.pinnar.movie.RecordVideoActivity;
import jp.co.bralavel.app.pinnar.movie.VideoSpotMapActivity;
import jp.co.bralavel.app.pinnar.movie.view.record.VideoSpotMapFooterView;

public final class DialogActionClickListener implements View.OnClickListener {

    /**
     * Selects the branch in onClick; any value outside 0 to 6, including negatives, takes the
     * default branch.
     */
    public final int action;
    /**
     * Untyped; each branch casts it, so its runtime type must match the action code.
     */
    public final Object target;

    public DialogActionClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                final CreateAccountActivity activity = (CreateAccountActivity) target;

                CreateAccountActivity.GenderPickerListener listener = new CreateAccountActivity.GenderPickerListener(activity);

                activity.showPermissionRationale(R.string.createaccount_gender, activity.genderNames, activity.genderIndex, listener);

                break;
            }
            case 1: {
                TutorialArActivity activity = (TutorialArActivity) target;

                // The finished flag is written before home is started and the tutorial closed, and
                // the analytics event is logged last, after finish() has only been requested.
                AppPreferences.setTutorialFinished(true);
                App.startHome(activity);
                activity.finish();
                FirebaseAnalyticsHelper.logEvent(FirebaseAnalyticsHelper.FaCategory.TUTORIAL_MAP,
                        FirebaseAnalyticsHelper.FaAction.TUTORIAL_MAP_START, null, null);

                break;
            }
            case 2: {
                IndoorRegistDialog.IndoorRegistDialogView content = (IndoorRegistDialog.IndoorRegistDialogView) target;

                IndoorRegistDialog.DialogCallback listener = content.dialog.listener;
                // The callback is assumed to be an IndoorRegistCallback; its activity gets a back
                // press before the dialog is dismissed, and with no callback the dialog is only
                // dismissed.
                if (listener != null) {
                    ((IndoorRegistCallback) listener).activity.onBackPressed();
                }
                content.dismiss();

                break;
            }
            case 3: {
                IndoorSmallHeaderView view = (IndoorSmallHeaderView) target;

                IndoorSmallHeaderView.Listener listener = view.listener;
                if (listener != null) {
                    // The menu click is forwarded two levels up, through the
                    // NormalListenerAdapter's owner to that owner's listener; a null at either
                    // level drops the click.
                    IndoorHeaderView.Listener headerListener = ((NormalListenerAdapter) listener).owner.listener;
                    if (headerListener != null) {
                        headerListener.onMenuClicked();
                    }
                }

                break;
            }
            case 4: {
                SettingActivity activity = (SettingActivity) target;

                // Only asks for confirmation here: the yes button hands off to
                // DeleteAccountDialogListener and the no button gets a DismissDialogListener, so
                // nothing is deleted by this click itself.
                new AlertDialog.Builder(activity).setMessage(R.string.login_delete_message)
                        .setPositiveButton(R.string.videoreport_dialogbox_yes,
                                new DeleteAccountDialogListener(activity))
                        .setNegativeButton(R.string.videoreport_dialogbox_no,
                                new DismissDialogListener()).show();

                break;
            }
            case 5: {
                RecordVideoActivity activity = (RecordVideoActivity) target;

                // Lets the user pick any video through a system chooser; the result comes back to
                // the activity's onActivityResult under request code 9001, which that handler has
                // to match.
                activity.startActivityForResult(Intent.createChooser(new Intent().setType("video/*")
                                .setAction("android.intent.action.GET_CONTENT"),
                        activity.getString(R.string.recordvideo_gallery_chooser_title)), 9001);
                FirebaseAnalyticsHelper.logEvent(FirebaseAnalyticsHelper.FaCategory.VIDEO,
                        FirebaseAnalyticsHelper.FaAction.VIDEO_FILE_SELECTION, null, null);

                break;
            }
            case 6: {
                VideoSpotMapFooterView view = (VideoSpotMapFooterView) target;

                VideoSpotMapFooterView.Listener listener = view.listener;
                if (listener != null) {
                    // The footer listener is assumed to be VideoSpotMapActivity.FooterListener,
                    // whose activity supplies the marker map to move.
                    BaseVideoSpotMapActivity activity = ((VideoSpotMapActivity.FooterListener) listener).activity;
                    // Move the camera to the current location, if known
                    LatLng latLng = App.getCurrentLocation();
                    if (latLng != null) {
                        MapUtils.moveCameraWithOffset(activity.markerListener.map, latLng, 0, true, null);
                    }
                }

                break;
            }
            default: {
                MyPageEventFragment fragment = (MyPageEventFragment) target;
                // Default branch for any code other than 0 to 6; it passes the clicked view and
                // the fixed posted key to selectTab.
                fragment.selectTab(v, "posted");

                break;
            }
        }
    }
}
