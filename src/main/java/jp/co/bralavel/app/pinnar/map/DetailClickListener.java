/*
 * Handles clicks for several unrelated screens in one listener. The action value picks a branch,
 * and target is cast to the type that branch expects, so a mismatched pair fails with a
 * ClassCastException on click. The branches save a coupon, confirm a phone call, forward a
 * header's search tap, start login from the menu, switch and reload the movie list tab, or remove
 * a hashtag button and reflow the rest. Each branch reads state from the target's public fields
 * and hands the work to that object or its listener.
 */
package jp.co.bralavel.app.pinnar.map;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.res.ResourcesCompat;

import java.util.ArrayList;

import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.account.AccountMenuActivity;
import jp.co.bralavel.app.pinnar.common.FirebaseAnalyticsHelper;
import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;
import jp.co.bralavel.app.pinnar.map.view.PlaceContentView;
import jp.co.bralavel.app.pinnar.map.view.header.IndoorHeaderView;
import jp.co.bralavel.app.pinnar.map.view.header.SearchListenerAdapter2;
import jp.co.bralavel.app.pinnar.map.view.header.IndoorNormalHeaderView;
import jp.co.bralavel.app.pinnar.map.view.header.OutdoorHeaderView;
import jp.co.bralavel.app.pinnar.map.view.header.OutdoorHeaderView2;
import jp.co.bralavel.app.pinnar.map.view.header.OwnerListenerAdapter;
import jp.co.bralavel.app.pinnar.menu.MenuActivity;
import jp.co.bralavel.app.pinnar.movie.PostVideoActivity;
import jp.co.bralavel.app.pinnar.movie.view.record.HashTagButton;
import jp.co.bralavel.app.pinnar.movie.view.record.HashTagView;
import jp.co.bralavel.app.pinnar.movie.view.record.HashTagViewListener;
import app.movie.ui.MovieListFragment;

/**
 * クリックリスナークラス
 */
public final class DetailClickListener implements View.OnClickListener {

    public final int action;
    public final Object target;

