/*
 * Spot-detail header with an arrow button and a title. It enters by sliding in from the right over
 * 175 ms after the caller's delay, and hides at once with no animation.
 */
package jp.co.bralavel.app.pinnar.map.view.header;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.map.MapClickDispatcher;
import tasks.DeferredActionRunnable;
import app.util.AnimUtil;
import app.util.AppUtils;

public final class SpotDetailHeaderView extends FrameLayout implements HeaderView2 {

    public interface SpotDetailListener {
    }

    public ObjectAnimator animator;

    public SpotDetailListener listener;

    public ImageView arrowButton;
    public TextView titleView;

    public SpotDetailHeaderView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.mapoutdoorheaderspotdetailview, this);
        arrowButton = (ImageView) findViewById(R.id.arrow);
        titleView = (TextView) findViewById(R.id.title);

        AppUtils.setSafeClickListener(arrowButton, new MapClickDispatcher(this, 6));
        // Defers that action until the title's next layout pass.
        AppUtils.runOnNextLayout(titleView, new DeferredActionRunnable(this, 5));
    }

    public void setListener(SpotDetailListener listener) {
        this.listener = listener;
    }

    @Override
    public final void show() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        setVisibility(VISIBLE);
        // Clears any offset left by a slide that was cancelled midway.
        setTranslationX(0.0f);
    }

    @Override
    public final void hide(MapHeaderView.HeaderState nextState) {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // There is no slide out, and the view vanishes at once whatever nextState is.
        setVisibility(GONE);
    }

    @Override
    public final void transitionTo(MapHeaderView.HeaderState previousState, long delay) {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // The view must be attached to a View parent here. Example: a parent 1080 px wide starts
        // the view 1080 px to the right, then slides it to 0.
        float width = ((View) getParent()).getWidth();
        animator = AnimUtil.animateProperty(View.TRANSLATION_X, this, width, 0.0f, 175, delay, null);
    }

    public void setTitle(CharSequence text) {
        titleView.setText(text);
    }
}
