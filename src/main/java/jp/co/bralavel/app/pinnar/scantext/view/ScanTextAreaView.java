/*
 * Draws a dimmed mask over the whole view except one rectangle, outlines that rectangle with a
 * frame drawable and puts a resize handle on its bottom-right corner. The user can drag the
 * rectangle or resize it from the handle, and each drag is clamped to displayArea. The edges live
 * in the left, top, right and bottom fields, which touch handling rewrites and onDraw and
 * getTrimmingAreaRect read. setTopMergin should come before setDisplayArea, which places the
 * rectangle. Both setDisplayArea and setCameraView must be called before the first touch, because
 * onTouchEvent reads displayArea and forwards every event to cameraView.
 */
package jp.co.bralavel.app.pinnar.scantext.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import app.util.AppUtils;

import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.R;

import app.core.MainApplication;

public class ScanTextAreaView extends View {
    static {
        // Runs once at class load and reads sizes from the application's resources rather than a
        // view context, so the application instance must exist before this class is first used.
        // defaultWidth is the screen width minus a margin, e.g. 1080 - 80 = 1000 px.
        Resources resources = ((App) MainApplication.instance).getResources();
        defaultWidth  = AppUtils.getScreenWidth() - resources.getDimensionPixelSize(R.dimen.scantextareaview_trimmingarea_default_width_margin);
        defaultHeight = resources.getDimensionPixelSize(R.dimen.scantextareaview_trimmingarea_default_height);
        minWidth      = resources.getDimensionPixelSize(R.dimen.scantextareaview_trimmingarea_minwidth);
        minHeight     = resources.getDimensionPixelSize(R.dimen.scantextareaview_trimmingarea_minheight);
        targetMargin  = resources.getDimensionPixelSize(R.dimen.scantextareaview_target_margin);
    }

    public final static int defaultWidth;
    public final static int defaultHeight;
    public final static int minWidth;
    public final static int minHeight;
    public final static int targetMargin;

    public interface TrimmingAreaListener {
    }

    /**
     * MOVE drags the whole rectangle and SIZE moves only its right and bottom edges. A null status
     * means the current gesture is ignored.
     */
    public enum Status {MOVE, SIZE}

    public Paint maskPaint;
    public Drawable trimmingFrame;
    public Drawable resizeHandle;

    // state
    public Rect displayArea;
    public Rect trimmingAreaRect;
    /**
     * Edges of the trimming rectangle in this view's pixel coordinates; only setDisplayArea and
     * touch handling change them.
     */
    public int top;
    public int bottom;
    public int left;
    public int right;
    /**
     * Position of the last processed touch event, not only of ACTION_DOWN, so each ACTION_MOVE
     * applies the delta since the previous event.
     */
    public float touchDownX;
    public float touchDownY;
    /**
     * Smallest allowed gap between displayArea.top and the rectangle's top edge, applied both when
     * the rectangle is placed and when it is moved.
     */
    public int topMargin;
    public Status status; //move or size

    public View cameraView;

    public void setListener(TrimmingAreaListener listener) {
    }

