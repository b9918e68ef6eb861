/*
 * Navigation header that shows a place name and a walk-time label, with a close button. show, hide
 * and transitionTo share one animator, and each cancels any running fade before starting another.
 * Hiding fades out over 175 ms, and entering fades in over 175 ms after the caller's delay.
 */
package jp.co.bralavel.app.pinnar.map.view.header;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.googleapi.model.PlaceData;
import jp.co.bralavel.app.pinnar.map.MapViewClickDispatcher;
import app.util.AnimUtil;
import app.util.AppUtils;

public final class NaviHeaderView extends FrameLayout implements HeaderView2 {

    public ObjectAnimator animator;

    public NaviListener listener;

    public TextView titleView;
    public TextView closeButton;
    public TextView distanceView;
    public TextView durationTitleView;
    public TextView durationView;

    public NaviHeaderView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.mapindoorheadernaviview, this);

        // views
        titleView = (TextView) findViewById(R.id.title);
        closeButton = (TextView) findViewById(R.id.close);
        distanceView = (TextView) findViewById(R.id.distance);
        durationTitleView = (TextView) findViewById(R.id.duration_title);
        durationView = (TextView) findViewById(R.id.duration);

        AppUtils.setSafeClickListener(closeButton,
                new MapViewClickDispatcher(this, 3));

        // Pads both sides of the title by the close text's width plus 15 dp, keeping the title
        // centred and clear of the button. For example, 40 px of text plus 30 px (if dpToPx(15) is
        // 30) gives 70 px on each side.
        int buttonLeft = (int) closeButton.getPaint().measureText(closeButton.getText().toString()) + AppUtils.dpToPx(15);
        titleView.setPadding(buttonLeft, titleView.getPaddingTop(), buttonLeft, titleView.getPaddingBottom());
    }

    public void setListener(NaviListener listener) {
        this.listener = listener;
    }

    @Override
    public final void show() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        setVisibility(VISIBLE);
        // Resets alpha because an earlier fade-out may have left the view transparent.
        setAlpha(1.0f);
    }

    @Override
    public final void hide(MapHeaderView.HeaderState nextState) {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // nextState is ignored, so every transition out uses the same fade.
        animator = AnimUtil.fadeOut(this, 175, new callbacks.OnAnimatorEndCallback(this, 3));
    }

    @Override
    public final void transitionTo(MapHeaderView.HeaderState previousState, long delay) {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        animator = AnimUtil.fadeIn(this, 175, delay);
    }

    public void setData(PlaceData data) {
        // Only the name and the walk-time label are filled, and distance and duration are blanked.
        // data must be non-null.
        titleView.setText(data.name);
        durationTitleView.setText(getContext().getString(R.string.mapindoorheadernaviview_walktime));
        distanceView.setText("");
        durationView.setText("");
    }

    public interface NaviListener {
    }
}
