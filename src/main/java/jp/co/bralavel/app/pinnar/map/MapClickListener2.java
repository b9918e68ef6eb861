/*
 * Second click dispatcher built like DetailClickListener: action chooses a branch and target is
 * cast to the type that branch needs, so the two must agree. The branches show a coupon dialog,
 * fetch place contact and review details, forward a header's spot tap, open a notification and
 * update the stored alert state, start spot selection for a video post, switch the movie list to
 * the recommended tab, or pass the click to an image adapter's own listener. Work is handed to
 * activities, helpers and listeners reached through the target's public fields.
 */
package jp.co.bralavel.app.pinnar.map;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import java.util.ArrayList;

import app.ui.adapter.ImageAdapter;
import app.api.model.CouponInfo;
import app.api.model.Popup;
import callback.FadeInCallback;
import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.AppPreferences;
import jp.co.bralavel.app.pinnar.common.FirebaseAnalyticsHelper;
import jp.co.bralavel.app.pinnar.common.googleapi.PlacesHelper;
import jp.co.bralavel.app.pinnar.map.util.GeofenceNoticeManager;
import jp.co.bralavel.app.pinnar.map.view.PlaceContentView;
import jp.co.bralavel.app.pinnar.map.view.header.IndoorHeaderView;
import jp.co.bralavel.app.pinnar.map.view.header.SearchListenerAdapter2;
import jp.co.bralavel.app.pinnar.map.view.header.IndoorNormalHeaderView;
import jp.co.bralavel.app.pinnar.map.view.header.OutdoorHeaderView;
import jp.co.bralavel.app.pinnar.map.view.header.OutdoorHeaderView2;
import jp.co.bralavel.app.pinnar.map.view.header.OwnerListenerAdapter;
import jp.co.bralavel.app.pinnar.menu.NotificationActivity;
import jp.co.bralavel.app.pinnar.movie.PostVideoActivity;
import jp.co.bralavel.app.pinnar.movie.VideoSpotActivity;
import jp.co.bralavel.app.pinnar.movie.VideoSpotMapActivity;
import app.movie.ui.MovieListFragment;
import video.VideoSpotData;

/**
 * クリックリスナークラス
 */
public final class MapClickListener2 implements View.OnClickListener {

    public final int action;
    public final Object target;

