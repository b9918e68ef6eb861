/*
 * Builds two text lines in code and animates the second one between hidden and its full height.
 * expandAnimator makes detailView visible as it starts, and collapseAnimator hides it as it ends.
 * On each frame HeightUpdater sets detailView's height from the animated fraction. Starting the
 * animators is left to the MapViewClickDispatcher set as click listener; setBusinessHours only
 * sets the text.
 */
package jp.co.bralavel.app.pinnar.map.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.AppUtils;

import jp.co.bralavel.app.pinnar.map.MapViewClickDispatcher;

/**
 * Business hours of a place: today's hours on one line, the whole week below it. A tap
 * (MapViewClickDispatcher kind 2) expands or collapses the week; toggleView is selected while it
 * is expanded.
 */
public class PlaceBusinessHoursView extends LinearLayout {

    public TextView toggleView;
    public TextView detailView;
    public ValueAnimator expandAnimator;
    public ValueAnimator collapseAnimator;

    public PlaceBusinessHoursView(Context context) {
        super(context);
        init();
    }

    public PlaceBusinessHoursView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);

        toggleView = new TextView(getContext());
        toggleView.setTextColor(0xFF212121);
        addView(toggleView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        detailView = new TextView(getContext());
        detailView.setTextColor(0xFF616161);
        detailView.setVisibility(View.GONE);
        // Height 0 and GONE make the week start collapsed; the animators change only this height
        // and the visibility.
        addView(detailView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));

        expandAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
        expandAnimator.setDuration(200L);
        expandAnimator.addUpdateListener(new HeightUpdater());
        expandAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The week is made visible before the first frame, so its height can be seen
                // growing from 0.
                toggleView.setSelected(true);
                detailView.setVisibility(View.VISIBLE);
            }
        });

        collapseAnimator = ValueAnimator.ofFloat(1.0F, 0.0F);
        collapseAnimator.setDuration(200L);
        collapseAnimator.addUpdateListener(new HeightUpdater());
        collapseAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The week is hidden only at the end, so the shrinking height stays visible; after
                // this its height is back at 0.
                toggleView.setSelected(false);
                detailView.setVisibility(View.GONE);
            }
        });

        // The whole view, not only toggleView, takes the tap.
        AppUtils.setSafeClickListener(this, new MapViewClickDispatcher(this, 2));
    }

    /** today: the line shown while collapsed; week: one line per day, shown when expanded. */
    public final void setBusinessHours(CharSequence today, CharSequence week) {
        toggleView.setText(today);
        detailView.setText(week);
    }

    /** Scales the week's height with the animated fraction (0 collapsed, 1 expanded). */
    private final class HeightUpdater implements ValueAnimator.AnimatorUpdateListener {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float fraction = (Float) animation.getAnimatedValue();
            // Measured on every frame at this view's width with no height limit, which gives the
            // full height of the week's text. Example: a full height of 300px and a fraction of
            // 0.5 give 150px.
            detailView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            ViewGroup.LayoutParams params = detailView.getLayoutParams();
            params.height = (int) (detailView.getMeasuredHeight() * fraction);
            detailView.setLayoutParams(params);
        }
    }
}
