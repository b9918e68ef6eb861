/*
 * One click listener class serves many screens: the kind chosen at construction decides both how
 * the stored target is cast and what a click does. Clicks can close dialogs, open URLs, change the
 * floor selection, open settings screens or report videos. The target must have the type its kind
 * expects, or onClick throws ClassCastException. Kinds outside 0 to 8 all fall to the
 * MovieListFragment branch, and each branch returns right away, so a click performs one action.
 */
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
import jp.co.bralavel.app.pinnar.map.view.header.OutdoorHeaderView2;
import jp.co.bralavel.app.pinnar.map.view.header.OutdoorHeaderView;
import jp.co.bralavel.app.pinnar.map.view.header.OwnerListenerAdapter;
import jp.co.bralavel.app.pinnar.menu.NameChangeActivity;
import jp.co.bralavel.app.pinnar.menu.SettingActivity;
import jp.co.bralavel.app.pinnar.movie.MovieMainActivity;
import app.movie.ui.MovieListFragment;
import app.movie.ui.MovieMenuCallback;
import app.parking.ParkingMenuDialog;
import app.video.ui.SharedFlag;
import app.video.ui.VideoSpamSheet;

public final class DispatchClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick and stays fixed for the listener's lifetime.
     */
    public final int kind;
    /**
     * Owner of the clicked view, kept untyped and cast inside each branch.
     */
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
            // Kind 0: the close button of a dialog content view; with no close listener set, the
            // click does nothing.
            case 0: {
                DialogContentView.CloseListener listener = ((DialogContentView) target).listener;
                if (listener != null) {
                    listener.onClose();
                }
                return;
            }
            // Kind 1: dismisses the compass adjustment dialog directly.
            case 1: {
                CompassAdjustmentDialog.Content dialog = (CompassAdjustmentDialog.Content) target;
                dialog.dismiss();
                return;
            }
            // Kind 2: opens the shop banner's URL with ACTION_VIEW; a null or empty URL does
            // nothing.
            case 2: {
                ShopDetailActivity activity = (ShopDetailActivity) target;
                String url = activity.shopData.bannerUri;
                if (!TextUtils.isEmpty(url)) {
                    activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                }
                return;
            }
            // Kind 3: opens the map on the registered parking spot only if the dialog is attached,
            // a map activity is current and a parking spot is registered; the dialog is always
            // dismissed.
            case 3: {
                ParkingMenuDialog dialog = (ParkingMenuDialog) target;
                BaseMapActivity activity = App.getCurrentMapActivity();
                if (dialog.context != null && activity != null) {
                    // The place returned here is never null; with no spot it has no type.
                    PlaceData data = activity.mapState.getParkingPlace();
                    if (data.type == PlaceData.PlaceType.PARKING) {
                        MapActivity.startParkingRoute(dialog.context, data);
                    }
                }
                dialog.dismiss();
                return;
            }
            // Kind 4: toggles floor selection; the clicked view must be a FloorRowView.
            case 4: {
                FloorLevelView floorLevelView = (FloorLevelView) target;
                FloorLevel clicked = ((FloorLevelView.FloorRowView) view).floor;
                FloorLevel selected = floorLevelView.selectedData;
                // Both indexes are found before selectedData changes, so the old row and the new
                // row can each be refreshed. Example: floors [B1, 1F, 2F] with 1F selected, tap
                // 2F: selectedIndex 1, clickedIndex 2, the selection becomes 2F, and rows 1 and 2
                // are redrawn. Tap 2F again: both indexes are 2, the selection is cleared, and
                // only row 2 is redrawn.
                int clickedIndex = -1;
                int selectedIndex;
                if (selected != null) {
                    selectedIndex = floorLevelView.floors.indexOf(selected);
                } else {
                    selectedIndex = -1;
                }
                // A row without a floor leaves the selection unchanged and clickedIndex at -1.
                if (clicked != null) {
                    clickedIndex = floorLevelView.floors.indexOf(clicked);
                }
                // tapping the selected floor again clears the selection
                if (clicked != null) {
                    floorLevelView.selectedData = clicked.equals(floorLevelView.selectedData) ? null : clicked;
                }
                // The previous row is redrawn only when it differs from the clicked row, so one
                // position is never notified twice.
                if (selectedIndex >= 0 && selectedIndex != clickedIndex) {
                    floorLevelView.adapter.notifyItemChanged(selectedIndex);
                }
                if (clickedIndex >= 0) {
                    floorLevelView.adapter.notifyItemChanged(clickedIndex);
                }
                // The listener must be an AbstractMapActivity.FloorListener. After a tap that
                // leaves a floor selected, its activity selects the clicked floor; after a tap
                // that clears the selection, it clears the floor selection, passing true.
                FloorLevelView.FloorSelectListener listener = floorLevelView.listener;
                if (listener != null) {
                    if (floorLevelView.selectedData != null) {
                        ((AbstractMapActivity.FloorListener) listener).activity.selectFloor(clicked);
                    } else {
                        ((AbstractMapActivity.FloorListener) listener).activity.clearFloorSelection(true);
                    }
                }
                return;
            }
            // Kind 5: forwards the go-here tap to the shop content listener, if set.
            case 5: {
                ShopContentView shopContentView = (ShopContentView) target;
                ShopContentView.Listener listener = shopContentView.listener;
                if (listener != null) {
                    listener.onRouteRequested();
                }
                return;
            }
            // Kind 6: the header's coupon tap goes through an OwnerListenerAdapter to its owner's
            // listener; if either listener is missing, nothing happens.
            case 6: {
                OutdoorHeaderView2.OutdoorHeaderListener listener = ((OutdoorHeaderView2) target).listener;
                if (listener != null) {
                    OutdoorHeaderView.Listener headerListener = ((OwnerListenerAdapter) listener).owner.listener;
                    if (headerListener != null) {
                        headerListener.onCouponClicked();
                    }
                }
                return;
            }
            // Kind 7: opens the name change screen with the current member profile under the extra
            // EXTRA_MEMBERDATA. The result returns to SettingActivity with request code 1020.
            case 7: {
                SettingActivity activity = (SettingActivity) target;
                MemberProfile memberProfile = activity.userInfo;
                Intent intent = new Intent(activity, NameChangeActivity.class);
                intent.putExtra("EXTRA_MEMBERDATA", memberProfile);
                activity.startActivityForResult(intent, 1020);
                return;
            }
            // Kind 8: reporting a video. Only when requireLogin returns false does it set the
            // shared flag, show the block dialog tagged "block" and dismiss this sheet; otherwise
            // the sheet stays open.
            case 8: {
                VideoSpamSheet dialog = (VideoSpamSheet) target;
                // requireLogin opens the login screen for a guest and returns true.
                if (!((MovieMainActivity) dialog.getActivity()).requireLogin()) {
                    SharedFlag.InstanceHolder.INSTANCE.flag = true;
                    FragmentManager supportFragmentManager = ((MovieMainActivity) dialog.getActivity())
                            .getSupportFragmentManager();
                    Video video = dialog.videoData;
                    DialogFragment blockDialog = new VideoSpamSheet.SpamDialogFragment();
                    // The video reaches the new dialog through a static field, so that field holds
                    // the last video set, for every instance.
                    VideoSpamSheet.SpamDialogFragment.videoData = video;
                    blockDialog.show(supportFragmentManager, "block");
                    dialog.dismiss();
                }
                return;
            }
            // Every other kind is treated as a MovieListFragment target: the menu action runs
            // once the fragment has its activity.
            default: {
                MovieListFragment fragment = (MovieListFragment) target;
                fragment.withActivity(new MovieMenuCallback(fragment, 6));
                return;
            }
        }
    }
}
