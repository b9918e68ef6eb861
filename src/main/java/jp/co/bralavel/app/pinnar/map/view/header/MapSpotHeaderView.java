/*
 * Shows the indoor spot header, a layout with a close arrow. The arrow click casts listener to
 * SpotViewListenerAdapter and calls onCloseClicked on the owning IndoorHeaderView's listener when
 * both are set. hide and show act at once after cancelling any fade, and transitionTo fades the
 * view in whatever the target state.
 */
package jp.co.bralavel.app.pinnar.map.view.header;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import jp.co.bralavel.app.pinnar.R;
import app.util.AnimUtil;
import app.util.AppUtils;

public final class MapSpotHeaderView extends FrameLayout implements HeaderView2 {
    private ObjectAnimator animator;

    public MapSpotHeaderView(Context context) {
        super(context);

        LayoutInflater.from(getContext()).inflate(R.layout.mapindoorheaderspotview, this);

        ImageView arrowView = (ImageView) findViewById(R.id.arrow);
        AppUtils.setSafeClickListener(arrowView, v -> {
            if (null != listener) {
                IndoorHeaderView.Listener headerListener = ((SpotViewListenerAdapter) listener).owner.listener;
                if (null != headerListener) headerListener.onCloseClicked();
            }
        });
    }

    @Override
    public void hide(MapHeaderView.HeaderState state) {
        if (null != animator) {
            animator.cancel();
            animator = null;
        }

        setVisibility(View.GONE);
    }

    @Override
    public void show() {
        if (null != animator) {
            animator.cancel();
            animator = null;
        }

        setVisibility(View.VISIBLE);
        setAlpha(1.f);

        // show also zeroes horizontal translation, so the view returns to its laid-out position
        // whatever moved it.
        setTranslationX(0);
    }

    @Override
    public void transitionTo(MapHeaderView.HeaderState state, long duration) {
        if (null != animator) {
            animator.cancel();
            animator = null;
        }

        animator = AnimUtil.fadeIn(this, 175, duration);
    }

    public SpotViewListener listener;

    public void setListener(SpotViewListener l) {
        listener = l;
    }

    public interface SpotViewListener {
    }
}
