// Stand-in for com.chauthai.swipereveallayout.SwipeRevealLayout (swipe-reveal-layout, not served
// on Maven Central): a row whose main view (second child) slides left under the finger to reveal
// the secondary view (first child, e.g. a delete button) lying behind it at the right edge.
package com.chauthai.swipereveallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

public class SwipeRevealLayout extends ViewGroup {
    /** Told when the row has settled open or closed, so a helper can keep rows' states. */
    interface DragStateChangeListener {
        void onDragStateChanged(SwipeRevealLayout layout, boolean opened);
    }

    private View mMainView;
    private View mSecondaryView;
    private boolean mOpened;
    private boolean mLockDrag;
    private final ViewDragHelper mDragHelper;
    DragStateChangeListener mDragStateChangeListener;

    public SwipeRevealLayout(Context context) {
        this(context, null);
    }

    /**
     * No attributes are read here, unlike the library, which takes dragEdge and mode from the
     * layout; this row can only open by sliding the main view left.
     */
    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDragHelper = ViewDragHelper.create(this, 1.0f, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return !mLockDrag && child == mMainView;
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                return Math.max(-mSecondaryView.getWidth(), Math.min(left, 0));
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return mSecondaryView.getWidth();
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                int half = mSecondaryView.getWidth() / 2;
                // Any leftward release speed opens the row here, while the library first compares
                // the speed with its fling-velocity setting and only then falls back to the
                // halfway point.
                boolean open = xvel < 0 || (xvel == 0 && -mMainView.getLeft() > half);
                settle(open, true);
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() >= 2) {
            mSecondaryView = getChildAt(0);
            mMainView = getChildAt(1);
        } else if (getChildCount() == 1) {
            mMainView = getChildAt(0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            width = Math.max(width, child.getMeasuredWidth());
            height = Math.max(height, child.getMeasuredHeight());
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
        // the secondary view fills the row's height
        if (mSecondaryView != null) {
            mSecondaryView.measure(
                    MeasureSpec.makeMeasureSpec(mSecondaryView.getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        if (mSecondaryView != null) {
            mSecondaryView.layout(width - mSecondaryView.getMeasuredWidth(), 0, width, mSecondaryView.getMeasuredHeight());
        }
        if (mMainView != null) {
            int offset = mOpened && mSecondaryView != null ? -mSecondaryView.getMeasuredWidth() : 0;
            mMainView.layout(offset, 0, offset + mMainView.getMeasuredWidth(), mMainView.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mSecondaryView == null) {
            return false;
        }
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mSecondaryView == null) {
            return super.onTouchEvent(event);
        }
        mDragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public void open(boolean animation) {
        settle(true, animation);
    }

    public void close(boolean animation) {
        settle(false, animation);
    }

    public boolean isOpened() {
        return mOpened;
    }

    public void setLockDrag(boolean lock) {
        mLockDrag = lock;
    }

    private void settle(boolean open, boolean animation) {
        boolean changed = mOpened != open;
        mOpened = open;
        if (mMainView != null && mSecondaryView != null) {
            int left = open ? -mSecondaryView.getWidth() : 0;
            if (animation && mDragHelper.smoothSlideViewTo(mMainView, left, mMainView.getTop())) {
                ViewCompat.postInvalidateOnAnimation(this);
            } else {
                mMainView.offsetLeftAndRight(left - mMainView.getLeft());
            }
        }
        if (changed && mDragStateChangeListener != null) {
            mDragStateChangeListener.onDragStateChanged(this, open);
        }
    }
}
