/*
 * Shows the outdoor coupon header, made of a close arrow, a title, a coupon icon and a segment
 * control. Both click handlers cast listener to OutdoorNaviDelegate and call onCloseClicked or
 * onCouponClicked on its owner's listener when one is set. Segment picks are handled by
 * OutdoorSegmentListener. hide and show act at once after cancelling any fade, with show resetting
 * alpha and the segment indicator, while transitionTo fades the whole view in whatever the target
 * state.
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

public final class MapOutdoorCouponHeaderView extends LinearLayout implements HeaderView2 {
    private ImageView arrowView, couponView;
    private TextView titleView;
    private MapHeaderSegmentView segmentView;
    private ObjectAnimator animator;

    public MapOutdoorCouponHeaderView(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.mapoutdoorheadercouponview, this);

        arrowView = (ImageView) findViewById(R.id.arrow);
        titleView = (TextView) findViewById(R.id.title);
        couponView = (ImageView) findViewById(R.id.mycoupon);

        segmentView = (MapHeaderSegmentView) findViewById(R.id.segment);

        // listener must be an OutdoorNaviDelegate, as both click handlers cast it before reaching
        // the outer listener.
        AppUtils.setSafeClickListener(arrowView, v -> {
            if (null != listener) {
                OutdoorHeaderView.Listener outdoorListener = ((OutdoorNaviDelegate) listener).owner.listener;
                if (null != outdoorListener) outdoorListener.onCloseClicked();
            }
        });

        AppUtils.setSafeClickListener(couponView, v -> {
            if (null != listener) {
                OutdoorHeaderView.Listener outdoorListener = ((OutdoorNaviDelegate) listener).owner.listener;
                if (null != outdoorListener) outdoorListener.onCouponClicked();
            }
        });

        segmentView.setListener(new OutdoorSegmentListener(this));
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

        // The indicator jumps to MAP without animation, so each show starts on that segment.
        segmentView.moveIndicator(MapHeaderView.SegmentItem.MAP.ordinal(), false);
    }

    @Override
    public void transitionTo(MapHeaderView.HeaderState state, long duration) {
        if (null != animator) {
            animator.cancel();
            animator = null;
        }

        // The target state is ignored; every transition is the same fade.
        animator = AnimUtil.fadeIn(this, 175, duration);
    }

    public CouponListener listener;

    public void setListener(MapOutdoorCouponHeaderView.CouponListener l) {
        listener = l;
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public interface CouponListener {
    }
}
