package clusterview;

import java.util.Set;

import clustering.Cluster;
import clustering.ClusterItem;

/**
 * Draws the clusters of a cluster manager on its map.
 *
 * @param <T> The type of the items.
 */
public interface ClusterRenderer<T extends ClusterItem> {
    /**
     * Called with each new clustering; the renderer brings the map's markers in line with it.
     */
    void onClustersChanged(Set<? extends Cluster<T>> clusters);

    /**
     * Called when the renderer is attached to its cluster manager.
     */
    void onAdd();

    /**
     * Called when the renderer is taken off its cluster manager.
     */
    void onRemove();
}
