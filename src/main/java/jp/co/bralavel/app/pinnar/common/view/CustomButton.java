/*
 * Builds a button from a LinearLayout holding a TextView and, once a non-zero icon is given, an
 * ImageView. It keeps an enabled and a disabled set of background, icon and text color. Each
 * setter stores its value and applies it only when the current enabled state matches, and
 * setEnabled reapplies the set for the new state. setDrawableLayout and setDrawableSpacing place
 * the icon by reordering the children and setting margins on the text. Everything depends on
 * textView, which applyAttributes creates first and skips in the layout editor.
 */
package jp.co.bralavel.app.pinnar.common.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import app.core.MainApplication;
import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.R;

/**
 * ボタン用のビューです.
 * <p>
 * 有効時と無効時で、背景・Drawable・文字色の表示を切り替えます.
 * <ul>
 *     <li>有効時:{@link #setBackground(int)}と{@link #setDrawable(int)}で設定した表示</li>
 *     <li>無効時:{@link #setDisabledBackground(int)}と{@link #setDisabledDrawable(int)}で設定した表示</li>
 * </ul>
 * </p>
 */
public class CustomButton extends LinearLayout {
    /**
     * Tint for the icon when disabled without its own disabled icon. It is resolved once, at class
     * load, from MainApplication.instance cast to App, so that instance must already exist.
     */
    public static final int disabledColorFilter = ContextCompat.getColor(((App) MainApplication.instance), R.color.custombutton_disabled_drawable_colorfilter);
    /**
     * Position codes are 0 start, 1 top, 2 end and 3 bottom; a resource id of 0 means none.
     */
    public int backgroundResId, drawableResId, drawablePosition, drawableSpacing, textColor, disabledBackgroundResId, disabledDrawableResId, disabledTextColor;
    public TextView textView;
    public ImageView drawableView;

    public CustomButton(Context context) {
        super(context);
        // With null attributes, every value read below takes its default.
        applyAttributes(null);
    }

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public void applyAttributes(AttributeSet attrs) {
        // エディタでの表示時は初期化しない
        if (this.isInEditMode()) {
            return;
        }

        //属性値の取り出し
        TypedArray array = this.getContext().obtainStyledAttributes(attrs, R.styleable.CustomButton);
        Resources resources = getResources();
        backgroundResId = array.getResourceId(R.styleable.CustomButton_customButtonBackground, R.drawable.custombutton_background);
        int paddingStart = array.getDimensionPixelSize(R.styleable.CustomButton_customButtonPaddingLeft, resources.getDimensionPixelSize(R.dimen.custombutton_padding_left));
        int paddingTop = array.getDimensionPixelSize(R.styleable.CustomButton_customButtonPaddingTop, resources.getDimensionPixelSize(R.dimen.custombutton_padding_top));
        int paddingEnd = array.getDimensionPixelSize(R.styleable.CustomButton_customButtonPaddingRight, resources.getDimensionPixelSize(R.dimen.custombutton_padding_right));
        int paddingBottom = array.getDimensionPixelSize(R.styleable.CustomButton_customButtonPaddingBottom, resources.getDimensionPixelSize(R.dimen.custombutton_padding_bottom));
        drawableResId = array.getResourceId(R.styleable.CustomButton_customButtonDrawable, 0);
        drawableSpacing = array.getDimensionPixelSize(R.styleable.CustomButton_customButtonDrawableSpacing, resources.getDimensionPixelSize(R.dimen.custombutton_drawable_spacing));
        drawablePosition = array.getInt(R.styleable.CustomButton_customButtonDrawablePosition, /* drawableStart */ 0);
        textColor = array.getColor(R.styleable.CustomButton_customButtonTextColor, ContextCompat.getColor(this.getContext(), R.color.custombutton_textcolor));
        int textSize = array.getDimensionPixelSize(R.styleable.CustomButton_customButtonTextSize, resources.getDimensionPixelSize(R.dimen.custombutton_textsize));
        String text = array.getString(R.styleable.CustomButton_customButtonText);
        disabledBackgroundResId = array.getResourceId(R.styleable.CustomButton_customButtonDisabledBackground, R.drawable.custombutton_disabled_background);
        disabledDrawableResId = array.getResourceId(R.styleable.CustomButton_customButtonDisabledDrawable, 0);
        disabledTextColor = array.getColor(R.styleable.CustomButton_customButtonDisabledTextColor, ContextCompat.getColor(this.getContext(), R.color.custombutton_textcolor));
        int minWidth = array.getDimensionPixelSize(R.styleable.CustomButton_customButtonMinWidth, resources.getDimensionPixelSize(R.dimen.custombutton_minwidth));
        boolean transparent = array.getBoolean(R.styleable.CustomButton_customButtonBackgroundTransparent, false);
        int maxLines = array.getInt(R.styleable.CustomButton_customButtonMaxLines, 1);
        boolean autoResize = array.getBoolean(R.styleable.CustomButton_customButtonAutoResize, false);
        array.recycle();

        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);

        // The resize variant inflates its TextView from a layout without attaching it, so the
        // addView below adds it once.
        if (!autoResize) {
            textView = new TextView(this.getContext());
        } else {
            textView = ((TextView) (LayoutInflater.from(this.getContext()).inflate(R.layout.custom_resize_button, this, false)));
        }
        // The text view goes in first; setDrawableLayout later reorders it against the icon.
        addView(textView);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setMaxLines(maxLines);
        textView.setEllipsize(TextUtils.TruncateAt.END);

