/*
 * Shows a coupon count on a CustomButton and disables the button when the book is empty.
 */
package jp.co.bralavel.app.pinnar.map.view;

import android.content.Context;
import android.util.AttributeSet;

import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.view.CustomButton;

/**
 * Coupon-book button of a facility place card; its label shows how many coupons the book holds.
 */
public class PlaceCouponBookButton extends CustomButton {

    public PlaceCouponBookButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChildCouponCount(int count) {
        // Example: a count of 3 is formatted into the placecouponbookbutton_count string; a count
        // of 0 or below also disables the button.
        setText(getContext().getString(R.string.placecouponbookbutton_count, count));
        // An empty book has nothing to open.
        setEnabled(count > 0);
    }
}
