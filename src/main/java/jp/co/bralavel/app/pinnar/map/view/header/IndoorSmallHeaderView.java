/*
 * Shows the small state of the indoor header: a facility title and an expand button. Its
 * transitions split on NORMAL. Toward or from NORMAL only the expand button fades, and for any
 * other state the whole view fades. animator tracks whole-view fades and secondaryAnimator tracks
 * the button fade. cancelAnimations runs first in hide, show and transitionTo.
 */
package jp.co.bralavel.app.pinnar.map.view.header;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import callbacks.OnAnimatorEndCallback;
import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.map.view.header.MapHeaderView.HeaderState;
import app.listeners.DialogActionClickListener;
import app.api.model.Facility;
import app.util.AnimUtil;
import app.util.AppUtils;

/**
 * インドアヘッダーの“Small”ステートの表示に責任を負う View です．
 * 施設名と拡大ボタンがここに含まれます．
 */
public final class IndoorSmallHeaderView extends FrameLayout implements HeaderView2 {


    public interface Listener {
    }

    public TextView title;
    public ImageView expandButton;
    /** このビューのリスナーです. */
    public Listener listener;

    /**
     * IndoorSmallHeaderView のインスタンスを初期化します.
     *
     * @param context このビューを表示するコンテキスト
     */
    public IndoorSmallHeaderView (Context context) {

        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.mapindoorheadersmallview, this);
        title = (TextView) findViewById(R.id.name);
        expandButton = (ImageView) findViewById(R.id.expand);
        // Expand taps reach DialogActionClickListener, which is given this view and the value 3.
        AppUtils.setSafeClickListener(expandButton, new DialogActionClickListener(this, 3));

    }

    /**
     * Whole-view fade started by hide or transitionTo. Kept so cancelAnimations can stop it.
     */
    public ObjectAnimator animator;
    /**
     * Expand-button-only fade used when the other state is NORMAL.
     */
    public ObjectAnimator secondaryAnimator;


    @Override
    public final void hide (HeaderState from)
    {
        cancelAnimations();
        // Going to NORMAL fades out only the expand button, then hides the view; any other
        // target fades out the whole view.
        if (from == HeaderState.NORMAL) {

            // The two branches pass different values, 1 and 0, to OnAnimatorEndCallback, so the
            // end handling differs between them.
            secondaryAnimator = AnimUtil.fadeOut(expandButton, 175, new OnAnimatorEndCallback(this, 1));
        }
        else animator = AnimUtil.fadeOut(this, 175, new OnAnimatorEndCallback(this, 0));
    }

    @Override
    public final void show () {
        // Restores both the container alpha and the button alpha, because either hide branch may
        // have lowered one of them.
        cancelAnimations();
        setVisibility(View.VISIBLE);
        setAlpha(1f);

            expandButton.setAlpha(1f);
    }

    @Override
    public final void transitionTo (HeaderState to, long duration) {
        cancelAnimations();

        // Toward NORMAL only the button fades in, because the container is assumed visible. Toward
        // other targets the container fades in.
        if (to == HeaderState.NORMAL)
            secondaryAnimator = AnimUtil.fadeIn(expandButton, 175, duration);
        else animator = AnimUtil.fadeIn(this, 175, duration);

    }
    public final void cancelAnimations () {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (secondaryAnimator != null) {
            secondaryAnimator.cancel();
            secondaryAnimator = null;
        }
    }

    public void setData (Facility data) {
        // Only the title is updated. data must not be null.
        title.setText(data.facilityName);


    }


    public void setListener (Listener listener) {
        this.listener = listener;
    }



}
