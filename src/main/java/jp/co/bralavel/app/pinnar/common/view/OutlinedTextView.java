/*
 * Draws a text view's text with a white outline: after the normal draw the canvas is cleared, and
 * the text is drawn twice at the same baseline from x 0, first as a thick white stroke, then
 * filled in the current text color over it.
 */
package jp.co.bralavel.app.pinnar.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;

import androidx.appcompat.widget.AppCompatTextView;

public final class OutlinedTextView extends AppCompatTextView {
  
  public OutlinedTextView(Context context) {
    super(context, null);
  }
  
  @Override
  public final void draw(Canvas canvas) {
    super.draw(canvas);
    
    // 通常の描画を消して、白い縁取り付きで文字を描き直す。
    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
    
    final String text = (String) getText();
    final int color = getCurrentTextColor();
    final int textSize = (int) getTextSize();
    final Paint paint = new Paint();
    paint.setAntiAlias(true);
    paint.setTextSize(textSize);
    paint.setTextAlign(Paint.Align.LEFT);
    
    // Stroke width is a third of the text size, rounded; a 30px size gives a 10px stroke, which
    // reaches 5px outside each glyph edge.
    paint.setStrokeWidth(Math.round((float) textSize / 3));
    paint.setStrokeJoin(Paint.Join.ROUND);
    paint.setStrokeCap(Paint.Cap.ROUND);
    // 縁の色
    paint.setColor(Color.WHITE);
    // 縁だけ塗る
    paint.setStyle(Paint.Style.STROKE);
    final Rect bounds = new Rect();
    paint.getTextBounds(text, 0, text.length(), bounds);
    // Glyph bounds are relative to the baseline, so subtracting bounds.bottom centers the box:
    // height 100 with top -20 and bottom 4 gives y 58, and the box spans 38 to 62 around 50.
    int y = getHeight() / 2 + bounds.height() / 2 - bounds.bottom;
    canvas.drawText(text, 0, y, paint);
    
    // 文字
    paint.setStrokeWidth(0);
    // 文字の色
    paint.setColor(color);
    // 塗りつぶし
    paint.setStyle(Paint.Style.FILL);
    canvas.drawText(text, 0, y, paint);
  }
}
