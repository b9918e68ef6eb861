/*
 * Horizontal header bar holding an icon, a search edit text and an overlay view, in either NORMAL
 * or SEARCH state. setState changes the icon image and padding and shows the overlay in NORMAL or
 * removes it in SEARCH. The header paints a vertical gradient under its children and consumes
 * every touch that reaches it. Search and cancel events are meant for the Listener, while icon,
 * edit text and overlay events go to helper listener objects built with this view.
 */
package jp.co.bralavel.app.pinnar.movie.view.record;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.listeners.MultiClickListener;
import app.listeners.ViewActionClickListener;
import app.util.AppUtils;

import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.map.view.header.MapHeaderSearchEditText;

import androidx.core.content.ContextCompat;

/**
 * ヘッダ
 */
public class VideoSpotMapHeaderView extends LinearLayout {
    public enum HeaderState {
        NORMAL, // 通常
        SEARCH  // 検索時
    }

    /**
     * Listener
     */
    public interface Listener {
        /** A search was submitted; an empty word asks for the history. */
        void onSearch(String word);

        /** The search was cancelled. */
        void onCancel();
    }

    /** The header listener of the video spot map screen. */
    public interface HeaderListener extends Listener {
    }

    /*
     *  変数
     */
    public ImageView iconView;

    /**
     * Receives onSearch and onCancel; set through setListener.
     */
    public Listener listener;

    public View overlayView;

    public Paint gradientPaint;

    public MapHeaderSearchEditText searchEditText;

    /**
     * Kept in step with the icon and overlay by setState; the constructor sets it to NORMAL.
     */
    public HeaderState state = HeaderState.NORMAL;

    /*
     *  コンストラクタ
     */
    public VideoSpotMapHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // A LinearLayout skips onDraw by default; without this call the gradient would never be
        // painted.
        setWillNotDraw(false);

        setPadding(0, 0, getResources().getDimensionPixelSize(R.dimen.videospotmapheaderview_padding_right), 0);
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(HORIZONTAL);

        LayoutInflater.from(getContext()).inflate(R.layout.videospotmapheaderview, this);
        iconView = findViewById(R.id.imageview);
        searchEditText = findViewById(R.id.mapheadersearchedittext);
        overlayView = findViewById(R.id.overlay);

        // アイコンのクリックリスナー
        AppUtils.setSafeClickListener(iconView, new ViewActionClickListener(this, 10));
        // EditTextのリスナー
        searchEditText.setListener(new VideoSpotMapHeaderListener(this));
        // Overlayのクリックリスナー
        AppUtils.setSafeClickListener(overlayView, new MultiClickListener(this, 6));

        gradientPaint = new Paint();
        int[] colors = new int[2];
        colors[0] = ContextCompat.getColor(getContext(), R.color.videospotmapheaderview_lineargradient_start);
        colors[1] = ContextCompat.getColor(getContext(), R.color.videospotmapheaderview_lineargradient_end);
        // The gradient runs top to bottom over the normal header height taken from resources.
        // CLAMP keeps the end colour for any part of the view below that height.
        LinearGradient gradient = new LinearGradient(0, 0, 0, getResources().getDimension(R.dimen.mapoutdoorheaderview_normal_height), colors, null, Shader.TileMode.CLAMP);
        gradientPaint.setShader(gradient);

        // Applying NORMAL here makes the icon, padding and overlay match the initial state field.
        setState(HeaderState.NORMAL);
    }

    /*
     *  プロパティ
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }


    /**
     * 状態を設定
     *
     * @param state 状態
     */
    public final void setState(HeaderState state) {
        this.state = state;
        if (state == HeaderState.NORMAL) {
            // In NORMAL the icon has 13dp padding with 20dp on the right, and the overlay is
            // visible so its click listener can fire.
            iconView.setImageResource(2131230955);
            int padding = AppUtils.dpToPx(13);
            iconView.setPadding(padding, padding, AppUtils.dpToPx(20), padding);
            overlayView.setVisibility(VISIBLE);
        } else if (state == HeaderState.SEARCH) {
            // In SEARCH the padding is an even 13dp, and the overlay is GONE, so it takes no space
            // and no clicks.
            iconView.setImageResource(2131230956);
            int padding = AppUtils.dpToPx(13);
            iconView.setPadding(padding, padding, padding, padding);
            overlayView.setVisibility(GONE);
        }
    }

    /**
     * ヘッダの高さを取得
     */
    public int getContentHeight() {
        // Returns the layout params height, which can be a constant such as MATCH_PARENT or
        // WRAP_CONTENT rather than pixels. It needs layout params to be attached.
        return getLayoutParams().height;
    }

    // state 取得
    public HeaderState getState() {
        return state;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // super.onDraw runs first, and children are drawn later in dispatchDraw, so the gradient
        // lies above the view's own background but below the icon and edit text.
        super.onDraw(canvas);

        canvas.drawRect(0.0F, 0.0F, (float) getWidth(), (float) getHeight(), gradientPaint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes every touch that reaches the header itself, so it does not fall
        // through to views behind it.
        return true;
    }

    /**
     * キーワード変更
     *
     * @param keyword 検索ワード
     */
    public void setKeyword(String keyword) {
        searchEditText.setKeyword(keyword);
    }


}
