/*
 * Clips its drawing to a rounded rectangle with the radius from setCornersRadius; at zero or below
 * it draws as a plain image view. The clip path is rebuilt from the current size on every draw, so
 * it follows size changes with no other hook.
 */
package jp.co.bralavel.app.pinnar.movie.view.record;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ギャラリーサムネイル: the newest video of the gallery, with rounded corners (none for the
 * placeholder icon). A tap opens the gallery picker.
 */
public class GalleryThumbView extends AppCompatImageView {
    /** Corner radius of a real thumbnail, in pixels. */
    public static final float CORNERS_RADIUS = 12f;

    /**
     * Starts at 0, so there is no rounding until setCornersRadius is called.
     */
    public float cornersRadius;
    public final Path clipPath = new Path();
    public final RectF bounds = new RectF();

    public GalleryThumbView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // CENTER_CROP fills the whole view, so the rounded corners cut the image itself rather
        // than empty space.
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setCornersRadius(float radius) {
        this.cornersRadius = radius;
        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (cornersRadius > 0f) {
            bounds.set(0, 0, getWidth(), getHeight());
            clipPath.reset();
            clipPath.addRoundRect(bounds, cornersRadius, cornersRadius, Path.Direction.CW);
            // The clip is set before super.onDraw, so image pixels outside the rounded corners are
            // never drawn.
            canvas.clipPath(clipPath);
        }
        super.onDraw(canvas);
    }
}