    /**
     * action and target must be chosen together. Any action outside 0 to 5 falls to the default
     * branch, which treats target as a HashTagButton.
     */
    public DetailClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
        case 0: {
            // 在店情報画面の「クーポンを保存する」ボタン
            ShopDetailActivity activity0 = (ShopDetailActivity) target;
            // loginForMyCoupon returns true when it has taken over the flow (login first), so the
            // coupon is saved only when it returns false; the loading indicator is shown first so
            // it is visible while the request runs.
            if (!activity0.loginForMyCoupon()) {
                activity0.showLoading();
                // CouponSaveCallback2 handles the response. The save event is logged as soon as
                // the request is sent, before its result is known.
                PinnarApiHelper.registerUserCoupon(activity0.toString(), activity0.couponData, new CouponSaveCallback2(activity0));
                FirebaseAnalyticsHelper.logEvent(FirebaseAnalyticsHelper.FaCategory.COUPON_COUNT,
                        FirebaseAnalyticsHelper.FaAction.COUPON_COUNT_SAVE_MYCOUPON, activity0.couponData.getShopKey(), activity0.couponData.getCouponKey());
            }
            break;
        }
        case 1: {
            // スポット/ショップ情報画面の「電話」ボタン
            PlaceContentView contentView = (PlaceContentView) target;
            PlaceContentView.PlaceContentListener listener = contentView.listener;
            if (listener != null) {
                // Dashes are stripped before building the URI, so "03-1234-5678" becomes
                // "tel:0312345678".
                Uri uri = Uri.parse("tel:" + contentView.placeData.phoneNumber.replace("-", ""));
                // The listener is assumed to be a PlaceDetailHeaderListener, and its adapter
                // supplies the activity that owns the dialog. DialPhoneListener dials only after
                // the user confirms.
                PlaceDetailActivity activity1 = ((PlaceDetailHeaderListener) listener).adapter.activity;
                activity1.showConfirmDialog(R.string.messagedialog_open_phone_app, R.string.messagedialog_ok,
                        R.string.messagedialog_cancel, new DialPhoneListener(activity1, uri));
            }
            break;
        }
        case 2: {
            IndoorNormalHeaderView.Listener listener = ((IndoorNormalHeaderView) target).listener;
            if (listener != null) {
                // This takes two hops, each null-checked: the view's listener is a
                // SearchListenerAdapter2, and its owner holds the real header listener, which
                // receives a search click. Case 3 follows the same path for the outdoor header.
                IndoorHeaderView.Listener headerListener = ((SearchListenerAdapter2) listener).owner.listener;
                if (headerListener != null)
                    headerListener.onSearchClicked();
            }
            break;
        }
        case 3: {
            OutdoorHeaderView2.OutdoorHeaderListener listener = ((OutdoorHeaderView2) target).listener;
            if (listener != null) {
                OutdoorHeaderView.Listener headerListener = ((OwnerListenerAdapter) listener).owner.listener;
                if (headerListener != null)
                    headerListener.onSearchClicked();
            }
            break;
        }
        case 4: {
            // メニュー画面の「登録」ボタン
            MenuActivity activity4 = (MenuActivity) target;
            // requireLogin gets an intent for the menu activity's own class, together with the
            // MENU origin.
            activity4.requireLogin(new Intent(activity4, activity4.getClass()), AccountMenuActivity.LoginFrom.MENU);
            FirebaseAnalyticsHelper.logEvent(FirebaseAnalyticsHelper.FaCategory.MENU, FirebaseAnalyticsHelper.FaAction.MENU_REGIST, null, null);
            break;
        }
        case 5: {
            // ムービーリストのタブ
            MovieListFragment fragment = (MovieListFragment) target;
            // The tapped tab gets the full selected background and the other two tabs get
            // unselected ones, before any reload happens.
            v.setBackground(ResourcesCompat.getDrawable(fragment.getResources(), R.drawable.videotab_selected_full, null));
            fragment.binding.locVideoText.setBackground(ResourcesCompat.getDrawable(fragment.getResources(), R.drawable.videotab_unselected_right, null));
            fragment.binding.recVideoText.setBackground(ResourcesCompat.getDrawable(fragment.getResources(), R.drawable.videotab_unselected_left, null));
            // The list reloads only when it shows the location or recommended adapter; otherwise
            // only the backgrounds change. Before the load, scroll state is reset and the list is
            // made transparent.
            if (fragment.recyclerView.getAdapter() == fragment.locationAdapter || fragment.recyclerView.getAdapter() == fragment.recommendedAdapter) {
                fragment.scrollHelper.resetState();
                fragment.recyclerView.setAlpha(0.0f);
                fragment.loadVideos();
            }
            break;
        }
        default: {
            // ハッシュタグの削除ボタン
            HashTagButton button = (HashTagButton) target;
            HashTagView view = ((HashTagViewListener) button.listener).view;
            // The index is read before the button leaves buttons. At the end it removes the
            // matching entry from the activity's hashTags, which relies on both lists sharing the
            // same order.
            int index = view.buttons.indexOf(button);
            ArrayList rows = view.rows;
            int rowCount = rows.size();
            ArrayList buttons = view.buttons;
            // Removes the button from buttons and from whichever row holds it. The labeled break
            // ends the search only when that row becomes empty, in which case the row is also
            // removed from rows and from the view.
            removal:
            for (int i = 0; i < rowCount; ++i) {
                LinearLayout row = (LinearLayout) rows.get(i);
                int childCount = row.getChildCount();
                for (int j = 0; j < childCount; ++j) {
                    if (button == row.getChildAt(j)) {
                        buttons.remove(button);
                        row.removeView(button);
                        if (row.getChildCount() <= 0) {
                            rows.remove(row);
                            view.removeView(row);
                            break removal;
                        }
                    }
                }
            }
            // The reflow clears every remaining row, then places the buttons in order while
            // reusing those rows; it never creates new ones. When no rows are left, the reflow is
            // skipped.
            int rowSize = rows.size();
            if (rowSize > 0) {
                for (int i = 0; i < rowSize; ++i)
                    ((LinearLayout) rows.get(i)).removeAllViews();
                int size = buttons.size();
                int x = 0, y = 0;
                LinearLayout row = (LinearLayout) rows.get(y);
                for (int i = 0; i < size; ++i) {
                    HashTagButton hashTagButton = (HashTagButton) buttons.get(i);
                    // A button wraps when it would pass the view width, and moves to the next row
                    // only if the current row already holds a button. Example: with width 300 and
                    // buttons 120, 150, 100, x goes 120, then 270, and 270+100>300 sends the third
                    // button to row 1.
                    if (x + hashTagButton.width > view.getWidth()) {
                        x = 0;
                        if (row.getChildCount() > 0)
                            row = (LinearLayout) rows.get(++y);
                    }
                    row.addView(hashTagButton);
                    x += hashTagButton.width;
                }
                // relayout runs only after every button has been re-added.
                view.relayout();
            }
            ((PostVideoActivity.HashTagChangeListener) view.listener).activity.hashTags.remove(index);
            break;
        }
        }
    }
}
