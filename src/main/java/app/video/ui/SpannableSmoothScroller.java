/*
 * Smooth scroller for a SpannableGridLayoutManager that aims by rows rather than by item
 * positions.
 */
package app.video.ui;

import android.content.Context;
import android.graphics.PointF;

import androidx.recyclerview.widget.LinearSmoothScroller;

import jp.co.bralavel.app.pinnar.movie.utils.SpannableGridLayoutManager;

public final class SpannableSmoothScroller extends LinearSmoothScroller {

    public final SpannableGridLayoutManager manager;

    public SpannableSmoothScroller(SpannableGridLayoutManager manager, Context context) {
        super(context);
        this.manager = manager;
    }

    @Override
    public final PointF computeScrollVectorForPosition(int targetPosition) {
        // Row distance from the first visible row; for example, a target in row 7 with row 3 first
        // visible gives index 4. The x component stays 0, so scrolling is vertical only.
        int index = (manager.getRowIndex(targetPosition) - manager.firstVisibleRow);
        return new PointF(0, manager.getRowsOffset(index));
    }
}
