package jp.co.bralavel.app.pinnar.map;

import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.co.bralavel.app.pinnar.PinnarBaseActivity;
import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;
import jp.co.bralavel.app.pinnar.common.view.ListIndexView;
import app.api.model.BaseResponse;
import model.Coupon;
import ordering.IndexComparator;

/** Builds the indexed coupon sections from the API result. */
public final class CouponBookListCallback implements PinnarApiHelper.ResultCallback {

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
        // Index keys keep first-seen order without duplicates, then are sorted; one section is
        // built per key.
        final List<Coupon> coupons = (List<Coupon>) result;
        final CouponBookChildActivity activity = this.activity;
        activity.hideLoading();
        activity.sections = new ArrayList<>();
        final ArrayList<String> indexKeys = new ArrayList<>();
        for (final Coupon coupon : coupons) {
            if (!indexKeys.contains(coupon.indexKey)) {
                indexKeys.add(coupon.indexKey);
            }
        }
        Collections.sort(indexKeys, new IndexComparator(1));
        final ListIndexView indexView = activity.listIndexView;
        // Keys are appended to the existing indexes without clearing them first.
        indexView.indexes.addAll(indexKeys);
        indexView.selected = null;
        indexView.invalidate();
        // The index view leaves room for the footer only when the button is shown.
        if (!activity.config.buttonHidden) {
            activity.listIndexView.setPaddingBottom(CouponBookChildActivity.footerHeight);
        }
        // インデックスごとにクーポンをまとめる
        for (final String key : indexKeys) {
            final CouponBookChildActivity.Section section = new CouponBookChildActivity.Section();
            section.title = key;
            final ArrayList<Coupon> items = new ArrayList<>();
            for (final Coupon coupon : coupons) {
                // Each section scans every coupon, so coupons with a null indexKey are never put
                // in a section.
                if (key.equals(coupon.indexKey)) {
                    items.add(coupon);
                }
            }
            section.items = items;
            activity.sections.add(section);
        }
        activity.recyclerView.setAdapter(activity.adapter);
        activity.contentView.setVisibility(View.VISIBLE);
    }
}
