/*
 * Shows one dot per ViewPager2 page and marks the current page's dot. setViewPager stores the
 * pager, rebuilds the dots whenever an adapter already set reports onChanged, and on each page
 * selection sets the selected state of the dots by their child order. Each dot is a
 * StateListDrawable whose selected state draws the selected color. With fewer than two pages, or
 * no adapter, the indicator is hidden.
 */
package jp.co.bralavel.app.pinnar.common.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;

import app.core.MainApplication;
import app.util.AppUtils;
import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.R;

public class ViewPagerIndicator extends LinearLayout {
  /**
   * Dot size and gap are read once, when the class loads, from the application's resources rather
   * than from a view's own context.
   */
  public static final int dotWidth;
  public static final int dotHeight;
  public static final int dotSpacing;
  
  static {
    final Resources resources = ((App) MainApplication.instance).getResources();
    dotWidth=resources.getDimensionPixelSize(R.dimen.viewpagerindicator_width);
    dotHeight=resources.getDimensionPixelSize(R.dimen.viewpagerindicator_height);
    dotSpacing=resources.getDimensionPixelSize(R.dimen.viewpagerindicator_spacing);
  }
  
  public ViewPager2 viewPager;
  public int unselectedColor;
  public int selectedColor;
  
  public ViewPagerIndicator(final Context context, final AttributeSet attrs) {
    super(context, attrs);
    final TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ViewPagerIndicator);
    // Each colour falls back to a gray (unselected) or blue (selected) resource.
    unselectedColor = typedArray.getColor(R.styleable.ViewPagerIndicator_indicatorUnselectedColor,
        ContextCompat.getColor(getContext(), R.color.viewpagerindicator_gray));
    selectedColor = typedArray.getColor(R.styleable.ViewPagerIndicator_indicatorSelectedColor,
        ContextCompat.getColor(getContext(), R.color.viewpagerindicator_blue));
    typedArray.recycle();
    setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
  }
  
  /**
   * Each call builds a new oval of the dot size filled with the color, so every state of every dot
   * gets its own drawable.
   */
  public static ShapeDrawable createDot(final int color) {
    final ShapeDrawable normalDot = new ShapeDrawable(new OvalShape());
    normalDot.setIntrinsicWidth(dotWidth);
    normalDot.setIntrinsicHeight(dotHeight);
    final Paint paint = normalDot.getPaint();
    paint.setAntiAlias(true);
    paint.setColor(color);
    paint.setStyle(Paint.Style.FILL);
    return normalDot;
  }
  
  public final void refreshDots() {
    // Old dots are removed first, so repeated calls don't add a second row.
    removeAllViews();
    
    final int N;
    if (viewPager.getAdapter() != null) {
      N = viewPager.getAdapter().getItemCount();
    } else {
      N = 0;
    }
    // A single page gets no indicator: with N of 1 the view is GONE and has no children.
    if (N > 1) {
      setVisibility(View.VISIBLE);
      for (int i = 0; i < N; ++i) {
        final ImageView imageView = new ImageView(getContext());
        final StateListDrawable experimentSelectorImageDrawable = new StateListDrawable();
        experimentSelectorImageDrawable.addState(
            new int[] {android.R.attr.state_selected},
            createDot(selectedColor));
        // The empty state set matches any state, so it must follow the selected entry;
        // StateListDrawable uses the first match.
        experimentSelectorImageDrawable.addState(new int[] {},
            createDot(unselectedColor));
        imageView.setImageDrawable(experimentSelectorImageDrawable);
        // A rebuild marks the first dot; the page callback moves the mark on the next selection.
        imageView.setSelected(i == 0);
        final LayoutParams layoutParams = new LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        // The gap goes only between dots: 3 dots of width w with spacing s make a row 3w + 2s
        // wide.
        if (i > 0) {
          layoutParams.leftMargin = dotSpacing;
        }
        addView(imageView, layoutParams);
      }
    } else {
      setVisibility(View.GONE);
    }
  }
  
  public void setViewPager(ViewPager2 viewPager2) {
    viewPager = viewPager2;
    // Only an adapter present at this call is watched, and only onChanged rebuilds; range
    // notifications such as notifyItemInserted don't call it.
    if (viewPager2.getAdapter() != null) {
      viewPager2.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
        @Override
        public final void onChanged() {
          refreshDots();
        }
      });
    }
    viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
      @Override
      public final void onPageScrollStateChanged(int arg0) {}
      
      @Override
      public final void onPageScrolled(int arg1, float arg0, int arg2) {}
      
      @Override
      public final void onPageSelected(int arg0) {
        // Children are matched to pages by their order, the i-th ImageView being page i.
        final ArrayList<ImageView> imageViews = AppUtils.findChildViews(ViewPagerIndicator.this, ImageView.class, false);
        for (int i = 0; i < imageViews.size(); ++i) {
          imageViews.get(i).setSelected(i == arg0);
        }
      }
    });
    // Builds the first set of dots right away, so the indicator matches an adapter set before this
    // call.
    refreshDots();
  }
}
