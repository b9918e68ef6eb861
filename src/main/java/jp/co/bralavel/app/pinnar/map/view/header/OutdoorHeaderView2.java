/*
 * Builds the outdoor map header's normal row: menu, notification badge, logo, my page and a set of
 * action icons, each with its own click listener. It implements show, hide and transitionTo for
 * header state changes, fading either the whole row or only the icons over 175 ms. Each running
 * ObjectAnimator is kept in a field so that cancelAnimations can stop them all before a new change
 * starts. The menu badge follows the "notification_alert" preference, and the indoor navigation
 * button stays hidden until setIndoorMode(false) is called.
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

import java.text.SimpleDateFormat;
import java.util.Date;

import callbacks.OnAnimatorEndCallback;
import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.AppPreferences;
import jp.co.bralavel.app.pinnar.common.view.DispatchClickListener;
import jp.co.bralavel.app.pinnar.map.ActionClickListener;
import jp.co.bralavel.app.pinnar.map.DetailClickListener;
import jp.co.bralavel.app.pinnar.map.MapClickListener2;
import jp.co.bralavel.app.pinnar.map.MultiClickListener;
import jp.co.bralavel.app.pinnar.map.view.ClickDispatchListener;
import app.listeners.MultiActionClickListener;
import app.listeners.SecondaryActionClickListener;
import tasks.TypedCallbackAdapter;
import app.util.AnimUtil;
import app.util.AppUtils;

public final class OutdoorHeaderView2 extends LinearLayout implements jp.co.bralavel.app.pinnar.map.view.header.HeaderView2 {

    public static final int DEFAULT_VALUE = 0;

    public interface OutdoorHeaderListener {
    }

    public ImageView menuButton;
    public TextView  menuAlertText;
    public ImageView logoImage;
    public ImageView mypageButton;
    public ImageView searchButton;
    public ImageView spotButton;
    public ImageView scantextButton;
    public ImageView couponButton;
    public ImageView indoorNaviButton;
    public ImageView movieButton;

    public ObjectAnimator headerAnimator;

    public ObjectAnimator logoAnimator;
    public ObjectAnimator searchAnimator;
    public ObjectAnimator spotAnimator;
    public ObjectAnimator scantextAnimator;
    public ObjectAnimator couponAnimator;
    public ObjectAnimator indoorNaviAnimator;
    public ObjectAnimator movieAnimator;


    public OutdoorHeaderListener listener;

    public OutdoorHeaderView2(Context context) {
        super(context);

        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        LayoutInflater.from(getContext()).inflate(R.layout.mapoutdoorheadernormalview, this);

        menuButton = (ImageView) findViewById(R.id.menu);
        menuAlertText = (TextView) findViewById(R.id.menuAlert);
        logoImage = (ImageView) findViewById(R.id.logo);
        mypageButton = (ImageView) findViewById(R.id.mypage);
        searchButton = (ImageView) findViewById(R.id.search);
        spotButton = (ImageView) findViewById(R.id.spot);
        scantextButton = (ImageView) findViewById(R.id.scantext);
        couponButton = (ImageView) findViewById(R.id.coupon);
        indoorNaviButton = (ImageView) findViewById(R.id.indoornavi);
        movieButton = (ImageView) findViewById(R.id.movie);

        AppUtils.setSafeClickListener(menuButton, new MultiClickListener(OutdoorHeaderView2.this, 2));
        AppUtils.setSafeClickListener(mypageButton, new ClickDispatchListener(OutdoorHeaderView2.this, 2));
        AppUtils.setSafeClickListener(searchButton, new DetailClickListener(OutdoorHeaderView2.this, 3));
        AppUtils.setSafeClickListener(spotButton, new MapClickListener2(OutdoorHeaderView2.this, 3));
        AppUtils.setSafeClickListener(scantextButton, new ActionClickListener(OutdoorHeaderView2.this, 4));
        AppUtils.setSafeClickListener(couponButton, new DispatchClickListener(OutdoorHeaderView2.this, 6));
        AppUtils.setSafeClickListener(indoorNaviButton, new MultiActionClickListener(OutdoorHeaderView2.this, 5));
        AppUtils.setSafeClickListener(movieButton, new SecondaryActionClickListener(OutdoorHeaderView2.this, 5));

        // Today is formatted as yyyyMMdd and compared as a string with a resource value. When both
        // use that eight-digit form, string order equals date order, so the "new" image shows
        // through the configured day inclusive and the plain image from the next day on.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String currentTimeStamp = sdf.format(new Date());
        String postedTimeStamp = getResources().getString(R.string.mapoutdoorheaderview_video_new_period_date);
        int ret = currentTimeStamp.compareTo(postedTimeStamp);
        if (ret <= 0) {
            movieButton.setImageResource(R.drawable.videohead_new);
        } else {
            movieButton.setImageResource(R.drawable.videohead);
        }

        // The same rule applies to the indoor navigation button, using its own end day.
        String currentTimeStamp2 = sdf.format(new Date());
        String postedTimeStamp2 = getResources().getString(R.string.mapoutdoorheaderview_indoornavi_new_period_date);
        int ret2 = currentTimeStamp2.compareTo(postedTimeStamp2);
        if (ret2 <= 0) {
            indoorNaviButton.setImageResource(R.drawable.indoornavihead_new);
        } else {
            indoorNaviButton.setImageResource(R.drawable.indoornavihead);
        }

        // The badge is read from the preference here and again in show(), so a changed preference
        // appears the next time the row is shown.
        menuAlertText.setVisibility(AppPreferences.getBoolean2("notification_alert", false) ? View.VISIBLE : View.GONE);

        // Hidden whatever the date check above chose. Only setIndoorMode(false) makes it visible.
        indoorNaviButton.setVisibility(View.GONE);
    }

    @Override
    public void show() {

        // Stops any fade still running from hide or transitionTo, which would otherwise keep
        // writing alpha after this reset.
        cancelAnimations();

        setVisibility(View.VISIBLE);
        setAlpha(1);

        menuAlertText.setVisibility(AppPreferences.getBoolean2("notification_alert", false) ? View.VISIBLE : View.GONE);
        menuButton.setVisibility(View.VISIBLE);
        mypageButton.setVisibility(View.VISIBLE);
        // A hide to SMALL leaves these icons at alpha 0 and the menu and my page buttons
        // INVISIBLE, so each is restored here. The visibility of the other icons is not touched.
        logoImage.setAlpha(1f);
        searchButton.setAlpha(1f);
        spotButton.setAlpha(1f);
        scantextButton.setAlpha(1f);
        couponButton.setAlpha(1f);
        indoorNaviButton.setAlpha(1f);
        movieButton.setAlpha(1f);
    }

    @Override
    public void hide(MapHeaderView.HeaderState next) {

        cancelAnimations();

        // Going to SMALL keeps the row itself visible. Menu, badge and my page vanish at once
        // while the logo and icons fade out, and the logo fade also runs a completion callback.
        // Any other next state fades out the whole row instead.
        if (next == MapHeaderView.HeaderState.SMALL) {

            menuButton.setVisibility(View.INVISIBLE);
            menuAlertText.setVisibility(View.INVISIBLE);
            mypageButton.setVisibility(View.INVISIBLE);

            logoAnimator = AnimUtil.fadeOut(logoImage, 175, new TypedCallbackAdapter(OutdoorHeaderView2.this, 6));
            searchAnimator = AnimUtil.fadeAlpha(searchButton, 1, 0, 175);
            spotAnimator = AnimUtil.fadeAlpha(spotButton, 1, 0, 175);
            scantextAnimator = AnimUtil.fadeAlpha(scantextButton, 1, 0, 175);
            couponAnimator = AnimUtil.fadeAlpha(couponButton, 1, 0, 175);
            indoorNaviAnimator = AnimUtil.fadeAlpha(indoorNaviButton, 1, 0, 175);
            movieAnimator = AnimUtil.fadeAlpha(movieButton, 1, 0, 175);

        } else {

            headerAnimator = AnimUtil.fadeOut(this, 175, new OnAnimatorEndCallback(OutdoorHeaderView2.this, 8));
        }
    }

    @Override
    public void transitionTo(MapHeaderView.HeaderState prev, long dur) {

        cancelAnimations();

        // Mirrors hide: coming back from SMALL fades in only the logo and icons, otherwise the
        // whole row. dur is passed to every fade, and the menu and my page buttons are not
        // restored here.
        if (prev == MapHeaderView.HeaderState.SMALL) {

            logoAnimator = AnimUtil.fadeIn(logoImage, 175, dur);
            searchAnimator = AnimUtil.fadeIn(searchButton, 175, dur);
            spotAnimator = AnimUtil.fadeIn(spotButton, 175, dur);
            scantextAnimator = AnimUtil.fadeIn(scantextButton, 175, dur);
            couponAnimator = AnimUtil.fadeIn(couponButton, 175, dur);
            indoorNaviAnimator = AnimUtil.fadeIn(indoorNaviButton, 175, dur);
            movieAnimator = AnimUtil.fadeIn(movieButton, 175, dur);

        } else {

            headerAnimator = AnimUtil.fadeIn(this, 175, dur);
        }
    }

    /**
     * Each animator is cancelled and its field cleared. Calling this twice, or before any
     * animation has run, finds only nulls and does nothing more.
     */
    public final void cancelAnimations() {

        if (headerAnimator != null) {
            headerAnimator.cancel();
            headerAnimator = null;
        }

        if (logoAnimator != null) {
            logoAnimator.cancel();
            logoAnimator = null;
        }

        if (searchAnimator != null) {
            searchAnimator.cancel();
            searchAnimator = null;
        }

        if (spotAnimator != null) {
            spotAnimator.cancel();
            spotAnimator = null;
        }

        if (scantextAnimator != null) {
            scantextAnimator.cancel();
            scantextAnimator = null;
        }

        if (couponAnimator != null) {
            couponAnimator.cancel();
            couponAnimator = null;
        }

        if (indoorNaviAnimator != null) {
            indoorNaviAnimator.cancel();
            indoorNaviAnimator = null;
        }

        if (movieAnimator != null) {
            movieAnimator.cancel();
            movieAnimator = null;
        }
    }

    public void setIndoorMode(boolean on) {

        // True hides the indoor navigation button and false shows it. Its alpha is left as show or
        // the fades set it.
        indoorNaviButton.setVisibility(on ? View.GONE : View.VISIBLE);
    }

    public void setListener(OutdoorHeaderListener listener) {
        this.listener = listener;
    }
}
