/*
 * Shows the outdoor navigation header, with the destination name and address, a close label, and
 * distance and duration fields. The close click casts listener to OutdoorSearchDelegate and calls
 * onCloseClicked on its owner's listener. setData fills name and address and resets the mode to
 * walking. setNaviMode sets the duration label for walking or driving and blanks distance and
 * duration. Unlike the other headers, hide fades out and sets GONE only when the fade's callback
 * runs.
 */
package jp.co.bralavel.app.pinnar.map.view.header;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.googleapi.model.PlaceData;
import jp.co.bralavel.app.pinnar.map.util.NavigationManager;
import app.util.AnimUtil;
import app.util.AppUtils;

public final class MapOutdoorNaviHeaderView extends LinearLayout implements HeaderView2 {
    private static final int NO_VALUE = 0;

    public TextView closeView, titleView, addressView, distanceView, durationView, durationTitleView;
    private ObjectAnimator animator;

    public MapOutdoorNaviHeaderView(Context context) {
        super(context);

        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.mapoutdoorheadernaviview, this);

        titleView = (TextView) findViewById(R.id.title);
        addressView = (TextView) findViewById(R.id.address);

        closeView = (TextView) findViewById(R.id.close);

        distanceView = (TextView) findViewById(R.id.distance);
        durationTitleView = (TextView) findViewById(R.id.duration_title);
        durationView = (TextView) findViewById(R.id.duration);

        AppUtils.setSafeClickListener(closeView, v -> {
            if (null != listener) {
                OutdoorHeaderView.Listener outdoorListener = ((OutdoorSearchDelegate) listener).owner.listener;
                if (null != outdoorListener) outdoorListener.onCloseClicked();
            }
        });

        // Title padding on each side equals the close label's text width plus 15dp, which keeps
        // the title centred and clear of the label. Example: a 40px label and 15dp at density 2
        // (30px) give 70px on each side. The width is measured once, here.
        int closeWidth = (int)closeView.getPaint().measureText(closeView.getText().toString());
        int paddingHolizontalInt = closeWidth + AppUtils.dpToPx(15);

        titleView.setPadding(paddingHolizontalInt, titleView.getPaddingTop(), paddingHolizontalInt, titleView.getPaddingBottom());
    }

    @Override
    public void hide(final MapHeaderView.HeaderState state) {
        if (null != animator) {
            animator.cancel();
            animator = null;
        }

        // Visibility becomes GONE only in the completion callback; show cancels this animator
        // first, then sets VISIBLE and full alpha.
        animator = AnimUtil.fadeOut(this, 175, () -> {
            setVisibility(View.GONE);
        });
    }

    @Override
    public void show() {
        if (null != animator) {
            animator.cancel();
            animator = null;
        }

        setVisibility(View.VISIBLE);
        setAlpha(1.f);
    }

    @Override
    public void transitionTo(MapHeaderView.HeaderState state, long duration) {
        if (null != animator) {
            animator.cancel();
            animator = null;
        }

        animator = AnimUtil.fadeIn(this, 175, duration);
    }

    public NaviListener listener;

    public void setListener(NaviListener l) {
        listener = l;
    }

    public void setData(PlaceData spot) {
        titleView.setText(spot.name);
        addressView.setText(spot.address);

        // Every new destination starts in walking mode, whatever mode was shown before.
        setNaviMode(NavigationManager.NaviMode.WALKING);
    }

    public void setNaviMode(NavigationManager.NaviMode naviMode) {
        // Modes other than WALKING and DRIVING leave the duration label empty.
        String modeText = "";
        if (naviMode == NavigationManager.NaviMode.WALKING) {
            modeText = this.getContext().getString(R.string.mapoutdoorheadernaviview_walktime);
        } else if (naviMode == NavigationManager.NaviMode.DRIVING) {
            modeText = this.getContext().getString(R.string.mapoutdoorheadernaviview_drivetime);
        }

        durationTitleView.setText(modeText);
        // Old distance and duration are cleared on every mode change, including the one made by
        // setData.
        distanceView.setText("");
        durationView.setText("");
    }

    public interface NaviListener {
    }
}
