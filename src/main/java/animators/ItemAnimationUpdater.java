/*
 * Ties a fade animation to a map item, setting the alpha on both the item and its drawn marker on
 * every frame.
 */
package animators;

import android.animation.ValueAnimator;

import jp.co.bralavel.app.pinnar.map.model.PinnarClusterItem;
import jp.co.bralavel.app.pinnar.map.util.MarkerManager;
import mapsmodel.ClusterMarker;

/**
 * Follows a running animation of a map item; kind selects what follows it:
 * 1: the item's alpha, and that of its marker when it is drawn (a fade).
 */
public final class ItemAnimationUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final MarkerManager owner;
    public final PinnarClusterItem item;

    public ItemAnimationUpdater(int kind, MarkerManager owner, PinnarClusterItem item) {
        this.kind = kind;
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        switch (kind) {
            case 1: {
                float alpha = (Float) animation.getAnimatedValue();
                // The item always receives the value, even when no marker is drawn, so its alpha
                // stays current while it is off screen.
                item.alpha = alpha;
                // The marker is looked up in the renderer's cache on each frame; a missing entry
                // means the item is not drawn now, and only the item's value changes.
                ClusterMarker marker = (ClusterMarker) owner.renderer.markerCache.cache.get(item);
                if (marker != null) {
                    marker.setAlpha(alpha);
                }
                return;
            }
            default:
                throw new IllegalArgumentException("Unknown animation kind " + kind);
        }
    }
}
