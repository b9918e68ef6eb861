/*
 * Draws a fixed-height header with a centered title, an optional one-line detail line under it,
 * and up to one button on each side, over a solid color or a vertical gradient. The constructor
 * reads the XML attributes and builds the title column. It then runs the same public setters
 * callers use later, so setText, setLeftView, setRightView and setMapMode behave the same from XML
 * and from code. Each side button is built by createButton from an integer type 1–9, gets a
 * matching view id from setViewId, and reports clicks through a HeaderClickListener to the single
 * HeaderListener set on the view. updateMargins keeps the title column clear of both buttons after
 * each button change.
 */
package jp.co.bralavel.app.pinnar.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.MainApplication;
import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.MapMode;
import androidx.core.content.ContextCompat;
import app.util.AppUtils;

public class HeaderView extends FrameLayout {

    /**
     * Read once when the class loads, from the application's resources, so MainApplication.application
     * must already be set before any HeaderView class use.
     */
    public static final int HEIGHT = ((App) MainApplication.application).getResources().getDimensionPixelSize(R.dimen.headerview_height);

    /**
     * True only when the layout supplied headerColor. It makes setMapMode paint that flat color
     * and ignore the map mode's gradient.
     */
    public boolean hasColor;
    /**
     * Read only while hasColor is true. Otherwise it stays 0 and setMapMode does not use it.
     */
    public int color;
    /**
     * Current side buttons, or null when the requested type has no button, for example type 0, the
     * attribute default. setLeftView and setRightView replace them with new views rather than
     * reusing them.
     */
    public View leftView;
    public View rightView;
    public TextView titleView;
    public TextView detailView;
    /**
     * Background paint used by onDraw. setMapMode creates it on its first call and reconfigures
     * the same object on later calls.
     */
    public Paint paint;

    /**
     * Receives every button click; clicks made while it is null are dropped.
     */
    public HeaderListener listener;

    public enum Place {
        LEFT, RIGHT
    }

    public interface HeaderListener {
        void onClose();
        void onCancel();
        void onArrow();
        void onHelp();
        void onFavorite();
        void onFavoriteSave();
        void onSave();
        void onUpload();
        void onTrimVideoNext();
    }

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // In layout previews the constructor returns before reading attributes or building any
        // child views.
        if (isInEditMode()) {
            return;
        }