    public ScanTextAreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In the layout editor the constructor stops here, so the paint and drawables stay null.
        if(isInEditMode()) {
            return;
        }
        maskPaint = new Paint();
        maskPaint.setStyle(Paint.Style.FILL);
        maskPaint.setColor(ContextCompat.getColor(getContext(), R.color.scantextareaview_background));
        Resources resources = getResources();
        trimmingFrame = ResourcesCompat.getDrawable(resources, R.drawable.scantextareaview_trimmingarea, null);
        resizeHandle = ResourcesCompat.getDrawable(resources, R.drawable.scantextareaview_resizehandle, null);
    }

    private Rect getResizeHandleRect() {
        // The handle's area has the drawable's intrinsic size, sits inside the trimming area at
        // its bottom-right corner, and is rebuilt from the current edges on each call.
        return new Rect(right  - resizeHandle.getIntrinsicWidth(),  bottom - resizeHandle.getIntrinsicHeight(),
                        right,                                      bottom);
    }

    public Rect getTrimmingAreaRect() {
        // One Rect is reused: every call overwrites and returns the same object, so a held
        // reference changes whenever this method runs again.
        if(trimmingAreaRect==null) {
            trimmingAreaRect = new Rect();
        }
        trimmingAreaRect.set(left, top, right, bottom);
        return trimmingAreaRect;
    }

    // public
    public void setCameraView(View cameraView) {
        this.cameraView =cameraView;
    }

    public void setTopMergin(int topMargin) {
        this.topMargin = topMargin;
    }

    public void setDisplayArea(Rect displayArea) {
        this.displayArea = displayArea;
        // Centers the default-sized rectangle, then pushes top down to at least displayArea.top +
        // topMargin. For example, displayArea (0,0,1080,1920) with a 1000x400 default gives left
        // 40 and top 760. The size always stays the default here.
        left = displayArea.left + (int)Math.floor((displayArea.width() -defaultWidth)/2f);
        top  = displayArea.top  + (int)Math.floor((displayArea.height()-defaultHeight)/2f);
        top  = Math.max(top, displayArea.top + topMargin);
        right  = left + defaultWidth;
        bottom = top  + defaultHeight;
    }

    // onEvent & Draw

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        switch(action) {
            case MotionEvent.ACTION_DOWN: {
                touchDownX = event.getX();
                touchDownY = event.getY();
                // The handle lies inside the trimming area, so it is tested first; a touch on it
                // resizes instead of moving.
                if(getResizeHandleRect().contains((int)touchDownX, (int)touchDownY)) {
                    status = Status.SIZE;
                }
                else if(getTrimmingAreaRect().contains((int)touchDownX, (int)touchDownY)) {
                    status = Status.MOVE;
                }
                else {
                    // A touch outside the rectangle starts no gesture, but the event is still
                    // forwarded to cameraView below.
                    status = null;
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // A second pointer cancels the gesture for the rest of the touch; only a new
                // ACTION_DOWN can start another.
                if(event.getPointerCount()>1 || status==null) {
                    status = null;
                    break;
                }
                float diffX = event.getX() - touchDownX;
                float diffY = event.getY() - touchDownY;
                if(status==Status.MOVE) {
                    // float to int
                    int newLeft = (int)(left + diffX);
                    // The casts truncate toward zero, e.g. left 100 with diffX 0.6 gives newLeft
                    // 100.
                    int newTop  = (int)(top  + diffY);
                    int width   = right   - left;
                    int height  = bottom  - top;
                    // 動く範囲に制限をかけます
                    if(newLeft < displayArea.left) {
                        newLeft = displayArea.left;
                    }
                    else if(newLeft+width > displayArea.right) {
                        // Width and height are kept, so only the position is clamped. For example,
                        // displayArea.right 1080, width 1000 and newLeft 100 give newLeft 80.
                        newLeft = displayArea.right - width;
                    }
                    // The upper limit includes topMargin, so the rectangle cannot be dragged into
                    // that band.
                    if(newTop < displayArea.top + topMargin) {
                        newTop = displayArea.top + topMargin;
                    }
                    else if(newTop+height > displayArea.bottom) {
                        newTop = displayArea.bottom - height;
                    }
                    left   = newLeft;
                    top    = newTop;
                    right  = newLeft + width;
                    bottom = newTop  + height;
                }
                else  if(status==Status.SIZE) {
                    // float to int
                    int newWidth  = (int)((right  - left) + diffX);
                    int newHeight = (int)((bottom - top)  + diffY);
                    // サイズの範囲に制限をかけます
                    if(newWidth < minWidth) {
                        // The two limits are exclusive branches: when newWidth is below minWidth
                        // it becomes minWidth without the displayArea.right check, and height
                        // works the same way.
                        newWidth = minWidth;
                    }
                    else if(left + newWidth > displayArea.right) {
                        newWidth = displayArea.right - left;
                    }
                    if(newHeight < minHeight) {
                        newHeight = minHeight;
                    }
                    else if(top + newHeight > displayArea.bottom) {
                        newHeight = displayArea.bottom - top;
                    }
                    // Left and top stay fixed, so resizing grows or shrinks the rectangle only
                    // toward the bottom-right.
                    right  = left + newWidth;
                    bottom = top  + newHeight;
                }
                touchDownX = event.getX();
                touchDownY = event.getY();
                // invalidate schedules onDraw so the mask, frame and handle follow the new edges.
                this.invalidate();
                break;
            }
            case MotionEvent.ACTION_UP:
                // Only ACTION_UP ends the gesture here; other actions such as ACTION_CANCEL leave
                // status unchanged.
                status = null;
                break;
        }
        // Every event, used or not, is passed on to cameraView, which must not be null. Returning
        // true keeps this view receiving the rest of the gesture.
        cameraView.onTouchEvent(event);
        return true;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 切り取り範囲
        Rect trimmingRect = getTrimmingAreaRect();
        // マスキング
        canvas.save();
        // DIFFERENCE clipping removes the trimming rectangle from the drawable area, so the
        // full-view fill darkens everything except it. save and restore keep this clip from
        // affecting the frame and handle.
        canvas.clipRect(trimmingRect, Region.Op.DIFFERENCE);
        canvas.drawRect(0f, 0f, getWidth(), getHeight(), maskPaint);
        // 元に戻します
        canvas.restore();
        // 切り取り範囲の枠線を描画します
        {
            // The frame is placed targetMargin pixels outside each edge, so it surrounds the clear
            // area rather than covering it.
            trimmingFrame.setBounds(trimmingRect.left - targetMargin, trimmingRect.top - targetMargin,
                    trimmingRect.right + targetMargin, trimmingRect.bottom + targetMargin);
            trimmingFrame.draw(canvas);
        }
        // リサイズハンドルを描画します
        resizeHandle.setBounds(getResizeHandleRect());
        // Drawn last so the handle sits on top of the frame.
        resizeHandle.draw(canvas);
    }
}
