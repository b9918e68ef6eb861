/*
 * Shifts each page of a ViewPager2 sideways in proportion to its position, so neighbouring cards
 * peek in at the edges.
 */
package jp.co.bralavel.app.pinnar.map.view;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Lays the pages of a card pager side by side: each page holds a card centred with sideMargin on
 * both sides, and the pages are pulled together so that neighbouring cards show pageSpacing away
 * from the current one. For example, sideMargin 90 and pageSpacing 20 move the next page 160px to
 * the left.
 */
public final class CardPageTransformer implements ViewPager2.PageTransformer {
    public final int sideMargin;
    public final int pageSpacing;

    public CardPageTransformer(int sideMargin, int pageSpacing) {
        this.sideMargin = sideMargin;
        this.pageSpacing = pageSpacing;
    }

    @Override
    public final void transformPage(@NonNull View page, float position) {
        // position is 0 for the current page, 1 for the next and -1 for the previous, with
        // fractions in between while swiping. A pageSpacing over twice sideMargin pushes the pages
        // apart instead.
        page.setTranslationX(-(2 * sideMargin - pageSpacing) * position);
    }
}
