/*
 * A white sheet with rounded corners, a drop shadow and a centred handle, placed by a single
 * offset. An offset of 0 leaves only peekHeight showing and 1 shows the sheet fully; setOffset
 * turns it into a vertical translation. Drags, handle taps through BottomSheetTapListener, and
 * calls to expand, collapse, show, hide and settle all change that offset. Animated changes run on
 * a ValueAnimator whose update listener calls setOffset, and each new animation cancels a running
 * one. With a peekHeight of zero, a collapse or settle that ends closed hides the whole view.
 */
package jp.co.bralavel.app.pinnar.common.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.res.ResourcesCompat;

import app.core.MainApplication;
import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.R;
import app.util.AnimUtil;
import app.util.AppUtils;

/**
 * A bottom sheet that can be dragged between its peek height and fully expanded.
 */
public abstract class BottomSheetLayout extends FrameLayout {

    /**
     * Read once from the application's resources in the static block; shadowHeight minus
     * cornerRadius is where the sheet body starts.
     */
    public static final float shadowHeight;
    public static final float cornerRadius;

    public int peekHeight;

    public int contentViewId;
    public View contentView;

    public Drawable shadowDrawable;
    public Drawable handleCollapsedDrawable;
    public Drawable handleExpandedDrawable;

    public RectF rect;
    public Rect touchArea;
    public Paint paint;

    /**
     * 0 is collapsed to peekHeight and 1 is fully expanded. isCollapsed and isExpanded compare
     * with exact equality, so only these end values count.
     */
    public float offset;
    public ValueAnimator animator;
    public float touchDownY;

    public boolean movingUp;
    /**
     * Chosen at each down: true when the sheet is less than half open, so that drag opens it;
     * otherwise the drag closes it.
     */
    public boolean openOnDrag = true;
    public boolean multiTouch;

    public GestureDetector gestureDetector;
    /**
     * Set only around the synthetic down sent by the grid and list views, so that down skips the
     * handle hit test.
     */
    public boolean ignoreTouchArea;

    /**
     * Picks the handle drawable while the offset is between its ends, so the handle does not
     * change mid-drag.
     */
    public boolean expandedAtDown;

    /**
     * When above zero, caps the measured height; see onMeasure.
     */
    public int androidContentHeight;

    static {
        String tag = App.TAG;
        final App application = (App) MainApplication.instance;
        Resources res = application.getResources();
        shadowHeight = res.getDimension(R.dimen.bottomsheetlayout_shadow_height);
        cornerRadius = res.getDimension(R.dimen.bottomsheetlayout_corners_radius);
    }

    public BottomSheetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    /**
     * Called after the sheet has been hidden without animation.
     */
    public abstract void onHidden();

    /**
     * Does nothing unless the view is visible. The animated path fades out and then calls itself
     * without animation, which hides this view and the content view, snaps the offset to 0 and
     * calls onHidden.
     */
    public final void hide(boolean animated) {
        if (getVisibility() != View.VISIBLE)
            return;

        if (animated) {
            AnimUtil.fadeOut(this, 250L, new AnimUtil.OnAnimationDone() {
                @Override
                public void onDone() {
                    hide(false);
                }
            });
            return;
        }

        setVisibility(View.GONE);
        if (contentView != null) {
            contentView.setVisibility(View.GONE);
        }

        collapse(false);

        onHidden();

    }