        // Backgrounds are set before setPadding because a background drawable that has padding
        // replaces the view's padding.
        setBackground(backgroundResId);
        setPadding(paddingStart, paddingTop, paddingEnd, paddingBottom);

        // Either setter creates the icon view when its id is non-zero and lays it out by the
        // position read above.
        setDrawable(drawableResId);
        setTextColor(textColor);
        setText(text);
        setDisabledBackground(disabledBackgroundResId);
        setDisabledDrawable(disabledDrawableResId);
        setMinimumWidth(minWidth);

        // Id 0 removes the background in both states.
        if (transparent) {
            // 背景は無し
            setBackground(0);
            setDisabledBackground(0);
        }
    }

    /**
     * Overloads View.setBackground(Drawable) with a resource id; while disabled, the id is only
     * stored until setEnabled(true).
     */
    public void setBackground(int resId) {
        backgroundResId = resId;

        if (isEnabled()) {
            setBackgroundResource(resId);
        }
    }

    public void setDisabledBackground(int resId) {
        disabledBackgroundResId = resId;

        if (!isEnabled()) {
            setBackgroundResource(resId);
        }
    }

    /**
     * Creates the icon view if a disabled icon arrives first; while enabled, it only stores the
     * id.
     */
    public void setDisabledDrawable(int resId) {
        disabledDrawableResId = resId;

        if (disabledDrawableResId != 0 && drawableView == null) {
            addView(drawableView = new ImageView(this.getContext()));

            setDrawableLayout(drawablePosition);
        }

        if (drawableView == null) {
            return;
        }
        if (!isEnabled()) {
            drawableView.setImageResource(resId);
        }
    }

    public void setDisabledTextColor(int color) {
        disabledTextColor = color;

        if (!isEnabled()) {
            textView.setTextColor(color);
        }
    }

    /**
     * While disabled, the id is only stored, and the shown image stays until setEnabled(true).
     */
    public void setDrawable(int resId) {
        drawableResId = resId;

        if (drawableResId != 0 && drawableView == null) {
            addView(drawableView = new ImageView(this.getContext()));

            setDrawableLayout(drawablePosition);
        }
        if (drawableView == null) {
            return;
        }

        if (!isEnabled()) {
            return;
        }

        drawableView.setImageResource(resId);
    }

    /**
     * bringToFront moves a child to the end of the layout order, so start and top put the icon
     * first, and end and bottom put it last. Positions 2 and 3 need the icon view. Other values
     * change only the stored position and the spacing.
     */
    public void setDrawableLayout(int position) {
        drawablePosition = position;

        if (position == /* drawableStart */0) {
            setOrientation(LinearLayout.HORIZONTAL);
            textView.bringToFront();
        } else if (position == /* drawableTop */1) {
            setOrientation(LinearLayout.VERTICAL);
            textView.bringToFront();
        } else if (position == /* drawableEnd */2) {
            setOrientation(LinearLayout.HORIZONTAL);
            drawableView.bringToFront();
        } else if (position == /* drawableBottom */3) {
            setOrientation(LinearLayout.VERTICAL);
            drawableView.bringToFront();
        }

        setDrawableSpacing(this.drawableSpacing);
    }

    /**
     * The gap is the text's margin on the side facing the icon, with all other margins 0. Example:
     * 8 px with position 1 gives topMargin 8. The cast holds because addView gave the text
     * LinearLayout params.
     */
    public void setDrawableSpacing(int px) {
        drawableSpacing = px;

        LayoutParams layoutParams = (LayoutParams) textView.getLayoutParams();
        layoutParams.leftMargin = (drawablePosition == /* drawableStart */0) ? px : 0;
        layoutParams.topMargin = (drawablePosition == /* drawableTop */1) ? px : 0;
        layoutParams.rightMargin = (drawablePosition == /* drawableEnd */2) ? px : 0;
        layoutParams.bottomMargin = (drawablePosition == /* drawableBottom */3) ? px : 0;
        textView.requestLayout();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // super runs first because every setter below checks isEnabled() for the new state.
        super.setEnabled(enabled);

        if (enabled) {
            setBackground(backgroundResId);
            if (drawableView != null) {
                setDrawable(drawableResId);
                // Enabling drops any disabled tint.
                drawableView.clearColorFilter();
            }
            setTextColor(textColor);
        } else {
            setDisabledBackground(disabledBackgroundResId);
            if (drawableView != null) {
                // With no disabled icon, the enabled image stays and is tinted instead.
                if (disabledDrawableResId != 0) {
                    setDisabledDrawable(disabledDrawableResId);
                } else {
                    drawableView.setColorFilter(CustomButton.disabledColorFilter);
                }
            }
            setDisabledTextColor(disabledTextColor);
        }
    }

    public void setMaxLines(int maxLines) {
        // End ellipsizing, set at creation, still applies.
        textView.setMaxLines(maxLines);
    }

    public void setText(int resId) {
        textView.setText(resId);
    }

    public void setTextColor(int color) {
        textColor = color;

        if (isEnabled()) {
            textView.setTextColor(color);
        }
    }

    /**
     * A null from an unset text attribute shows empty text.
     */
    public void setText(CharSequence text) {
        textView.setText(text);
    }
}
