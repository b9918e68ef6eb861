/*
 * Subclasses get minClusterSize and a lock from this base. Callers must pair lock and unlock on
 * the same thread around each read or change of the algorithm's items.
 */
package algorithm;

import java.util.concurrent.locks.ReentrantReadWriteLock;

import clusteralgo.ClusterStore;
import clustering.ClusterItem;

/**
 * Base of the clustering algorithms: the lock that callers hold around each use.
 *
 * @param <T> The type of the items.
 */
public abstract class AbstractClusterAlgorithm<T extends ClusterItem> implements ClusterStore<T> {
    /**
     * The fewest items that are drawn as one cluster.
     */
    public final int minClusterSize;

    /**
     * The lock is reentrant, so a thread that already holds it may lock again, as long as it
     * unlocks the same number of times.
     */
    private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    protected AbstractClusterAlgorithm(int minClusterSize) {
        this.minClusterSize = minClusterSize;
    }

    @Override
    public void lock() {
        lock.writeLock().lock();
    }

    @Override
    public void unlock() {
        lock.writeLock().unlock();
    }
}