    /**
     * Animation time scales with the distance left to travel: from offset 0.6 the collapse runs
     * 250 × 0.6 = 150 ms.
     */
    public final void collapse(boolean animated) {
        if (animator != null && animator.isStarted())
            animator.cancel();

        if (animated) {
            animator = ValueAnimator.ofFloat(offset, 0.f);
            animator.addUpdateListener(new BottomSheetOffsetListener(this));
            animator.addListener(new AnimUtil.NoOpAnimatorListener() {
                // A cancelled collapse, such as one replaced by a new animation, does not hide the
                // sheet.
                private boolean cancelled;

                @Override
                public void onAnimationCancel(Animator animation) {
                    cancelled = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!cancelled && peekHeight == 0) {
                        hide(false);
                    }
                }
            });
            animator.setDuration((long) (250 * offset));
            animator.start();
        } else {
            setOffset(0.f);
        }
    }

    /**
     * From offset 0.25 the expand runs 250 × 0.75, truncated to 187 ms; nothing hides the sheet
     * when it ends.
     */
    public final void expand(boolean animated) {
        if (animator != null && animator.isStarted()) {
            animator.cancel();
        }

        if (animated) {
            animator = ValueAnimator.ofFloat(offset, 1.f);
            animator.addUpdateListener(new BottomSheetExpandListener(this));
            animator.addListener(new AnimUtil.NoOpAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                }
            });
            animator.setDuration((long) (250 * (1.f - offset)));
            animator.start();
        } else {
            setOffset(1.f);
        }
    }

    public final boolean isCollapsed() {
        return offset == 0.f;
    }

    public final boolean isExpanded() {
        return offset == 1.f;
    }

    /**
     * Reads peek height, content view id and handle style 0 or 1 from XML. layoutSheet reads
     * getWidth and getHeight, so it is queued through runOnNextLayout rather than run here.
     */
    public void initAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.BottomSheetLayout);
        peekHeight = a.getDimensionPixelSize(R.styleable.BottomSheetLayout_sheetPeekHeight, 0);
        contentViewId = a.getResourceId(R.styleable.BottomSheetLayout_sheetContentView, 0);
        int handle = a.getInt(R.styleable.BottomSheetLayout_sheetHandle, 0);
        a.recycle();
        // FrameLayout skips onDraw by default; this turns drawing on so the shadow, sheet and
        // handle are painted.
        setWillNotDraw(false);
        Resources res = getResources();
        shadowDrawable = ResourcesCompat.getDrawable(res, R.drawable.bottomsheetlayout_shadow, null);
        if (handle == 0) {
            handleCollapsedDrawable = ResourcesCompat.getDrawable(res, R.drawable.bottomsheetlayout_handle_collapsed, null);
            handleExpandedDrawable = ResourcesCompat.getDrawable(res, R.drawable.bottomsheetlayout_handle_expanded, null);
        } else if (handle == 1) {
            handleCollapsedDrawable = ResourcesCompat.getDrawable(res, R.drawable.bottomsheetlayout_handle2_collapsed, null);
            handleExpandedDrawable = ResourcesCompat.getDrawable(res, R.drawable.bottomsheetlayout_handle2_expanded, null);
        }
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);

        AppUtils.runOnNextLayout(this, new Runnable() {
            @Override
            public void run() {
                layoutSheet();
            }
        });

        gestureDetector = new GestureDetector(getContext(), new BottomSheetTapListener(this));
    }

    /**
     * Once the size is known: the shadow fills the top band, the white sheet starts where the
     * shadow meets its rounded corners, and the handle sits centred just inside the sheet's top,
     * with a touch area reaching up through the shadow.
     */
    public final void layoutSheet() {
        int width = getWidth();
        float sheetTop = shadowHeight - cornerRadius;
        shadowDrawable.setBounds(0, 0, width, (int) shadowHeight);
        // The rect reaches cornerRadius below the view's bottom edge, so only its top corners
        // appear rounded inside the view.
        rect = new RectF(0, sheetTop, width, getHeight() + cornerRadius);
        for (Drawable handle : new Drawable[] {handleCollapsedDrawable, handleExpandedDrawable}) {
            int left = (width - handle.getIntrinsicWidth()) / 2;
            // Both handles get the same top, half a corner radius below the sheet's top edge.
            int top = (int) (sheetTop + cornerRadius / 2);
            handle.setBounds(left, top, left + handle.getIntrinsicWidth(), top + handle.getIntrinsicHeight());
        }
        Rect handleBounds = handleCollapsedDrawable.getBounds();
        // The touch area is three handle widths wide and centred on the handle. It runs from the
        // view's top down to one handle height below the shadow. Example: a 40 px handle at left
        // 100 gives x from 60 to 180.
        touchArea = new Rect(handleBounds.left - handleBounds.width(), 0,
                handleBounds.right + handleBounds.width(), (int) shadowHeight + handleBounds.height());
        // Reapplies the current offset now that the height is known.
        setOffset(offset);
    }

    public final void setOffset(float offset) {
        this.offset = offset;
        // The hidden distance is (1 − offset) × (height − peekHeight), floored. Example: height
        // 1000, peek 200 and offset 0.25 give a translation of 600 px.
        float offsetY = (float) Math.floor((1.f - offset) * (getHeight() - peekHeight));
        setTranslationY(offsetY);
        invalidate();
    }

    public final void settle() {
        if (animator != null && animator.isStarted()) {
            animator.cancel();
        }

        // The direction sets the bias. After an upward drag, passing 20% opens the sheet. After a
        // downward drag it must stay above 80% to remain open, so releasing at 0.7 while moving
        // down collapses it.
        float threshold = movingUp ? 0.2f : 0.8f;

        long duration;
        if (offset > threshold) {
            duration = (long) ((1.f - offset) * 250);
            animator = ValueAnimator.ofFloat(offset, 1.f);
        } else {
            duration = (long) ((offset) * 250);
            animator = ValueAnimator.ofFloat(offset, 0.f);
        }
        animator.addUpdateListener(new BottomSheetOffsetListener(this));
        animator.addListener(new AnimUtil.NoOpAnimatorListener() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // With no peek height, a sheet that settled closed is hidden, unless the animation
                // was cancelled.
                if (!cancelled && !isExpanded() && peekHeight == 0) {
                    hide(false);
                }
            }
        });
        animator.setDuration(duration).start();
    }

    /**
     * An expanded sheet is first snapped closed so the expand runs from the bottom. A sheet with a
     * peek height fades in over 80 ms; one without is made opaque at once. A click on the content
     * view then hides the sheet with a fade.
     */
    public void show(boolean animated) {
        if (isExpanded()) {
            collapse(false);
        }

        setVisibility(View.VISIBLE);
        if (peekHeight > 0) {
            AnimUtil.fadeAlpha(this, 0.f, 1.f, 80L);
        } else {
            setAlpha(1.f);
        }

        expand(animated);
        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
            AppUtils.setThrottledClickListener(contentView, 0, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    hide(true);
                }
            });
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The content view is looked up among the parent's descendants, and the cast requires the
        // parent to be a View.
        if (contentViewId != 0) {
            View parent = (View) getParent();
            contentView = parent.findViewById(contentViewId);
        }
    }

    public void setIgnoreCheckTouchArea(boolean ignoreTouchArea) {
        this.ignoreTouchArea = ignoreTouchArea;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        shadowDrawable.draw(canvas);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        Drawable handle;
        // Between the ends, the handle matches the state recorded at the last down; at the ends it
        // follows the actual state.
        if (offset != 0.f && offset != 1.f) {
            handle = expandedAtDown ? handleExpandedDrawable : handleCollapsedDrawable;
        } else {
            handle = isExpanded() ? handleExpandedDrawable : handleCollapsedDrawable;
        }
        handle.draw(canvas);
    }

    public void setAndroidContentHeight(int height) {
        androidContentHeight = height;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // If the offered height exceeds androidContentHeight, the sheet is measured at exactly
        // that height. Example: offered 2000 with 1800 set, it measures 1800 tall.
        if (androidContentHeight > 0) {
            int h = MeasureSpec.getSize(heightMeasureSpec);
            if (h > androidContentHeight) {
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(androidContentHeight, MeasureSpec.EXACTLY));
                return;
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public final boolean onTouchEvent(MotionEvent event) {
        // Taps go first to BottomSheetTapListener; a tap it consumes ends processing of this
        // event.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }

        switch (event.getActionMasked()) {

            case MotionEvent.ACTION_DOWN:

                int x = (int) event.getX();
                int y = (int) event.getY();

                if (!ignoreTouchArea) {

                    // Touches in the shadow above the sheet are passed through unless they hit the touch area
                    if (y < shadowHeight - cornerRadius && !touchArea.contains(x, y)) {
                        // Declining the down means the rest of this gesture is not delivered to
                        // this view.
                        return false;
                    }
                }

                touchDownY = event.getRawY();
                // Decided once per gesture: at offset 0.3 the drag opens the sheet, at 0.6 it
                // closes it.
                openOnDrag = offset < 0.5f;
                expandedAtDown = isExpanded();
                multiTouch = false;
                break;

            case MotionEvent.ACTION_MOVE:

                if (multiTouch) {
                    break;
                }

                // The offset follows finger travel over the movable range, height − peekHeight.
                // Opening with a range of 800, 200 px up gives 0.25; closing, 200 px down gives
                // 0.75.
                float dy = event.getRawY() - touchDownY;
                float range = getHeight() - (float) peekHeight;
                float offset;
                if (openOnDrag) {
                    movingUp = true;
                    offset = Math.min(1.f, -dy / range);
                } else {
                    // closing
                    movingUp = false;
                    offset = Math.max(0.f, 1.f - dy / range);
                }

                // Clamped to 0 to 1, because the opening branch only bounds the top and a downward
                // opening drag would go negative.
                setOffset(Math.max(0.f, Math.min(1.f, offset)));
                invalidate();
                break;

            case MotionEvent.ACTION_CANCEL:

            case MotionEvent.ACTION_UP:
                settle();
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // When the first pointer lifts the sheet settles, and later moves are ignored
                // until the next down resets multiTouch.
                if (event.getActionIndex() == 0) {
                    settle();
                    multiTouch = true;
                }
                break;
        }
        // Every event that reaches here is consumed, so the sheet keeps receiving the gesture.
        return true;
    }
}
