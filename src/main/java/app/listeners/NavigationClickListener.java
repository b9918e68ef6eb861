/*
 * Type-coded click listener covering account, AR, favorite, indoor, place, settings and video-spot
 * screens, where each code fixes the class its target is cast to. Most cases start an activity,
 * dismiss a dialog, or pass the target's data to a listener the target holds. Code 7 looks up the
 * tapped blocked user by adapter position and asks for confirmation before unblocking.
 */
package app.listeners;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import app.api.model.MemberSummary;
import app.indoor.intro.IndoorInfoDialogFragment;

import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.account.CreateAccountActivity;
import jp.co.bralavel.app.pinnar.account.ForgetPasswordNotifiedActivity;
import jp.co.bralavel.app.pinnar.common.googleapi.model.PlaceData;
import jp.co.bralavel.app.pinnar.map.ArActivity;
import jp.co.bralavel.app.pinnar.map.ArCautionDialogFragment;
import jp.co.bralavel.app.pinnar.map.FavoriteDetailActivity;
import jp.co.bralavel.app.pinnar.map.view.IndoorSpotListView;
import jp.co.bralavel.app.pinnar.map.view.PlaceView;
import jp.co.bralavel.app.pinnar.map.view.footer.IndoorFooterView;
import jp.co.bralavel.app.pinnar.menu.CancelDialogListener;
import jp.co.bralavel.app.pinnar.menu.SettingActivity;
import jp.co.bralavel.app.pinnar.menu.SettingDataCallback;
import jp.co.bralavel.app.pinnar.menu.UnblockUserDialogListener;
import jp.co.bralavel.app.pinnar.movie.VideoSpotActivity;
import jp.co.bralavel.app.pinnar.movie.VideoSpotMapActivity;

public final class NavigationClickListener implements View.OnClickListener {

    public final int type;
    /**
     * Its class depends on type, and a mismatched pair throws ClassCastException on click.
     */
    public final Object target;

    public NavigationClickListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        switch (type) {
            case 0: {
                ForgetPasswordNotifiedActivity a = (ForgetPasswordNotifiedActivity) target;
                a.startActivityWithLoginCallback(new Intent(a, CreateAccountActivity.class));
                break;
            }
            case 1: {
                ArCautionDialogFragment.DismissListener a = ((ArCautionDialogFragment.ArCautionDialog) target).fragment.listener;
                if (a != null) {
                    // The dismiss listener is assumed to be ArActivity.CautionDialogListener; the
                    // activity is marked dialogLocked before its caution dialog is dismissed.
                    ArActivity b = ((ArActivity.CautionDialogListener) a).activity;
                    b.dialogLocked = true;
                    b.dialogFragment.dismiss();
                }
                break;
            }
            case 2: {
                ((FavoriteDetailActivity) target).nameInput.setText("");
                break;
            }
            case 3: {
                IndoorInfoDialogFragment.InfoDialog a = (IndoorInfoDialogFragment.InfoDialog) target;
                IndoorInfoDialogFragment.OnDialogListener listener = a.fragment.dialogListener;
                a.dismiss();
                break;
            }
            case 4: {
                IndoorSpotListView a = (IndoorSpotListView) target;
                // Flips the sort direction and rebuilds at once, so a second tap restores the
                // previous order.
                a.reversed = !a.reversed;
                a.rebuildItems();
                break;
            }
            case 5: {
                PlaceView a = (PlaceView) target;
                PlaceView.PlaceViewListener listener = a.listener;
                if (listener != null) {
                    listener.onVideoSpotClicked(a.data);
                }
                break;
            }
            case 6: {
                IndoorFooterView.notifyFloorLevelAnchor((IndoorFooterView) target);
                break;
            }
            case 7: {
                SettingActivity b = ((SettingDataCallback) target).activity;
                // The clicked view must be a child of the blocked-user RecyclerView, because its
                // adapter position indexes blockedUsers; for example, the third row gives position
                // 2.
                int pos = b.binding.blockUserRecyclerView.getChildAdapterPosition(v);
                MemberSummary a = b.blockedUsers.get(pos);

                final AlertDialog.Builder builder = new AlertDialog.Builder(b);
                builder.setMessage(R.string.videoblock_unblock_dialogbox);
                // Only the positive button unblocks, through UnblockUserDialogListener with the
                // activity and the chosen user; the negative button gets a CancelDialogListener.
                builder.setPositiveButton(R.string.videoblock_unblock, new UnblockUserDialogListener(b, a));
                builder.setNegativeButton(R.string.videodelete_dialogbox_no, new CancelDialogListener());
                builder.show();
                break;
            }
            default: {
                VideoSpotActivity a = (VideoSpotActivity) target;
                // placeData takes priority: when it is set the screen just finishes; otherwise
                // video-spot data opens the map on that spot, and with neither set nothing
                // happens.
                if (a.placeData != null) {
                    a.finish();
                } else if (a.videoSpotData != null) {
                    VideoSpotMapActivity.start(a, PlaceData.valueOf(a.buildVideoSpotData()));
                }
            }
        }
    }
}
