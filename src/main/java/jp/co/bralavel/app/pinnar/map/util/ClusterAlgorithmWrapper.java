/*
 * Passes every ClusterStore call straight to the wrapped algorithm and returns its result
 * unchanged, keeping no state of its own.
 */
package jp.co.bralavel.app.pinnar.map.util;

import java.util.Collection;
import java.util.Set;

import clusteralgo.ClusterStore;
import clustering.Cluster;
import clustering.ClusterItem;

/**
 * Puts a clustering algorithm in a cluster manager: every call goes to the wrapped algorithm,
 * whose groups depend only on the zoom, so the manager groups again only when the zoom changes.
 */
public final class ClusterAlgorithmWrapper<T extends ClusterItem> implements ClusterStore<T> {
    public final ClusterStore<T> algorithm;

    public ClusterAlgorithmWrapper(ClusterStore<T> algorithm) {
        this.algorithm = algorithm;
    }

    @Override
    public boolean addItem(ClusterItem item) {
        // addItem, removeItem and updateItem take any ClusterItem rather than T, and the wrapped
        // algorithm gets it as given.
        return algorithm.addItem(item);
    }

    @Override
    public boolean addItems(Collection<T> items) {
        return algorithm.addItems(items);
    }

    @Override
    public boolean removeItem(ClusterItem item) {
        return algorithm.removeItem(item);
    }

    @Override
    public boolean updateItem(ClusterItem item) {
        return algorithm.updateItem(item);
    }

    @Override
    public Collection<T> getItems() {
        return algorithm.getItems();
    }

    @Override
    public Set<? extends Cluster<T>> getClusters(float zoom) {
        return algorithm.getClusters(zoom);
    }

    @Override
    public int getMaxDistance() {
        return algorithm.getMaxDistance();
    }

    /**
     * lock and unlock go to the wrapped algorithm, so callers that lock through the wrapper hold
     * the same lock as direct callers of algorithm.
     */
    @Override
    public void lock() {
        algorithm.lock();
    }

    @Override
    public void unlock() {
        algorithm.unlock();
    }
}
