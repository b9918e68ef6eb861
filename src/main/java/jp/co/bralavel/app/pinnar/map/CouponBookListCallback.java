/*
 * Turns an API coupon list into the coupon book screen's sections. On success it collects each
 * distinct index text and sorts the keys with IndexComparator. It feeds the keys to the list index
 * view, then groups the coupons under each key in sorted order. It attaches the adapter before
 * making the content visible. On error it hides loading and shows the response's error message.
 */
package jp.co.bralavel.app.pinnar.map;

import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.co.bralavel.app.pinnar.PinnarBaseActivity;
import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;
import jp.co.bralavel.app.pinnar.common.view.ListIndexView;
import app.api.model.BaseResponse;
import app.api.model.CouponInfo;
import ordering.IndexComparator;

/** Builds the indexed coupon sections from the API result. */
public final class CouponBookListCallback implements PinnarApiHelper.ApiCallback {

    public final CouponBookChildActivity activity;

    public CouponBookListCallback(final CouponBookChildActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onError(final BaseResponse response) {
        final PinnarBaseActivity activity = this.activity;
        activity.hideLoading();
        activity.showErrorMessage(response.getErrorMessage(activity));
    }

    @Override
    public final void onSuccess(final Object result) {
        // Unchecked cast: the result must be a List of CouponInfo, or the loop below throws
        // ClassCastException.
        final List<CouponInfo> coupons = (List<CouponInfo>) result;
        final CouponBookChildActivity activity = this.activity;
        activity.hideLoading();
        // Replaced with a new list rather than cleared, so the adapter attached below sees only
        // this result's sections.
        activity.sections = new ArrayList<>();
        final ArrayList<String> indexKeys = new ArrayList<>();
        for (final CouponInfo coupon : coupons) {
            // Keeps keys in first-seen order without duplicates. For example, index texts A, B, A
            // give [A, B]. contains is a linear scan, so this step grows with the square of the
            // coupon count.
            if (!indexKeys.contains(coupon.indexText)) {
                indexKeys.add(coupon.indexText);
            }
        }
        Collections.sort(indexKeys, new IndexComparator(1));
        final ListIndexView indexView = activity.listIndexView;
        // The sorted keys are appended to whatever labels the view already holds.
        indexView.indexLabels.addAll(indexKeys);
        // Positions are set to null before invalidate requests a redraw, so no positions from
        // earlier labels are kept.
        indexView.indexPositions = null;
        indexView.invalidate();
        // Only coupon books that are not the user's own reserve footerHeight of bottom padding on
        // the index view.
        if (!activity.couponData.isMyCoupon) {
            activity.listIndexView.setPaddingBottom(CouponBookChildActivity.footerHeight);
        }
        // インデックスごとにクーポンをまとめる
        for (final String key : indexKeys) {
            // Each section gets every coupon whose index text equals the key, in the coupons'
            // original order. For example, coupons A1, B1, A2 give A: [A1, A2] and B: [B1] if the
            // comparator puts A first.
            final CouponBookChildActivity.CouponSection section = new CouponBookChildActivity.CouponSection();
            section.title = key;
            final ArrayList<CouponInfo> items = new ArrayList<>();
            for (final CouponInfo coupon : coupons) {
                if (key.equals(coupon.indexText)) {
                    items.add(coupon);
                }
            }
            section.coupons = items;
            activity.sections.add(section);
        }
        // The adapter is attached only after every section is built, and the content is shown
        // last.
        activity.recyclerView.setAdapter(activity.adapter);
        activity.contentLayout.setVisibility(View.VISIBLE);
    }
}
