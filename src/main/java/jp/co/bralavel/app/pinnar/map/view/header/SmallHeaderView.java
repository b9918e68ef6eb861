/*
 * Compact header with menu, notification badge, logo, my-page and expand controls. Three animators
 * let it treat NORMAL specially: moving to or from NORMAL animates only the logo and expand
 * button, while every other state fades the whole view, all over 175 ms. Every show, hide and
 * transitionTo first calls cancelAnimators, so none of its fades overlap.
 */
package jp.co.bralavel.app.pinnar.map.view.header;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import callbacks.OnAnimatorEndCallback;
import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.AppPreferences;
import listeners.HeaderClickListener;
import app.listeners.MapClickListener;
import app.util.AnimUtil;
import app.util.AppUtils;

public final class SmallHeaderView extends LinearLayout implements HeaderView2 {

    public interface SmallListener {
    }

    public ObjectAnimator viewAnimator;
    public ObjectAnimator logoAnimator;
    public ObjectAnimator expandAnimator;

    public SmallListener listener;

    public ImageView menuButton;
    public TextView menuAlert;
    public ImageView logoImage;
    public ImageView mypageButton;
    public ImageView expandButton;

    public SmallHeaderView(Context context) {
        super(context);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.mapoutdoorheadersmallview, this);

        menuButton = (ImageView) findViewById(R.id.menu);
        menuAlert = (TextView) findViewById(R.id.menuAlert);
        logoImage = (ImageView) findViewById(R.id.logo);
        mypageButton = (ImageView) findViewById(R.id.mypage);
        expandButton = (ImageView) findViewById(R.id.expand);

        AppUtils.setSafeClickListener(menuButton,
                new jp.co.bralavel.app.pinnar.common.ClickActionListener(this, 8));
        // The click target is the logo's parent, so the whole area around the logo responds, not
        // just the image.
        AppUtils.setSafeClickListener((View) logoImage.getParent(),
                new HeaderClickListener(this, 4));
        AppUtils.setSafeClickListener(mypageButton,
                new MapClickListener(this, 7));

        // Badge visibility follows the notification_alert preference, which counts as false when
        // unset. show reads it again so later changes appear.
        menuAlert.setVisibility(AppPreferences.getBoolean("notification_alert", false) ? VISIBLE : GONE);
    }

    public void setListener(SmallListener listener) {
        this.listener = listener;
    }

    @Override
    public final void show() {
        cancelAnimators();
        setVisibility(VISIBLE);
        // Resets every alpha that a hide or transitionTo may have animated, whether the whole
        // view's or only the logo's and the expand button's.
        setAlpha(1.0f);
        logoImage.setAlpha(1.0f);
        expandButton.setAlpha(1.0f);
        menuAlert.setVisibility(AppPreferences.getBoolean("notification_alert", false) ? VISIBLE : GONE);
    }

    @Override
    public final void hide(MapHeaderView.HeaderState nextState) {
        cancelAnimators();
        // When going to NORMAL, only the logo and expand button fade out, and then the view goes
        // (the normal view shows its own menu and my page). Every other target state fades the whole view.
        if (nextState == MapHeaderView.HeaderState.NORMAL) {
            // Both fades last 175 ms, but only the logo's fade carries the end callback, so only
            // its end triggers the callback.
            logoAnimator = AnimUtil.fadeOut(logoImage, 175, new OnAnimatorEndCallback(this, 5));
            expandAnimator = AnimUtil.fadeAlpha(expandButton, 1.0f, 0.0f, 175);
        } else {
            viewAnimator = AnimUtil.fadeOut(this, 175, new OnAnimatorEndCallback(this, 5));
        }
    }

    @Override
    public final void transitionTo(MapHeaderView.HeaderState previousState, long delay) {
        cancelAnimators();
        // Example: NORMAL to SMALL with a resize passes delay 350, so the logo and expand button
        // fade in from 350 to 525 ms while the rest of the view is already visible from show().
        if (previousState == MapHeaderView.HeaderState.NORMAL) {
            logoAnimator = AnimUtil.fadeIn(logoImage, 175, delay);
            expandAnimator = AnimUtil.fadeIn(expandButton, 175, delay);
        } else {
            viewAnimator = AnimUtil.fadeIn(this, 175, delay);
        }
    }

    /**
     * Nulling each field after cancelling lets the next call skip animators it has already
     * stopped.
     */
    public final void cancelAnimators() {
        if (viewAnimator != null) {
            viewAnimator.cancel();
            viewAnimator = null;
        }
        if (logoAnimator != null) {
            logoAnimator.cancel();
            logoAnimator = null;
        }
        if (expandAnimator != null) {
            expandAnimator.cancel();
            expandAnimator = null;
        }
    }
}
