/*
 * Shows the search state of the indoor header as a horizontal row holding a close button and a
 * keyword edit text. Keyword reads and writes go straight to the edit text. A submitted keyword
 * goes to SearchKeywordListener, which reads this view's listener field at that moment. hide, show
 * and transitionTo share one animator field, and each cancels any running fade before it acts.
 */
package jp.co.bralavel.app.pinnar.map.view.header;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.map.view.header.MapHeaderView.HeaderState;
import app.listeners.SecondaryActionClickListener;
import app.util.AnimUtil;
import app.util.AppUtils;

/**
 * インドアヘッダーの“Search”ステートの表示を担当する View です．
 * 検索バーと各種ボタンがここに含まれます．
 */
public final class HeaderSearchView extends LinearLayout implements HeaderView2 {

    public ImageView closeButton;
    public MapHeaderSearchEditText searchEditText;

    public Listener listener;

    /**
     * HeaderSearchView のインスタンスを初期化します.
     *
     * @param context このビューを表示するコンテキスト
     */
    public HeaderSearchView (Context context) {
        super(context);

        // Only right padding is applied, from a dimension resource. Vertical centering and
        // horizontal orientation are set before inflation so the inflated children sit in one
        // centered row.
        setPadding(0, 0, getResources().getDimensionPixelSize(R.dimen.mapindoorheadersearchview_padding_right), 0);
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(HORIZONTAL);

        // Inflating with this view as root attaches the children directly, and the findViewById
        // lookups below depend on it running first.
        LayoutInflater.from(getContext()).inflate(R.layout.mapindoorheadersearchview, this);

        closeButton = (ImageView) findViewById(R.id.close);
        searchEditText = (MapHeaderSearchEditText) findViewById(R.id.mapheadersearchedittext);

        // Close taps reach SecondaryActionClickListener, which is given this view and the value 4.
        AppUtils.setSafeClickListener(closeButton, new SecondaryActionClickListener(this, 4));
        // SearchKeywordListener reads the listener field only when a keyword is submitted, so
        // setListener may be called after construction.
        searchEditText.setListener (new SearchKeywordListener(this));
    }

    /**
     * Holds the fade started by transitionTo so that the next hide, show or transitionTo can
     * cancel it before changing visibility.
     */
    public ObjectAnimator animator;
    @Override
    public final void hide (HeaderState from) {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }

        setVisibility(View.GONE);
    }
    @Override
    public final void show () {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }

        setVisibility(View.VISIBLE);
    }

    @Override
    public final void transitionTo (HeaderState to, long duration) {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }



        // The fade's animator is kept for later cancellation. The keyword is cleared every time
        // the view is entered, so text from an earlier search never carries over.
        animator = AnimUtil.fadeIn(this, 350, duration);
        setKeyword ("");
    }

    /**
     * 現在の入力文字列を取得します.
     *
     * @return 入力文字列
     */
    public String getKeyword () {
        return searchEditText.getKeyword();
    }

    /**
     * 入力文字列を setします.
     *
     * @param text setする文字列
     */
    public void setKeyword (String text) {
        searchEditText.setKeyword(text);
    }

    /**
     * 入力文字列を setし，フォーカスを要求します.
     *
     * @param example setする文字列
     */
    public void setKeywordAndRequestFocus (String example) {
        // Both the text and the focus request are handled by the edit text itself.
        searchEditText.setKeywordAndRequestFocus(example);
    }

    /**
     * リスナーを setします.
     *
     * @param listener setするリスナー
     */
    public void setListener (Listener listener) {
        // Only stored here. SearchKeywordListener casts this value to KeywordListenerAdapter, so
        // other Listener implementations fail when a keyword is submitted.
        this.listener = listener;
    }

    /** 検索文字列変更の通知を受け取るリスナーです. */
    public interface Listener {
    }

}
