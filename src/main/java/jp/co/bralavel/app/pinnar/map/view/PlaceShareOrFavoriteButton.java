/*
 * Builds a fixed-size button whose look is chosen by one styled integer attribute: 0 gives a share
 * button and 1 gives a favorite button. applyAttributes reads that attribute, applies the shared
 * styling, and then adds the variant's drawable and text. The share variant starts half
 * transparent and disabled. onMeasure ignores the parent and always measures with the two static
 * pixel sizes.
 */
package jp.co.bralavel.app.pinnar.map.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import app.core.MainApplication;
import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.view.CustomButton;

public class PlaceShareOrFavoriteButton extends CustomButton {

    public static final int buttonHeight;
    public static final int buttonWidth;

    static {
        // The sizes are read once when the class loads, from the application object's resources
        // rather than a view context, so MainApplication.application must already be set before
        // this class is first used.
        Resources resources = ((App) MainApplication.application).getResources();
        buttonWidth = resources.getDimensionPixelSize(R.dimen.placeshareorfavoritebutton_width);
        buttonHeight = resources.getDimensionPixelSize(R.dimen.placeshareorfavoritebutton_height);
    }

    public PlaceShareOrFavoriteButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void applyAttributes(AttributeSet attrs) {
        super.applyAttributes(attrs);

        // The attribute is read by index 0 with a default of 0, so a button declared without it
        // becomes a share button.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.PlaceShareOrFavoriteButton);
        // 0 = share, 1 = favorite
        int type = a.getInt(0, 0);
        // The TypedArray is recycled right away because type has already been copied out and
        // nothing below reads it.
        a.recycle();

        setBackground(2131231354);
        setPadding(0, 0, 0, 0);

        Resources resources = getResources();

        setDrawableSpacing(resources.getDimensionPixelSize(R.dimen.placeshareorfavoritebutton_spacing));

        this.textView.setTextColor(ContextCompat.getColor(getContext(), R.color.placeshareorfavoritebutton_textcolor));
        this.textView.setTextSize(0, resources.getDimension(R.dimen.placeshareorfavoritebutton_textsize));

        // A type other than 0 or 1 keeps only the shared styling above, with no drawable and no
        // text.
        if (type == 0) {
            setDrawable(2131231365);
            setText(R.string.placeshareorfavoritebutton_share);
            setAlpha(0.5F);
            setDisabledTextColor(ContextCompat.getColor((App) MainApplication.application, R.color.custombutton_disabled_drawable_colorfilter));
            setDisabledBackground(2131231354);
            setEnabled(false);
        } else if (type == 1){
            setDrawable(2131231364);
            setText(R.string.placeshareorfavoritebutton_favorite);
        }

    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both incoming specs are discarded and the static sizes become the spec sizes, so the
        // layout params cannot resize this button.
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(PlaceShareOrFavoriteButton.buttonWidth, 1073741824),
                MeasureSpec.makeMeasureSpec(PlaceShareOrFavoriteButton.buttonHeight, 1073741824));
    }

}
