/*
 * Spot header with a single arrow button. It fades in over 175 ms after the caller's delay and
 * hides at once.
 */
package jp.co.bralavel.app.pinnar.map.view.header;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.map.MapViewClickDispatcher;
import app.util.AnimUtil;
import app.util.AppUtils;

public final class SpotHeaderView extends FrameLayout implements HeaderView2 {
    
    public ObjectAnimator animator;

    public interface SpotListener {
    }

    public SpotListener listener;

    public SpotHeaderView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.mapoutdoorheaderspotview, this);

        // views
        ImageView arrowButton = (ImageView) findViewById(R.id.arrow);

        AppUtils.setSafeClickListener(arrowButton,
                new MapViewClickDispatcher(this, 4));
    }

    public void setListener(SpotListener listener) {
        this.listener = listener;
    }

    @Override
    public final void show() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        setVisibility(VISIBLE);
        // Clears alpha and translation so the view appears in place at full opacity even if an
        // earlier fade was cancelled partway.
        setAlpha(1.0f);
        setTranslationX(0.0f);
    }

    @Override
    public final void hide(MapHeaderView.HeaderState nextState) {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // There is no fade-out, and nextState is ignored.
        setVisibility(GONE);
    }

    @Override
    public final void transitionTo(MapHeaderView.HeaderState previousState, long delay) {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // With delay 0, as when changeState sees no height change, the fade starts immediately.
        animator = AnimUtil.fadeIn(this, 175, delay);
    }
}
