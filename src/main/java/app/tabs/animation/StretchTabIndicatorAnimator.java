/*
 * Moves a TabLayout indicator from the start tab's bounds to the end tab's while stretching it.
 * The edge on the side of travel follows sin(f·π/2) and the trailing edge follows 1 − cos(f·π/2),
 * while top and bottom keep their current values. Example: at offset 0.5 these give about 0.707
 * and 0.293, so when moving right the right edge is 71% of the way and the left edge 29%.
 */
package app.tabs.animation;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.android.material.tabs.TabIndicatorInterpolator;
import com.google.android.material.tabs.TabLayout;

import easing.Interpolation;

public final class StretchTabIndicatorAnimator extends TabIndicatorInterpolator {
    @Override
    public final void updateIndicatorForOffset(TabLayout tabLayout, View view, View view2, float f, Drawable drawable) {
        RectF startBounds = TabIndicatorInterpolator.calculateIndicatorWidthForTab(tabLayout, view);
        RectF endBounds = TabIndicatorInterpolator.calculateIndicatorWidthForTab(tabLayout, view2);
        // The leading edge moves on a sine curve and the trailing edge on a cosine curve, so the indicator stretches while moving
        if (startBounds.left < endBounds.left) {
            double d = (double) f;
            drawable.setBounds(Interpolation.lerp((float) (1.0d - Math.cos((d * 3.141592653589793d) / 2.0d)), (int) startBounds.left, (int) endBounds.left), drawable.getBounds().top, Interpolation.lerp((float) Math.sin((d * 3.141592653589793d) / 2.0d), (int) startBounds.right, (int) endBounds.right), drawable.getBounds().bottom);
            return;
        }
        // When moving left, the curves swap so the left edge leads instead.
        double d2 = (double) f;
        drawable.setBounds(Interpolation.lerp((float) Math.sin((d2 * 3.141592653589793d) / 2.0d), (int) startBounds.left, (int) endBounds.left), drawable.getBounds().top, Interpolation.lerp((float) (1.0d - Math.cos((d2 * 3.141592653589793d) / 2.0d)), (int) startBounds.right, (int) endBounds.right), drawable.getBounds().bottom);
    }
}
