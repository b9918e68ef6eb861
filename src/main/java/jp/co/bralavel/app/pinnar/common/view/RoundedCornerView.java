/*
 * Shows an image with rounded corners by drawing it into an offscreen layer and then clearing
 * every pixel outside a rounded rectangle the size of the view. The radius comes from the
 * roundedCornersRadius attribute (default 0) or setCornersRadius, which also redraws. A radius of
 * 0 or less skips both the layer and the clearing.
 */
package jp.co.bralavel.app.pinnar.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

import jp.co.bralavel.app.pinnar.R;

public class RoundedCornerView extends androidx.appcompat.widget.AppCompatImageView {
  public RectF bounds;
  public float cornersRadius;
  public Path clipPath;
  public Paint clearPaint;

  public RoundedCornerView(final Context context, final AttributeSet attrs) {
    super(context, attrs);
    final TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.RoundedCornerView);
    cornersRadius = attributes.getDimension(R.styleable.RoundedCornerView_roundedCornersRadius, 0);
    attributes.recycle();
    bounds = new RectF();
    clipPath = new Path();
    // INVERSE_WINDING makes the path cover the area outside the rounded rect, so drawing it with
    // the CLEAR paint erases just the corners.
    clipPath.setFillType(Path.FillType.INVERSE_WINDING);
    clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
  }

  @Override
  public final void onDraw(final Canvas canvas) {
    // The layer is only taken when there is something to clear; -1 marks no layer, and
    // restoreToCount sits behind the same radius check.
    final int saveCount = cornersRadius > 0f
        ? canvas.saveLayer(0, 0, getWidth(), getHeight(), null) : -1;
    super.onDraw(canvas);
    // 角丸の外側を透明にする
    if (cornersRadius > 0f) {
      bounds.set(0, 0, getWidth(), getHeight());
      clipPath.reset();
      clipPath.addRoundRect(bounds, cornersRadius, cornersRadius, Path.Direction.CW);
      // CLEAR makes pixels transparent only when the view draws into a layer or a canvas with its
      // own alpha, so the drawing above goes into an offscreen layer.
      canvas.drawPath(clipPath, clearPaint);
      // Restoring composites the layer, now with transparent corners, onto the view's canvas.
      canvas.restoreToCount(saveCount);
    }
  }

  public float getCornersRadius() {
    return cornersRadius;
  }

  public void setCornersRadius(final float cornersRadius) {
    this.cornersRadius = cornersRadius;
    invalidate();
  }
}
