/*
 * The contract for item storage and grouping that ClusterManager's background task relies on. The
 * task calls lock, then getClusters with the zoom it was started with, and calls unlock in a
 * finally block. An implementation's lock and unlock must therefore pair up, so that a failed
 * grouping still releases the store.
 */
package clusteralgo;

import java.util.Collection;
import java.util.Set;

import clustering.Cluster;
import clustering.ClusterItem;

/**
 * Keeps the items to cluster and groups them for a zoom level. Callers hold the lock around each
 * use, since clustering runs on a background thread.
 *
 * @param <T> The type of the items.
 */
public interface ClusterStore<T extends ClusterItem> {
    /**
     * Single items are taken as any ClusterItem; an algorithm casts them to its own item type.
     */
    boolean addItem(ClusterItem item);

    boolean addItems(Collection<T> items);

    boolean removeItem(ClusterItem item);

    /**
     * Replaces an item already held by an equal one; false when it was not held.
     */
    boolean updateItem(ClusterItem item);

    Collection<T> getItems();

    /**
     * The zoom is the camera zoom read when the clustering was started. The returned set goes to
     * the renderer on the main thread.
     */
    Set<? extends Cluster<T>> getClusters(float zoom);

    /**
     * The clustering radius in pixels.
     */
    int getMaxDistance();

    void lock();

    void unlock();
}
