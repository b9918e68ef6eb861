/*
 * Search header row holding a close button and a search field. Submitted keywords travel through
 * KeywordForwarder, which reads this view's listener at each submit. The row appears instantly on
 * show and disappears instantly on hide. On transitionTo it fades in over 350 ms after the
 * caller's delay and clears the keyword.
 */
package jp.co.bralavel.app.pinnar.map.view.header;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import jp.co.bralavel.app.pinnar.R;
import app.listeners.ViewActionClickListener;
import app.util.AnimUtil;
import app.util.AppUtils;

public final class SearchHeaderView extends LinearLayout implements HeaderView2 {

    public interface SearchListener {
    }

    public ObjectAnimator animator;

    public SearchListener listener;

    public ImageView closeButton;
    public MapHeaderSearchEditText searchEditText;

    public SearchHeaderView(Context context) {
        super(context);
        // Right padding comes from a dimension resource, and the children are centred vertically.
        setPadding(0, 0, getResources().getDimensionPixelSize(R.dimen.mapoutdoorheadersearchview_padding_right), 0);
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(LinearLayout.HORIZONTAL);
        LayoutInflater.from(getContext()).inflate(R.layout.mapoutdoorheadersearchview, this);

        closeButton = (ImageView) findViewById(R.id.close);
        searchEditText = (MapHeaderSearchEditText) findViewById(R.id.mapheadersearchedittext);

        AppUtils.setSafeClickListener(closeButton,
                new ViewActionClickListener(this, 8));

        // A listener, once set, must be a SearchListenerAdapter because KeywordForwarder casts it.
        // Until one is set, submissions are dropped.
        searchEditText.setListener(new KeywordForwarder(this));
    }

    public void setListener(SearchListener listener) {
        this.listener = listener;
    }

    @Override
    public final void show() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        setVisibility(VISIBLE);
    }

    @Override
    public final void hide(MapHeaderView.HeaderState nextState) {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // There is no fade on the way out, whatever nextState is.
        setVisibility(GONE);
    }

    @Override
    public final void transitionTo(MapHeaderView.HeaderState previousState, long delay) {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        animator = AnimUtil.fadeIn(this, 350, delay);
        // Each entry starts with an empty field, so a keyword from an earlier visit is not shown.
        setKeyword("");
    }

    public String getKeyword() {
        return searchEditText.getKeyword();
    }

    public void setKeyword(String keyword) {
        searchEditText.setKeyword(keyword);
    }

    public void setKeywordAndRequestFocus(String keyword) {
        searchEditText.setKeywordAndRequestFocus(keyword);
    }
}
