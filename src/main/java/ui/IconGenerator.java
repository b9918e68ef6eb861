/*
 * Renders views into bitmaps. A FrameLayout container holds a single wrap-content view and can
 * have a drawable background, whose padding insets the content. makeIcon measures the container
 * with no limit, lays it out at that size and draws it into a new transparent ARGB bitmap. A
 * TextView is the content from construction on, so mTextView is usable at once.
 */
package ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Draws marker icons from views: a content view inside a container with an optional background,
 * measured at its natural size and drawn into a bitmap.
 */
public class IconGenerator {
    public final Context mContext;
    public final FrameLayout mContainer;
    public View mContentView;
    /**
     * The content view when it is a text view, so callers can set the text; null otherwise.
     */
    public TextView mTextView;

    public IconGenerator(Context context) {
        mContext = context;
        mContainer = new FrameLayout(context);
        TextView textView = new TextView(context);
        // The default content, so text icons work without further setup.
        setContentView(textView);
    }

    /**
     * Puts the view in the container in place of the previous content.
     */
    public void setContentView(View contentView) {
        // Only one view is held at a time; the previous one is detached.
        mContainer.removeAllViews();
        mContainer.addView(contentView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mContentView = contentView;
        // Reset to null for other views, so an old text view is not left behind.
        mTextView = contentView instanceof TextView ? (TextView) contentView : null;
    }

    /**
     * The container's background; its padding becomes the container's padding. Null removes it.
     */
    public void setBackground(Drawable background) {
        mContainer.setBackground(background);
        if (background != null) {
            Rect padding = new Rect();
            // getPadding fills the rect with the drawable's padding; a drawable without padding
            // leaves it at zero.
            background.getPadding(padding);
            mContainer.setPadding(padding.left, padding.top, padding.right, padding.bottom);
        } else {
            // Cleared, so padding from an earlier background does not remain.
            mContainer.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Draws the container at its measured size; an empty container gives a 1x1 bitmap.
     */
    public Bitmap makeIcon() {
        // UNSPECIFIED lets the container take its natural size, with no limit.
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mContainer.measure(unspecified, unspecified);
        // A zero measure becomes 1, because Bitmap.createBitmap rejects a zero width or height.
        int width = Math.max(1, mContainer.getMeasuredWidth());
        int height = Math.max(1, mContainer.getMeasuredHeight());
        mContainer.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Fills with fully transparent pixels, so only what the views draw is visible.
        bitmap.eraseColor(0);
        // Draws the container, background included, at the laid-out size.
        mContainer.draw(new Canvas(bitmap));
        return bitmap;
    }
}