    public MapClickListener2(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
        case 0: {
            // 在店情報画面の「クーポンを見る」ボタン
            ShopDetailActivity activity0 = (ShopDetailActivity) target;
            CouponInfo couponInfo = activity0.couponData;
            // A coupon that is already saved gets a close-only dialog with no listener. Otherwise
            // the dialog offers saving, and CouponDialogListener handles that choice. The
            // show-coupon event is logged in both cases.
            if (couponInfo.isMyCoupon) {
                CouponDialog dialog = new CouponDialog();
                dialog.buttonType = CouponDialog.ButtonType.CLOSE;
                dialog.coupon = couponInfo;
                dialog.listener = null;
                dialog.show(activity0.getSupportFragmentManager());
            } else {
                CouponDialogListener listener = new CouponDialogListener(activity0);
                CouponDialog dialog = new CouponDialog();
                dialog.buttonType = CouponDialog.ButtonType.SAVE_COUPON;
                dialog.coupon = couponInfo;
                dialog.listener = listener;
                dialog.show(activity0.getSupportFragmentManager());
            }
            FirebaseAnalyticsHelper.logEvent(FirebaseAnalyticsHelper.FaCategory.COUPON_COUNT,
                    FirebaseAnalyticsHelper.FaAction.COUPON_COUNT_SHOW_COUPON, activity0.couponData.getShopKey(), activity0.couponData.getCouponKey());
            break;
        }
        case 1: {
            // 連絡先・レビュー情報を取得
            PlaceContentView.PlaceContentListener listener1 = ((PlaceContentView) target).listener;
            if (listener1 != null) {
                PlaceDetailActivity activity1 = ((PlaceDetailHeaderListener) listener1).adapter.activity;
                activity1.showLoading();
                String tag = activity1.toString();
                String placeId = activity1.placeData.place_id;
                PlaceDetailsCallback callback = new PlaceDetailsCallback(activity1);
                // Loading is shown before the fetch starts. PlaceDetailsCallback handles the
                // CONTACT_REVIEW details, and the request is tagged with the activity's string.
                PlacesHelper.fetchDetails(tag, placeId, PlacesHelper.DetailsField.CONTACT_REVIEW, callback);
            }
            break;
        }
        case 2: {
            IndoorNormalHeaderView.Listener listener = ((IndoorNormalHeaderView) target).listener;
            if (listener != null) {
                // Same two-hop path as the search branches of DetailClickListener, but it passes a
                // spot click. Case 3 does the same for the outdoor header.
                IndoorHeaderView.Listener headerListener = ((SearchListenerAdapter2) listener).owner.listener;
                if (headerListener != null)
                    headerListener.onSpotClicked();
            }
            break;
        }
        case 3: {
            OutdoorHeaderView2.OutdoorHeaderListener listener = ((OutdoorHeaderView2) target).listener;
            if (listener != null) {
                OutdoorHeaderView.Listener listener2 = ((OwnerListenerAdapter) listener).owner.listener;
                if (listener2 != null)
                    listener2.onSpotClicked();
            }
            break;
        }
        case 4: {
            // 通知リストの項目
            NotificationActivity activity4 = (NotificationActivity) target;
            // The tap is ignored when there is no popup list.
            if (activity4.popupList != null) {
                // A view that is no longer an adapter child yields a negative position, and break
                // then leaves the whole switch.
                int index = activity4.recyclerView.getChildAdapterPosition(v);
                if (index < 0) {
                    break;
                }
                Popup popup = (Popup) activity4.popupList.get(index);
                // The alert flag first records whether popups outnumber the saved history; for
                // example, 5 popups and 3 history entries give true.
                AppPreferences.putBoolean2("notification_alert",
                        (activity4.popupList.size() > AppPreferences.getPopupHistory().size()));
                GeofenceNoticeManager instance = GeofenceNoticeManager.InstanceHolder.INSTANCE;
                // The notice dialog shows only when the manager is enabled and has not shown one
                // this session. The flag is set before showing, so repeated taps do not open a
                // second dialog. The tapped popup is then moved to the front of notificationList,
                // which is stored as popup_history.
                if (instance.enabled && !instance.shownThisSession) {
                    instance.shownThisSession = true;
                    GeofenceNoticeManager.showNoticeDialog(activity4, popup, activity4.getSupportFragmentManager());
                    ArrayList history = activity4.notificationList;
                    GeofenceNoticeManager.moveToFront(popup, history);
                    AppPreferences.putList("popup_history", history, Popup.class);
                }
                // This check runs last and overrides the earlier write: when popupList and
                // notificationList both have 5 entries, the alert ends up false.
                if (activity4.popupList.size() == activity4.notificationList.size())
                    AppPreferences.putBoolean2("notification_alert", Boolean.FALSE);
            }
            break;
        }
        case 5: {
            // 動画投稿画面のスポット追加
            PostVideoActivity activity5 = (PostVideoActivity) target;
            // Without a spot name, the map picker opens with no data. With one, VideoSpotActivity
            // gets the current spot, and its result returns with request code 1005. The add-spot
            // event is logged either way.
            if (TextUtils.isEmpty(activity5.spotName)) {
                VideoSpotMapActivity.start(activity5, null);
            } else {
                VideoSpotData videoSpotData = new VideoSpotData(activity5.spotName,
                        activity5.address, activity5.placeId, activity5.latitude, activity5.longitude);
                activity5.startActivityForResult(new Intent(activity5, VideoSpotActivity.class).putExtra("EXTRA_VIDEOSPOTDATA", videoSpotData), 1005);
            }
            FirebaseAnalyticsHelper.logEvent(FirebaseAnalyticsHelper.FaCategory.VIDEO,
                    FirebaseAnalyticsHelper.FaAction.VIDEO_ADD_SPOT, null, null);
            break;
        }
        case 6: {
            // ムービーリストの「おすすめ」タブ
            MovieListFragment fragment6 = (MovieListFragment) target;
            // The analytics event needs an attached movie activity, but the tab switch proceeds
            // regardless.
            if (fragment6.getMovieActivity() != null)
                FirebaseAnalyticsHelper.logEvent(FirebaseAnalyticsHelper.FaCategory.VIDEO,
                        FirebaseAnalyticsHelper.FaAction.VIDEO_RECOMMENDED_BASED, null, null);
            v.setBackground(ResourcesCompat.getDrawable(fragment6.getResources(), R.drawable.videotab_selected_left, null));
            fragment6.binding.newVideoText.setBackground(ResourcesCompat.getDrawable(fragment6.getResources(), R.drawable.videotab_selected_background, null));
            fragment6.binding.locVideoText.setBackground(ResourcesCompat.getDrawable(fragment6.getResources(), R.drawable.videotab_unselected_right, null));
            // The list reloads only when it shows the new or location adapter. Scroll state is
            // reset and alpha set to 0, then withActivity is called with a FadeInCallback.
            if (fragment6.recyclerView.getAdapter() == fragment6.newAdapter || fragment6.recyclerView.getAdapter() == fragment6.locationAdapter) {
                fragment6.scrollHelper.resetState();
                fragment6.recyclerView.setAlpha(0.0f);
                fragment6.withActivity(new FadeInCallback(fragment6, 8));
            }
            break;
        }
        default: {
            // アダプターのクリックリスナーへ委譲
            View.OnClickListener clickListener = ((ImageAdapter) target).clickListener;
            // If the adapter has no listener, the click is left unhandled.
            if (clickListener != null)
                clickListener.onClick(v);
            break;
        }
        }
    }
}
