/*
 * Decides for each tapped cluster item whether the tap is used up, using only the item's clickable
 * and visible flags.
 */
package listeners;

import clustering.ClusterManager;
import jp.co.bralavel.app.pinnar.map.model.PinnarClusterItem;
import jp.co.bralavel.app.pinnar.map.util.MarkerManager;

/**
 * Hears taps on the single items of the marker manager's map: a tap on an item that is not
 * clickable, or on one hidden by its manager, is used up here so the map does nothing with it.
 */
public final class MapListener implements ClusterManager.ItemListener<PinnarClusterItem> {
    public final MarkerManager owner;

    public MapListener(MarkerManager owner) {
        this.owner = owner;
    }

    @Override
    public boolean onClusterItemClick(PinnarClusterItem item) {
        // A null item counts as used up too, so false comes back only for an item that is both
        // clickable and visible.
        return item == null || !item.clickable || !item.visible;
    }
}
