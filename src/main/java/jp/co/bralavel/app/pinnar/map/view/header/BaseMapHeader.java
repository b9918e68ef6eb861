/*
 * Draws a header background made of a filled band plus the lower half of an oval, and swaps
 * between per-state header views. changeState builds the new state's view through
 * createHeaderView. It then either animates the drawing height over 350 ms and fades the new view
 * in after that delay, or jumps straight to the new size. Subclasses supply the heights, the oval
 * rectangle, the paint and the views, and onDraw reads lastDrawingHeight.
 */
package jp.co.bralavel.app.pinnar.map.view.header;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Region;
import android.view.View;
import android.widget.FrameLayout;

import animation.NaviLineUpdateListener;
import jp.co.bralavel.app.pinnar.map.view.header.MapHeaderView.HeaderState;
import app.util.AnimUtil;
import app.util.AppUtils;

public abstract class BaseMapHeader extends FrameLayout {
    public final RectF drawingRect = new RectF();
    public HeaderState state = HeaderState.NORMAL;
    public HeaderState previousState = state;
    public HeaderView2 currentHeader;
    public HeaderView2 previousHeader;
    public Paint paint;
    public ValueAnimator animator;
    public float lastDrawingHeight;

    public BaseMapHeader(Context context) {
        super(context);
        // FrameLayout skips onDraw by default, so without this the background would never be
        // painted.
        setWillNotDraw(false);
        // These hooks run before any subclass field initializer or constructor body, so overrides
        // must not rely on subclass fields. state is still NORMAL here, so the first view comes
        // from createNormalView.
        paint = createPaint();
        currentHeader = createHeaderView();
        previousHeader = currentHeader;
        lastDrawingHeight = getDrawingHeight();
    }

    public abstract int getDrawingHeight();

    public abstract int getContentHeight();

    public abstract void updateDrawingRect(float height, RectF outRect);

    public abstract Paint createPaint();

    public HeaderState getState() {
        return state;
    }

    public void changeState(HeaderState state, boolean animate) {
        // update state
        previousState = this.state;
        this.state = state;

        // create new header view
        previousHeader = currentHeader;
        currentHeader = createHeaderView();

        // heights before and after the change
        float lastDrawingHeight = this.lastDrawingHeight;
        // Read after state is assigned, so subclasses that derive heights from state return the
        // new state's values.
        final float contentHeight = getContentHeight();
        final float drawingHeight = getDrawingHeight();

        // stop a running size animation
        final boolean isAnimatingSize = animator != null && animator.isStarted();
        if (isAnimatingSize) {
            // Cancelling also fires onAnimationEnd, so an interrupted shrink still applies its own
            // captured height before the new one is set.
            animator.cancel();
        }
        animator = null;


        long delay;
        if (animate) {
            // The 350 ms doubles as the delay before the incoming view's transitionTo, so the view
            // enters after the resize. When the height is unchanged the delay is 0.
            if (contentHeight != getHeight()) {
                delay = 350;
                animator = ValueAnimator.ofFloat(lastDrawingHeight, drawingHeight);
                animator.setDuration(delay);
                animator.addUpdateListener(new NaviLineUpdateListener(this, 1));
                // Shrinking (say 300 to 120) keeps the old bounds until the end so the shape is
                // not cut off. Growing applies the taller layout first.
                if (drawingHeight < lastDrawingHeight) {
                    animator.addListener(new AnimUtil.NoOpAnimatorListener() {
                        @Override
                        public final void onAnimationEnd(Animator animation) {
                            getLayoutParams().height = (int) contentHeight;
                            requestLayout();
                        }
                    });
                } else {
                    getLayoutParams().height = (int) contentHeight;
                    requestLayout();
                }
                animator.start();
            } else {
                delay = 0;
            }

            // Both header fields must be non-null Views here, so a subclass must override the
            // create hook for every state it passes in.
            if (isAnimatingSize) {
                // size animation was interrupted, hide the previous header at once
                ((View) previousHeader).setVisibility(View.GONE);
            } else {
                previousHeader.hide(this.state);
            }
            currentHeader.transitionTo(previousState, delay);
        } else {
            this.lastDrawingHeight = drawingHeight;
            getLayoutParams().height = (int) contentHeight;
            requestLayout();
            invalidate();
            ((View) previousHeader).setVisibility(View.GONE);
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // draw background
        float drawingHeight = lastDrawingHeight;
        // Example: top 100 and bottom 300 give y = floor(100 + 200 / 2) = 200, the oval's centre.
        // The band spans the full screen width rather than the view's width.
        updateDrawingRect(drawingHeight, drawingRect);
        float rectTop = drawingRect.top;
        int y = (int) Math.floor(rectTop + (drawingRect.bottom - rectTop) / 2);
        canvas.drawRect(0.0f, 0.0f, AppUtils.getScreenWidth(), y, paint);

        // draw the part of the oval below the filled area
        canvas.save();
        // Clipping out the band leaves only the oval's lower half painted, and restore keeps the
        // clip off children drawn afterward.
        canvas.clipRect(0.0f, 0.0f, AppUtils.getScreenWidth(), (float) y, Region.Op.DIFFERENCE);
        canvas.drawArc(drawingRect, 0.0f, 360.0f, false, paint);
        canvas.restore();
    }

    /**
     * A state with no branch, or a hook still returning null, yields null. A non-null view is
     * shown before changeState receives it.
     */
    public final HeaderView2 createHeaderView() {
        HeaderView2 headerView = null;
        if (state == HeaderState.NORMAL) {
            headerView = createNormalView();
        } else if (state == HeaderState.SMALL) {
            headerView = createSmallView();
        } else if (state == HeaderState.NAVI) {
            headerView = createNaviView();
        } else if (state == HeaderState.SEARCH) {
            headerView = createSearchView();
        } else if (state == HeaderState.SPOT) {
            headerView = createSpotView();
        } else if (state == HeaderState.SPOT_DETAIL) {
            headerView = createSpotDetailView();
        } else if (state == HeaderState.COUPON) {
            headerView = createCouponView();
        }
        if (headerView != null) {
            headerView.show();
        }
        return headerView;
    }

    public HeaderView2 createNormalView() {
        return null;
    }

    public HeaderView2 createSmallView() {
        return null;
    }

    public HeaderView2 createNaviView() {
        return null;
    }

    public HeaderView2 createSearchView() {
        return null;
    }

    public HeaderView2 createSpotView() {
        return null;
    }

    public HeaderView2 createSpotDetailView() {
        return null;
    }

    public HeaderView2 createCouponView() {
        return null;
    }
}
