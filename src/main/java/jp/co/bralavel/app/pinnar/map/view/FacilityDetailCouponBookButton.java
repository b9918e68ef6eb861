/*
 * A fixed-size coupon book button: applyAttributes styles it from a styleable width, dimension
 * resources and drawables, and onMeasure forces that width and a shared height. setEnabled swaps
 * the label between the normal text and the saved text. When attached, it turns off clipping on
 * its parent so drawing beyond the button's bounds stays visible.
 */
package jp.co.bralavel.app.pinnar.map.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import app.core.MainApplication;
import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.view.CustomButton;
import app.util.AppUtils;

public class FacilityDetailCouponBookButton extends CustomButton {

    /**
     * Zero until applyAttributes sets it; onMeasure uses it as the exact width.
     */
    public int buttonWidth;

    /**
     * Shared by every instance and loaded once from the application's resources.
     */
    public static final int BUTTON_HEIGHT;

    static {
        String s = App.TAG;
        Resources resources = ((App) MainApplication.instance).getResources();
        BUTTON_HEIGHT = resources.getDimensionPixelSize(R.dimen.facilitydetailcouponbookbutton_height);
    }

    public FacilityDetailCouponBookButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void applyAttributes(AttributeSet attrs) {
        super.applyAttributes(attrs);

        Resources res = getResources();
        // Reads the couponBookButtonWidth attribute, falling back to a dimension resource when it
        // is absent.
        TypedArray attr = getContext().obtainStyledAttributes(attrs, R.styleable.FacilityDetailCouponBookButton);

        // 0: ボタンの幅
        buttonWidth = attr.getDimensionPixelSize(R.styleable.FacilityDetailCouponBookButton_couponBookButtonWidth,
                res.getDimensionPixelSize(R.dimen.facilitydetailcouponbookbutton_width));

        // The TypedArray is handed back here, so no read may follow.
        attr.recycle();

        setGravity(Gravity.CENTER_VERTICAL);

        setBackground(2131230935);
        // Zero padding gives the whole fixed measured size to the content.
        setPadding(0, 0, 0, 0);
        setDrawable(2131230937);
        setDrawableSpacing(res.getDimensionPixelSize(R.dimen.facilitydetailcouponbookbutton_spacing));
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.facilitydetailcouponbookbutton_textcolor));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(R.dimen.facilitydetailcouponbookbutton_textsize));
        textView.setMaxLines(2);
        setText(R.string.facilitydetailcouponbookbutton);

        // Separate background and icon resources for the disabled state.
        setDisabledBackground(2131230936);
        setDisabledDrawable(2131230938);

        {
            // アイコン画像の実サイズに合わせる
            int[] size = AppUtils.getResourceDimensions(getContext(), 2131230937);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)drawableView.getLayoutParams();
            lp.width = size[0];
            lp.height = size[1];
            // A negative margin of 5dp shifts the icon left of where the layout would place it,
            // and requestLayout applies the changed params.
            lp.leftMargin = -AppUtils.dpToPx(5f);
            drawableView.requestLayout();
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The incoming specs are ignored: the button is always exactly buttonWidth by
        // BUTTON_HEIGHT, whatever the parent offers.
        super.onMeasure(MeasureSpec.makeMeasureSpec(buttonWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(BUTTON_HEIGHT, MeasureSpec.EXACTLY));
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The cast assumes the parent is a ViewGroup.
        ViewGroup parent = (ViewGroup)getParent();
        parent.setClipChildren(false);
        parent.setClipToPadding(false);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Disabled means saved here, so the label switches to the saved text and switches back
        // when the button is enabled again.
        setText(enabled ?
                R.string.facilitydetailcouponbookbutton :
                R.string.facilitydetailcouponbookbutton_saved);
    }
}
