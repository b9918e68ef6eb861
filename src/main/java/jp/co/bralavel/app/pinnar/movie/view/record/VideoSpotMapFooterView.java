/*
 * Footer layout that slides up and down to show either only a my-location button (NORMAL) or that
 * button together with a PlaceView (PLACE). Its position is translationY = availableHeight minus
 * the content height of the current state. setAndroidContentHeight must therefore supply
 * availableHeight first, and that call also snaps the footer to NORMAL. setState saves the
 * previous state, cancels any slide still running, then chooses an animated slide, an instant
 * jump, and whether placeView is shown, depending on the pair of states. Button clicks and
 * placeView events go to listener objects that are handed this view.
 */
package jp.co.bralavel.app.pinnar.movie.view.record;

import android.animation.Animator;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.core.MainApplication;
import app.listeners.DialogActionClickListener;
import app.util.AnimUtil;
import app.util.AppUtils;

import java.util.ArrayList;

import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.googleapi.model.PlaceData;
import jp.co.bralavel.app.pinnar.map.view.PlaceView;

import tasks.TypedCallbackAdapter;

/**
 * つぶやきスポットマップフッター
 */
public class VideoSpotMapFooterView extends LinearLayout {

    /*
     *  定数
     */
    // フッター状態
    public enum FooterState {
        NORMAL, // 通常状態
        PLACE,  // スポット選択状態
    }
    // オフセット値
    public static final int normalHeight;
    public static final int placeHeight;

    /*
     * 定数の初期化
     */
    static {
        // Static init reads resources through MainApplication.instance cast to App, so that
        // instance must exist before this class loads.
        Resources res = ((App) MainApplication.instance).getResources();
        // Pixel heights of the visible content in each state; getContentHeight returns one of
        // them.
        normalHeight = res.getDimensionPixelSize(R.dimen.videospotmapfooterview_normal_offset_y);
        placeHeight = res.getDimensionPixelSize(R.dimen.videospotmapfooterview_place_offset_y);
    }

    /*
     *  変数
     */
    public Listener listener;

    public ImageView myLocationView;

    public PlaceView placeView;

    public FooterState state = FooterState.NORMAL;

    /**
     * Read only inside setState, to choose the kind of transition from the old state to the new
     * one.
     */
    public FooterState previousState = state;

    /**
     * 画面サイズ（高さ）.
     */
    public int availableHeight;

    /**
     * 現在表示されているコンテンツの高さ.
     */
    public int contentHeight;

    /**
     * Animators started by setState. They are kept so the next setState can cancel a slide that is
     * still running before it moves the view again; otherwise two animations could fight over
     * translationY.
     */
    public final ArrayList<Animator> animators = new ArrayList<>();

    /*
     * コンストラクタ
     */
    public VideoSpotMapFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.videospotmapfooterview, this);
        myLocationView = findViewById(R.id.mylocation);
        placeView = findViewById(R.id.placeview);

        // 現在地ボタンのクリックリスナー
        AppUtils.setSafeClickListener(myLocationView, new DialogActionClickListener(this, 6));
        // スポット表示のリスナー
        placeView.setListener(new VideoSpotMapFooterListener(this));
    }

    /*
     *  プロパティ
     */
    // 状態
    public FooterState getState() {
        return state;
    }

    public final void setState(final FooterState newState, final boolean withAnim) {
        // The old state must be saved before it is overwritten, and contentHeight must be computed
        // after state changes, because getContentHeight reads state.
        previousState = state;
        state = newState;
        contentHeight = getContentHeight();

        for (Animator a : animators) {
            if (a != null && a.isStarted()) {
                a.cancel();
            }
        }
        animators.clear();

        if (state == FooterState.NORMAL) {
            // Example: availableHeight 1920 and normalHeight 200 give endY 1720, which moves the
            // footer so that 200 pixels of content end at the available height.
            int endY = availableHeight - contentHeight;

            if (previousState == FooterState.PLACE) {
                // スポットの状態からの遷移
                if (withAnim) {
                    // Slides from the current translation down to endY; the callback object, built
                    // with this view, is handed to the slide.
                    animators.add(AnimUtil.slideYWithCallback(this, getTranslationY(), endY, new TypedCallbackAdapter(this, 8)));
                } else {
                    // Without animation, placeView is hidden through setVisibleAnimated(false) and
                    // the footer jumps straight to endY.
                    placeView.setVisibleAnimated(false);
                    setTranslationY(endY);
                }
            } else {
                // その他の状態からの遷移（起動時等）
                placeView.setVisibleAnimated(false);
                // Covers entering NORMAL from NORMAL, for example the reset from
                // setAndroidContentHeight, by jumping with no slide.
                setTranslationY(endY);
            }
        } else if (state == FooterState.PLACE) {
            int endY = availableHeight - contentHeight;

            // placeView is made visible and fully opaque before any slide, so it is already shown
            // while the footer rises.
            placeView.setVisibility(VISIBLE);
            placeView.setAlpha(1f);
            if (previousState == FooterState.NORMAL) {
                // 通常状態からの遷移
                if (withAnim) {
                    animators.add(AnimUtil.slideY(this, getTranslationY(), endY));
                } else {
                    setTranslationY(endY);
                }
            } else {
                // 他のスポット（更新）等の遷移
                setTranslationY(endY);
            }
        }

    }

    /**
     * フッターの高さ（固定値）
     *
     * @return 高さ
     */
    public int getContentHeight() {
        if (state == FooterState.NORMAL) {
            return normalHeight;
        } else if (state == FooterState.PLACE) {
            return placeHeight;
        }
        // Reached only for a state other than NORMAL or PLACE; both current enum values return
        // earlier.
        return 0;
    }

    /**
     * 利用可能な画面の高さをセットします.
     *
     * @param availableHeight 画面の高さ
     */
    public void setAndroidContentHeight(int availableHeight) {
        this.availableHeight = availableHeight;
        // Snaps to NORMAL with no animation, so the footer sits at its resting place as soon as
        // the height is known.
        setState(FooterState.NORMAL, false);
    }


    /*
     *  リスナー系列
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * フッター Listener
     */
    public interface Listener {
        /** The video spot button of the shown place was tapped: the place is chosen. */
        void onMarkerSelected(PlaceData place);
    }

    /** The footer listener of the video spot map screen. */
    public interface FooterListener extends Listener {
    }
}
