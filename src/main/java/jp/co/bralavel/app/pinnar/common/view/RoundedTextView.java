/*
 * A single-line, end-ellipsized label with a rounded background, a fixed height and an optional
 * icon at its right edge. The constructor picks one of three icon bitmaps from roundedIconType,
 * widens the right padding so text stops before the icon, and prepares the drawing rectangles.
 * onSizeChanged places the icon whenever the size changes, and onDraw draws it over the text.
 */
package jp.co.bralavel.app.pinnar.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import jp.co.bralavel.app.pinnar.R;
import app.util.AppUtils;

public class RoundedTextView extends AppCompatTextView {

    public int height;
    public int paddingLeft;
    public int paddingRight;
    public Bitmap icon;
    public Paint iconPaint;
    public Rect iconSourceRect;
    public Rect iconDestRect;

    public RoundedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.RoundedTextView);
        int defHeight = getResources().getDimensionPixelSize(R.dimen.roundedtextview_height);
        int defPaddingLeft = getResources().getDimensionPixelSize(R.dimen.roundedtextview_padding_left);
        int defPaddingRight = getResources().getDimensionPixelSize(R.dimen.roundedtextview_padding_right);
        height = a.getDimensionPixelSize(R.styleable.RoundedTextView_roundedHeight, defHeight);
        paddingLeft = a.getDimensionPixelSize(R.styleable.RoundedTextView_roundedPaddingLeft, defPaddingLeft);
        paddingRight = a.getDimensionPixelSize(R.styleable.RoundedTextView_roundedPaddingRight, defPaddingRight);
        // Types other than 1, 2 or 3, including the default 0, leave icon null, which skips every
        // icon step below.
        int iconType = a.getInt(R.styleable.RoundedTextView_roundedIconType, 0);
        a.recycle();

        if (iconType == 1) {
            icon = BitmapFactory.decodeResource(getResources(), R.drawable.roundedtextview_icon_1);
        }
        else if (iconType == 2) {
            icon = BitmapFactory.decodeResource(getResources(), R.drawable.roundedtextview_icon_2);
        }
        else if (iconType == 3) {
            icon = BitmapFactory.decodeResource(getResources(), R.drawable.roundedtextview_icon_3);
        }

        setBackgroundResource(R.drawable.roundedtextview_background);
        // Reserve room on the right for the icon
        setPadding(paddingLeft, 0, paddingRight + (icon != null? icon.getWidth() + AppUtils.dpToPx(10) : 0), 0);
        setGravity(Gravity.CENTER_VERTICAL);
        setMaxLines(1);
        setEllipsize(TextUtils.TruncateAt.END);

        // The paint and rectangles exist only when there is an icon; every later use checks icon
        // first.
        if (icon != null) {
            iconPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
            iconSourceRect = new Rect(0, 0, icon.getWidth(), icon.getHeight());
            iconDestRect = new Rect();
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (icon != null) {
            // Scales the whole bitmap into iconDestRect, which onSizeChanged sets before the first
            // draw.
            canvas.drawBitmap(icon, iconSourceRect, iconDestRect, iconPaint);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is always the configured height regardless of the parent's spec.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Right-aligns the icon inside paddingRight and centers it vertically. Example: w=300,
        // h=40, a 20x20 icon and paddingRight 12 give the rectangle (268, 10, 288, 30).
        if (icon != null) {
            iconDestRect.set(
                    w - icon.getWidth() - paddingRight,
                    h / 2 - icon.getHeight() / 2,
                    w - paddingRight,
                    h / 2 + icon.getHeight() / 2
            );
        }
    }
}
