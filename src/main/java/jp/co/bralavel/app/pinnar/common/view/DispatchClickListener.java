package jp.co.bralavel.app.pinnar.common.view;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.api.model.MemberProfile;
import app.api.model.Video;
import app.map.model.FloorLevel;
import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.common.googleapi.model.PlaceData;
import jp.co.bralavel.app.pinnar.map.AbstractMapActivity;
import jp.co.bralavel.app.pinnar.map.BaseMapActivity;
import jp.co.bralavel.app.pinnar.map.MapActivity;
import jp.co.bralavel.app.pinnar.map.CompassAdjustmentDialog;
import jp.co.bralavel.app.pinnar.map.ShopDetailActivity;
import jp.co.bralavel.app.pinnar.map.view.FloorLevelView;
import jp.co.bralavel.app.pinnar.map.view.ShopContentView;
import jp.co.bralavel.app.pinnar.map.view.header.HeaderItemView;
import jp.co.bralavel.app.pinnar.map.view.header.OutdoorHeaderView;
import jp.co.bralavel.app.pinnar.map.view.header.OwnerListenerAdapter;
import jp.co.bralavel.app.pinnar.menu.NameChangeActivity;
import jp.co.bralavel.app.pinnar.menu.SettingActivity;
import jp.co.bralavel.app.pinnar.movie.MovieMainActivity;
import app.movie.ui.MovieListFragment;
import movies.VideoMenuDialog;
import parking.ParkingDialog;
import video.VideoSheet;
import app.video.ui.VideoSpamSheet;

/**
 * One click listener shared by many views; kind picks the branch, and target must be of the type
 * that branch casts to, or a ClassCastException is thrown.
 */
public final class DispatchClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public DispatchClickListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            // Kind 0: forwards to the DialogContentView listener, if one is set.
            case 0: {
                DialogContentView.CloseListener listener = ((DialogContentView) target).listener;
                if (listener != null) {
                    listener.onClose();
                }
                return;
            }
            // Kind 1: dismisses the compass adjustment dialog.
            case 1: {
                CompassAdjustmentDialog.Content dialog = (CompassAdjustmentDialog.Content) target;
                dialog.dismiss();
                return;
            }
            // Kind 2: opens the shop URL with ACTION_VIEW; a null or empty URL does nothing.
            case 2: {
                ShopDetailActivity activity = (ShopDetailActivity) target;
                String url = activity.shop.url;
                if (!TextUtils.isEmpty(url)) {
                    activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                }
                return;
            }
            // Kind 3: starts a parking route only if the dialog has an owner, a map activity is
            // current and the current place is a parking place; the dialog is always dismissed.
            case 3: {
                ParkingDialog dialog = (ParkingDialog) target;
                int i = ParkingDialog.DEFAULT_VALUE;
                BaseMapActivity activity = App.getCurrentMapActivity();
                if (dialog.owner != null && activity != null) {
                    // The place returned here is assumed non-null.
                    PlaceData data = activity.placeHolder.getPlace();
                    if (data.type == PlaceData.PlaceType.PARKING) {
                        MapActivity.startParkingRoute(dialog.owner, data);
                    }
                }
                dialog.dismiss();
                return;
            }
            // Kind 4: toggles floor selection; the clicked view must be a FloorItemView.
            case 4: {
                FloorLevelView floorLevelView = (FloorLevelView) target;
                int i = FloorLevelView.DEFAULT_VALUE;
                FloorLevel clicked = ((FloorLevelView.FloorItemView) view).floorLevel;
                FloorLevel selected = floorLevelView.selectedLevel;
                // An index of -1 means not in the list, and no row is refreshed for it.
                int clickedIndex = -1;
                int selectedIndex;
                // The old index is read before the selection changes, so the row that was selected
                // before can be redrawn.
                if (selected != null) {
                    selectedIndex = floorLevelView.levels.indexOf(selected);
                } else {
                    selectedIndex = -1;
                }
                if (clicked != null) {
                    clickedIndex = floorLevelView.levels.indexOf(clicked);
                }
                // tapping the selected floor again clears the selection
                if (clicked != null) {
                    floorLevelView.selectedLevel = clicked.equals(floorLevelView.selectedLevel) ? null : clicked;
                }
                // The old row is refreshed only if it differs from the clicked row, so the same
                // row is never notified twice.
                if (selectedIndex >= 0 && selectedIndex != clickedIndex) {
                    floorLevelView.adapter.notifyItemChanged(selectedIndex);
                }
                if (clickedIndex >= 0) {
                    floorLevelView.adapter.notifyItemChanged(clickedIndex);
                }
                FloorLevelView.OnFloorSelectedListener listener = floorLevelView.listener;
                if (listener != null) {
                    // Selecting again the floor already selected clears it, and the activity is
                    // told with clearFloorSelection(true) rather than selectFloor.
                    if (floorLevelView.selectedLevel != null) {
                        ((AbstractMapActivity.FloorListener) listener).activity.selectFloor(clicked);
                    } else {
                        ((AbstractMapActivity.FloorListener) listener).activity.clearFloorSelection(true);
                    }
                }
                return;
            }
            // Kind 5: forwards to the shop content action listener, if set.
            case 5: {
                ShopContentView shopContentView = (ShopContentView) target;
                int i = ShopContentView.DEFAULT_VALUE;
                ShopContentView.Listener listener = shopContentView.listener;
                if (listener != null) {
                    listener.onActionClick();
                }
                return;
            }
            // Kind 6: passes a header item click through the adapter to the outdoor header
            // listener; both listeners may be null.
            case 6: {
                HeaderItemView.Listener listener = ((HeaderItemView) target).listener;
                if (listener != null) {
                    OutdoorHeaderView.Listener headerListener = ((OwnerListenerAdapter) listener).owner.listener;
                    if (headerListener != null) {
                        headerListener.onHeaderClick();
                    }
                }
                return;
            }
            // Kind 7: opens name change with the current profile; the result comes back under
            // request code 1020.
            case 7: {
                SettingActivity activity = (SettingActivity) target;
                MemberProfile memberProfile = activity.memberProfile;
                Intent intent = new Intent(activity, NameChangeActivity.class);
                intent.putExtra("EXTRA_MEMBERDATA", memberProfile);
                activity.startActivityForResult(intent, 1020);
                return;
            }
            // Kind 8: guests cannot block. Otherwise a shared flag marks the block list as
            // changed, the block dialog opens and this menu closes.
            case 8: {
                VideoMenuDialog dialog = (VideoMenuDialog) target;
                int i = VideoMenuDialog.DEFAULT_VALUE;
                if (!((MovieMainActivity) dialog.getActivity()).isGuest()) {
                    MovieListFragment.SharedFlag.INSTANCE.blockChanged = true;
                    FragmentManager supportFragmentManager = ((MovieMainActivity) dialog.getActivity())
                            .getSupportFragmentManager();
                    Video video = dialog.video;
                    DialogFragment blockDialog = new VideoMenuDialog.BlockDialog();
                    // The target video goes into a static field, so only one block dialog target
                    // is held at a time.
                    VideoMenuDialog.BlockDialog.targetVideo = video;
                    blockDialog.show(supportFragmentManager, "block");
                    dialog.dismiss();
                }
                return;
            }
            // Every other kind is treated as a VideoSpamSheet target.
            default: {
                VideoSheet sheet = (VideoSpamSheet) target;
                int i = VideoSpamSheet.DEFAULT_VALUE;
                sheet.runAction(new f5.t_2(sheet, 6));
                return;
            }
        }
    }
}
