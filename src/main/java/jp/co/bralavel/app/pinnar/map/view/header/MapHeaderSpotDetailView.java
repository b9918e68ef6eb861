/*
 * Shows the indoor spot-detail header, made of a close arrow, a title and a segment control. The
 * arrow click casts listener to SpotDetailListenerAdapter and calls onCloseClicked on its owner's
 * listener, so only that adapter type may be set. hide, show and transitionTo each cancel running
 * animators first, so at most one fade runs. show resets both alphas and moves the segment
 * indicator to MAP without animation.
 */
package jp.co.bralavel.app.pinnar.map.view.header;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.co.bralavel.app.pinnar.R;
import app.util.AnimUtil;
import app.util.AppUtils;

public final class MapHeaderSpotDetailView extends LinearLayout implements HeaderView2 {
    private ImageView arrowView;
    private TextView titleView;
    private MapHeaderSegmentView segmentView;
    private ObjectAnimator normalAnimator, spotAnimator;

    public  MapHeaderSpotDetailView(Context context) {
        super(context);

        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.mapindoorheaderspotdetailview, this);

        arrowView = (ImageView) findViewById(R.id.arrow);
        titleView = (TextView) findViewById(R.id.title);
        segmentView = (MapHeaderSegmentView) findViewById(R.id.segment);

        AppUtils.setSafeClickListener(arrowView, v -> {
            if (null != listener) {
                IndoorHeaderView.Listener headerListener = ((SpotDetailListenerAdapter) listener).owner.listener;
                if (null != headerListener) headerListener.onCloseClicked();
            }
        });

        // Segment picks go to a SegmentSelectionListener that is given this view.
        segmentView.setListener(new SegmentSelectionListener(this));
    }

    @Override
    public void hide(MapHeaderView.HeaderState state) {
        cancelAnimations();
        setVisibility(View.GONE);
    }

    @Override
    public void show() {
        cancelAnimations();

        setVisibility(View.VISIBLE);
        setAlpha(1.f);
        // A SPOT transition may have faded the segment on its own, so its alpha is reset
        // separately.
        segmentView.setAlpha(1.f);

        segmentView.moveIndicator(MapHeaderView.SegmentItem.MAP.ordinal(), false);
    }

    @Override
    public void transitionTo(MapHeaderView.HeaderState state, long duration) {
        cancelAnimations();

        // Going to SPOT fades in only the segment over 350 and leaves the rest as is; every other
        // state fades in the whole view.
        if (state == MapHeaderView.HeaderState.SPOT) {
            spotAnimator = AnimUtil.fadeAlpha(segmentView, 0, 1, 350);
        } else {
            normalAnimator = AnimUtil.fadeIn(this, 175, duration);
        }
    }

    /**
     * Cancels and drops both animators; a null animator is skipped.
     */
    public void cancelAnimations() {
        if (null != normalAnimator) {
            normalAnimator.cancel();
            normalAnimator = null;
        }

        if (null != spotAnimator) {
            spotAnimator.cancel();
            spotAnimator = null;
        }
    }

    public SpotDetailListener listener;

    public void setListener(SpotDetailListener l) {
        listener = l;
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public interface SpotDetailListener {
    }
}