        String title = null;
        String detailTitle = null;
        MapMode mapMode = MapMode.OUTDOOR;
        int leftViewType = 0;
        int rightViewType = 0;
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.HeaderView);
        mapMode = MapMode.fromValue(a.getInt(R.styleable.HeaderView_headerMapMode, MapMode.OUTDOOR.ordinal()));
        hasColor = a.hasValue(R.styleable.HeaderView_headerColor);
        if (hasColor) {
            color = a.getColor(R.styleable.HeaderView_headerColor, Color.TRANSPARENT);
        }
        title = a.getString(R.styleable.HeaderView_headerTitle);
        detailTitle = a.getString(R.styleable.HeaderView_headerDetailTitle);
        // Side button types default to 0, which createButton maps to no button at all.
        leftViewType = a.getInt(R.styleable.HeaderView_headerLeftViewType, 0);
        rightViewType = a.getInt(R.styleable.HeaderView_headerRightViewType, 0);
        a.recycle();
        // FrameLayout skips onDraw by default; clearing this flag lets onDraw paint the background
        // rectangle.
        setWillNotDraw(false);

        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);

        titleView = new TextView(getContext());
        titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.headerview_textcolor));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.headerview_textsize));
        titleView.setMaxLines(1);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(Gravity.CENTER);
        layout.addView(titleView);

        detailView = new TextView(getContext());
        detailView.setTextColor(ContextCompat.getColor(getContext(), R.color.headerview_textcolor));
        detailView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.headerview_small_textsize));
        detailView.setMaxLines(1);
        detailView.setEllipsize(TextUtils.TruncateAt.END);
        detailView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        titleParams.topMargin = -AppUtils.dpToPx(2);
        layout.addView(detailView, titleParams);

        // The column spans the full width and is centered vertically; updateMargins later insets
        // it from both sides.
        addView(layout, new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT,
                Gravity.CENTER
        ));

        // The views exist before these setters run. setDetailText hides the detail line when
        // detailTitle is null or empty.
        setText(title);
        setDetailText(detailTitle);
        setLeftView(leftViewType);
        setRightView(rightViewType);
        setMapMode(mapMode);
    }

    // View types: 1 close, 2 cancel, 3 arrow, 4 help, 5 favorite, 6 favorite save, 7 save, 8 upload, 9 trim-video next
    public static void setViewId(View view, int type) {
        // Any type outside 1–9 leaves the view's id unchanged.
        switch (type) {
            case 1:
                view.setId(R.id.close);
                break;
            case 2:
                view.setId(R.id.cancel);
                break;
            case 3:
                view.setId(R.id.arrow);
                break;
            case 4:
                view.setId(R.id.help);
                break;
            case 5:
                view.setId(R.id.favorite);
                break;
            case 6:
                view.setId(R.id.favorite_save);
                break;
            case 7:
                view.setId(R.id.save);
                break;
            case 8:
                view.setId(R.id.upload);
                break;
            case 9:
                view.setId(R.id.trimvideo_next);
                break;
        }
    }

    /**
     * Builds the view for a button type: ImageViews for 1, 3, 4 and 5, TextViews for 2, 6, 7, 8
     * and 9, and null with no side effects for any other type. Besides padding the button, it
     * resets this header's own padding, so the most recently created button decides it. Types 6
     * and 9 leave an 8dp right inset, and every other type clears it.
     */
    public final View createButton(int type, Place place) {
        View view = null;

        switch (type) {
            case 1:
                ImageView imageView = new ImageView(getContext());
                imageView.setImageResource(R.drawable.headerview_close);
                view = imageView;
                break;
            case 2:
                TextView textView = new TextView(getContext());
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.headerview_textcolor));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.headerview_small_textsize));
                textView.setText(R.string.headerview_cancel);
                view = textView;
                break;
            case 3:
                imageView = new ImageView(getContext());
                imageView.setImageResource(R.drawable.headerview_arrow);
                view = imageView;
                break;
            case 4:
                imageView = new ImageView(getContext());
                imageView.setImageResource(R.drawable.headerview_help);
                view = imageView;
                break;
            case 5:
                imageView = new ImageView(getContext());
                imageView.setImageResource(R.drawable.headerview_favorite);
                view = imageView;
                break;
            case 6:
                textView = new TextView(getContext());
                textView.setBackgroundResource(R.drawable.headerview_favorite_save_background);
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.headerview_favorite_save_textcolor));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.headerview_small_textsize));
                textView.setText(R.string.headerview_favorite_save);
                view = textView;
                break;
            case 7:
                textView = new TextView(getContext());
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.headerview_textcolor));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.headerview_small_textsize));
                textView.setText(R.string.headerview_save);
                view = textView;
                break;
            case 8:
                textView = new TextView(getContext());
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.headerview_textcolor));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.headerview_small_textsize));
                textView.setText(R.string.headerview_upload);
                view = textView;
                break;
            case 9:
                textView = new TextView(getContext());
                textView.setBackgroundResource(R.drawable.headerview_trimvideo_next_background);
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.headerview_textcolor));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.headerview_small_textsize));
                textView.setText(R.string.headerview_trimvideo_next);
                textView.setGravity(Gravity.CENTER_HORIZONTAL);
                view = textView;
                break;
        }

        if (view != null) {
            if (type == 6) {
                view.setPadding(
                        AppUtils.dpToPx(15),
                        AppUtils.dpToPx(6.5f),
                        AppUtils.dpToPx(15),
                        AppUtils.dpToPx(6.5f)
                );
                setPadding(
                        0,
                        0,
                        AppUtils.dpToPx(8),
                        0
                );
            }
            else if (type == 9) {
                view.setPadding(
                        AppUtils.dpToPx(5),
                        AppUtils.dpToPx(6.5f),
                        AppUtils.dpToPx(5),
                        AppUtils.dpToPx(6.5f)
                );
                // Keeps the trim-video button at least 54dp wide even when its label is short.
                view.setMinimumWidth(AppUtils.dpToPx(54));
                setPadding(
                        0,
                        0,
                        AppUtils.dpToPx(8),
                        0
                );
            }
            else {
                int left = AppUtils.dpToPx(15);
                int top = AppUtils.dpToPx(13);
                int right = AppUtils.dpToPx(15);
                int bottom = AppUtils.dpToPx(13);
                // The arrow gets 22dp instead of 15dp on the side facing the title: left placement
                // widens its right padding, right placement its left.
                if (type == 3) {
                    if (place == Place.LEFT) {
                        right = AppUtils.dpToPx(22);
                    }
                    else if (place == Place.RIGHT) {
                        left = AppUtils.dpToPx(22);
                    }
                }
                view.setPadding(left, top, right, bottom);
                setPadding(
                        0,
                        0,
                        0,
                        0
                );
            }
            // The listener remembers this type, so the same type number that chose the look also
            // chooses the callback.
            AppUtils.setSafeClickListener(view, new HeaderClickListener(type));
        }

        return view;
    }

    /**
     * Maps the button type captured at creation to one HeaderListener method. It reads the outer
     * listener field at click time, so setListener may be called after the buttons exist.
     */
    private class HeaderClickListener implements View.OnClickListener {

        private int type;

        HeaderClickListener(int type) {
            this.type = type;
        }

        @Override
        public void onClick(View v) {
            if (listener == null) {
                return;
            }
            switch (type) {
                case 1:
                    listener.onClose();
                    break;
                case 2:
                    listener.onCancel();
                    break;
                case 3:
                    listener.onArrow();
                    break;
                case 4:
                    listener.onHelp();
                    break;
                case 5:
                    listener.onFavorite();
                    break;
                case 6:
                    listener.onFavoriteSave();
                    break;
                case 7:
                    listener.onSave();
                    break;
                case 8:
                    listener.onUpload();
                    break;
                case 9:
                    listener.onTrimVideoNext();
                    break;
            }
        }
    }

    /**
     * Disabling also recolors text buttons to the disabled text color, while image buttons only
     * change their enabled state. A null view is ignored, so the call does nothing when that side
     * has no button.
     */
    public final void setViewEnabled(View view, boolean enabled) {
        if (view != null) {
            view.setEnabled(enabled);
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(ContextCompat.getColor(getContext(), enabled? R.color.headerview_textcolor : R.color.headerview_disabled_textcolor));
            }
        }
    }

    /**
     * Measures each side button with no size limit and applies the widest width, but at least 5dp,
     * as both the left and right margin of the title column. This keeps the title centered on the
     * header while clearing the wider button. Example: a 48px left button, an 80px right button
     * and 5dp = 10px give margins of 80px on both sides.
     */
    public final void updateMargins() {
        int margin = AppUtils.dpToPx(5);
        if (leftView != null) {
            leftView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            margin = Math.max(margin, leftView.getMeasuredWidth());
        }
        if (rightView != null) {
            rightView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            margin = Math.max(margin, rightView.getMeasuredWidth());
        }

        // titleView's parent is the vertical column built in the constructor, whose FrameLayout
        // params carry margins.
        View view = (View)titleView.getParent();
        MarginLayoutParams marginParams = (MarginLayoutParams)view.getLayoutParams();
        marginParams.leftMargin = marginParams.rightMargin = margin;
        view.requestLayout();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Fills the whole header with the color or gradient prepared by setMapMode, and the
        // children then draw on top.
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is always HEIGHT pixels whatever the parent offers; the width follows the
        // parent's spec.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(HEIGHT, MeasureSpec.EXACTLY));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        // Consumes every touch that reaches the header itself so it does not fall through to views
        // behind it.
        return true;
    }

    /**
     * Resolves the string and goes through the CharSequence overload, so the detail line's
     * visibility follows the text here too.
     */
    public void setDetailText(int resId) {
        setDetailText(getContext().getString(resId));
    }

    /**
     * Removes the old left button before creating the new one, then recomputes the margins.
     * Passing a type without a button just clears this side.
     */
    public void setLeftView(int viewType) {
        if (leftView != null) {
            AppUtils.removeFromParent(leftView);
        }
        leftView = createButton(viewType, Place.LEFT);
        if (leftView != null) {
            addView(leftView, new LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER_VERTICAL
            ));
            setViewId(leftView, viewType);
        }
        updateMargins();
    }

    public void setLeftViewEnabled(boolean enabled) {
        setViewEnabled(leftView, enabled);
    }

    public void setListener(HeaderListener listener) {
        this.listener = listener;
    }

    /**
     * With hasColor the paint is a plain fill of color and mapMode is ignored. Otherwise a
     * vertical gradient from the mode's start color to its end color runs from y=0 down to the
     * mapoutdoorheaderview_normal_height dimension. CLAMP repeats the end color below that if the
     * header is taller.
     */
    public void setMapMode(MapMode mapMode) {
        if (paint == null) {
            paint = new Paint();
        }
        if (hasColor) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(color);
        }
        else {
            int startColor = mapMode.getHeaderViewLinearGradientStartColor();
            int endColor = mapMode.getHeaderViewLinearGradientEndColor();
            int colors[] = {startColor, endColor};
            Shader shader = new LinearGradient(0, 0, 0, getResources().getDimension(R.dimen.mapoutdoorheaderview_normal_height), colors, null, Shader.TileMode.CLAMP);
            paint.setShader(shader);
        }
        // Redraws the background with the updated paint.
        invalidate();
    }

    /**
     * Same as setLeftView, but pins the button to the right edge and passes Place.RIGHT, which
     * changes only the arrow's padding.
     */
    public void setRightView(int viewType) {
        if (rightView != null) {
            AppUtils.removeFromParent(rightView);
        }
        rightView = createButton(viewType, Place.RIGHT);
        if (rightView != null) {
            addView(rightView, new LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER_VERTICAL | Gravity.RIGHT
            ));
            setViewId(rightView, viewType);
        }
        updateMargins();
    }

    public void setRightViewEnabled(final boolean enabled) {
        setViewEnabled(rightView, enabled);
    }

    public void setText(int resId) {
        titleView.setText(resId);
    }

    public CharSequence getDetailText() {
        return detailView.getText();
    }

    public CharSequence getText() {
        return titleView.getText();
    }

    public void setDetailText(CharSequence title) {
        detailView.setText(title);
        // GONE rather than INVISIBLE, so an empty detail line takes no space and the title is
        // centered vertically on its own.
        detailView.setVisibility(TextUtils.isEmpty(title)? GONE : VISIBLE);
    }

    public void setText(CharSequence title) {
        titleView.setText(title);
    }
}
