/*
 * Moves a TabLayout indicator by jumping instead of sliding: below offset 0.5 it sits under the
 * start tab and fades out, and from 0.5 it sits under the end tab and fades in. Example: offset
 * 0.25 gives alpha 127 under the start tab, and 0.75 gives 127 under the end tab.
 */
package app.tabs.animation;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.android.material.tabs.TabIndicatorInterpolator;
import com.google.android.material.tabs.TabLayout;

import easing.Interpolation;

public final class FadeTabIndicatorAnimator extends TabIndicatorInterpolator {
    @Override
    public final void updateIndicatorForOffset(TabLayout tabLayout, View view, View view2, float f, Drawable drawable) {
        View view3;
        float f2;
        if (f < 0.5f) {
            view3 = view;
        } else {
            view3 = view2;
        }
        RectF bounds = TabIndicatorInterpolator.calculateIndicatorWidthForTab(tabLayout, view3);
        // Fade out over the first half of the offset, fade back in over the second half
        if (f < 0.5f) {
            f2 = Interpolation.lerpInRange(1.0f, 0.0f, 0.0f, 0.5f, f);
        } else {
            f2 = Interpolation.lerpInRange(0.0f, 1.0f, 0.5f, 1.0f, f);
        }
        // Only left and right change; the drawable keeps its current top and bottom.
        drawable.setBounds((int) bounds.left, drawable.getBounds().top, (int) bounds.right, drawable.getBounds().bottom);
        drawable.setAlpha((int) (f2 * 255.0f));
    }
}
