/*
 * Shows a facility's name, address, hours, days off and note, and enables its two coupon buttons
 * from the coupon it holds. onCreate binds the views and click listeners, then picks a data source
 * from the intent. A serialized shop is shown at once; otherwise the facility is fetched by the
 * coupon's ids or by a bare shop id, with a loading view shown while FacilityDetailApiCallback
 * works. shopData and couponData are the screen's state, and both click listeners are given this
 * activity.
 */
package jp.co.bralavel.app.pinnar.map;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.api.model.CouponInfo;
import app.api.model.Shop;
import app.util.AppUtils;

import jp.co.bralavel.app.pinnar.PinnarBaseActivity;
import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;

/**
 * Detail of a facility published as a coupon book (EXTRA_SHOPDATA, EXTRA_COUPONDATA). The coupon
 * book can be saved to my coupons (app.listeners.ClickActionListener type 2) and its coupons
 * opened (common.ClickActionListener type 2). Without the shop in the intent, the facility is
 * loaded with special_coupon_detail.
 */
public class FacilityDetailActivity extends PinnarBaseActivity {

    /**
     * Assigned only in showShopData, so it stays null until a shop has been shown.
     */
    public Shop shopData;
    public CouponInfo couponData;

    public View couponBookButton;
    public View showCoupon;

    public TextView nameText;
    public TextView addressText;
    public TextView businessTimeText;
    public TextView dayoffText;
    public TextView noteText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_facility_detail);

        nameText = (TextView) findViewById(R.id.facilitydetail_name);
        addressText = (TextView) findViewById(R.id.facilitydetail_address);
        businessTimeText = (TextView) findViewById(R.id.facilitydetail_businesstime);
        dayoffText = (TextView) findViewById(R.id.facilitydetail_dayoff);
        noteText = (TextView) findViewById(R.id.facilitydetail_note);
        couponBookButton = findViewById(R.id.facilitydetail_couponbook);
        showCoupon = findViewById(R.id.facilitydetail_showcoupon);

        // Listeners go on before any data is known; enabling the buttons is left to showShopData.
        AppUtils.setSafeClickListener(couponBookButton, new app.listeners.ClickActionListener(this, 2));
        AppUtils.setSafeClickListener(showCoupon, new jp.co.bralavel.app.pinnar.common.ClickActionListener(this, 2));

        Shop shop = (Shop) getIntent().getSerializableExtra("EXTRA_SHOPDATA");
        CouponInfo coupon = (CouponInfo) getIntent().getSerializableExtra("EXTRA_COUPONDATA");
        // A shop in the intent wins even when a coupon is also present, and no fetch runs. With
        // none of the three extras, nothing is loaded.
        if (shop != null) {
            showShopData(shop, coupon);
        } else if (coupon != null) {
            // Stored before the fetch so that a later showShopData call with a null coupon keeps
            // it.
            couponData = coupon;
            showLoading();
            PinnarApiHelper.fetchShopList(toString(), PinnarApiHelper.ShopType.FACILITY, coupon.shopId,
                    coupon.couponId, new FacilityDetailApiCallback(this));
        } else if (getIntent().getStringExtra("EXTRA_SHOP_ID") != null) {
            // The map's facility pins and cards hand only the shop id.
            showLoading();
            // No coupon id is known on this path, so an empty one is passed and the lookup rests
            // on the shop id alone.
            PinnarApiHelper.fetchShopList(toString(), PinnarApiHelper.ShopType.FACILITY,
                    getIntent().getStringExtra("EXTRA_SHOP_ID"), "", new FacilityDetailApiCallback(this));
        }
    }

    /** Shows the facility; a null coupon keeps the one the screen already has. */
    public final void showShopData(Shop shop, CouponInfo coupon) {
        // shop is dereferenced directly below, so callers must pass a non-null shop.
        shopData = shop;
        if (coupon != null) {
            couponData = coupon;
        }
        nameText.setText(shop.shopName);
        addressText.setText(shop.shopAddress);
        businessTimeText.setText(shop.businessTime);
        dayoffText.setText(shop.dayoff);
        noteText.setText(shop.shopNote);
        // A coupon book already in my coupons can't be saved again.
        couponBookButton.setEnabled(couponData != null && !couponData.isMyCoupon);
        // Opening coupons needs only a held coupon, whether or not it is already saved.
        showCoupon.setEnabled(couponData != null);
    }
}
