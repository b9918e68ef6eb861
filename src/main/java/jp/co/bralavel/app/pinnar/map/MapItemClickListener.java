/*
 * Second shared click handler, where the type selects the action and the class the target is cast
 * to. Type 0 handles a tap on a popup and views its URL when one is set, 1 forwards a footer
 * action to the map activity, and 2 opens the barrier-free route picker in settings. Type 3 turns
 * a tapped event row in the coupon list into a coupon dialog, and any other value records a like
 * on the event page.
 */
package jp.co.bralavel.app.pinnar.map;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.api.model.CouponInfo;
import app.api.model.Event;
import app.api.model.CouponDetail;
import app.api.model.Popup;
import app.mypage.list.CouponDialogListener;
import app.mypage.list.CouponListFragment;
import app.mypage.list.MyPageEventFragment;
import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.map.util.GeofenceNoticeManager;
import jp.co.bralavel.app.pinnar.map.util.PinnarMapDependencies;
import jp.co.bralavel.app.pinnar.map.view.footer.FooterView;
import jp.co.bralavel.app.pinnar.menu.BarrierPickerListener;
import jp.co.bralavel.app.pinnar.menu.SettingActivity;
import jp.co.bralavel.app.pinnar.mypage.MyPageActivity;

public final class MapItemClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;

    /**
     * The target must match the type, or onClick fails with ClassCastException.
     */
    public MapItemClickListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Object obj = this.target;
        switch (type) {
            case 0:
                PopupDialogFragment.PopupDialog popupDialog = (PopupDialogFragment.PopupDialog) obj;
                if (popupDialog.fragment.listener != null) {
                    PopupDialogFragment.PopupListener popupListener = popupDialog.fragment.listener;
                    // The popup's listener must be the map's PinnarMapDependencies; its popup
                    // store and context are used directly.
                    PinnarMapDependencies pinnarMapDependencies = (PinnarMapDependencies) popupListener;
                    GeofenceNoticeManager geofenceNoticeManager = GeofenceNoticeManager.InstanceHolder.INSTANCE;
                    // shownThisSession is cleared before the URL check, so both branches leave it
                    // false.
                    geofenceNoticeManager.shownThisSession = false;
                    Popup popup = pinnarMapDependencies.clusterItemStore;
                    // An empty URL opens nothing; popup.url must not be null or isEmpty throws.
                    if (popup.url.isEmpty()) {
                        geofenceNoticeManager.shownThisSession = false;
                    } else {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        // FLAG_ACTIVITY_NEW_TASK
                        intent.addFlags(268435456);
                        intent.setData(Uri.parse(popup.url));
                        // The new-task flag lets this start work from a context that need not be
                        // an activity.
                        pinnarMapDependencies.context.startActivity(intent);
                    }
                }
                // The popup closes on every path, with or without a listener.
                popupDialog.dismiss();
                return;
            case 1:
                FooterView footerView = (FooterView) obj;
                if (footerView.listener != null) {
                    FooterView.FooterListener footerListener = footerView.listener;
                    ((AbstractMapActivity.FooterActionCallback) footerListener).onActionClicked();
                }
                return;
            case 2:
                SettingActivity settingActivity = (SettingActivity) obj;
                // Passes the setting's current barrier names and index, with BarrierPickerListener
                // to handle the pick.
                settingActivity.showPermissionRationale(R.string.barrier_free_route, settingActivity.barrierNames, settingActivity.barrierIndex, new BarrierPickerListener(settingActivity));
                return;
            case 3:
                CouponListFragment couponListFragment = (CouponListFragment) obj;
                RecyclerView.LayoutManager layoutManager = couponListFragment.recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    // Remember the list state before opening the dialog
                    if (couponListFragment.recyclerView.getAdapter() == couponListFragment.adapter) {
                        // State is saved only while the list shows its own adapter; couponId
                        // receives the adapter's item count at that moment.
                        couponListFragment.listState = layoutManager.onSaveInstanceState();
                        couponListFragment.couponId = couponListFragment.adapter.getItemCount();
                    }
                    // The adapter position of the clicked row indexes coupons; spotIds must have
                    // at least one entry.
                    int position = couponListFragment.recyclerView.getChildAdapterPosition(view);
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    CouponInfo couponInfo = new CouponInfo();
                    // Coupon name and shop name both take the event name, and the clicked row's
                    // event supplies every field built below.
                    couponInfo.couponName = couponListFragment.coupons.get(position).eventName;
                    couponInfo.shopName = couponListFragment.coupons.get(position).eventName;
                    couponInfo.couponImg = couponListFragment.coupons.get(position).imgUrl;
                    Event event = new Event();
                    event.eventId = couponListFragment.coupons.get(position).eventId;
                    event.eventName = couponListFragment.coupons.get(position).eventName;
                    event.imgUrl = couponListFragment.coupons.get(position).imgUrl;
                    event.introduction = couponListFragment.coupons.get(position).introduction;
                    CouponDetail couponDetail = new CouponDetail();
                    couponDetail.title = event.eventName;
                    couponDetail.description = event.introduction;
                    couponDetail.imageUrl = event.imgUrl;
                    // A first spot id of 0 gives an empty couponId, while 42 would give "42".
                    if (String.valueOf(couponListFragment.coupons.get(position).spotIds[0]).equals("0")) {
                        couponDetail.couponId = "";
                    } else {
                        couponDetail.couponId = String.valueOf(couponListFragment.coupons.get(position).spotIds[0]);
                    }
                    CouponDialogListener couponDialogListener = new CouponDialogListener(couponListFragment, couponDetail, event);
                    CouponDialog couponDialog = new CouponDialog();
                    // EVENT_DETAIL makes the dialog's button notify CouponDialogListener and then
                    // dismiss, as MapClickListener type 0 shows.
                    couponDialog.buttonType = CouponDialog.ButtonType.EVENT_DETAIL;
                    couponDialog.coupon = couponInfo;
                    couponDialog.listener = couponDialogListener;
                    // The fragment's activity must be a MyPageActivity for this cast to hold.
                    couponDialog.show(((MyPageActivity) couponListFragment.getActivity()).getSupportFragmentManager());
                }
                return;
            default:
                MyPageEventFragment myPageEventFragment = (MyPageEventFragment) obj;
                myPageEventFragment.trackEvent(view, "liked");
                return;
        }
    }


}
