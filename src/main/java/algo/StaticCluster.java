/*
 * A cluster with a fixed position and a mutable set of items. The centre never changes after
 * construction, while the algorithm holding the cluster edits mItems directly through the field or
 * the returned collection.
 */
package algo;

import com.google.android.gms.maps.model.LatLng;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import clustering.Cluster;
import clustering.ClusterItem;

/**
 * A cluster whose centre is fixed when it is made; the algorithm adds and removes its items.
 */
public final class StaticCluster<T extends ClusterItem> implements Cluster<T> {
    public final LatLng mCenter;
    /**
     * A LinkedHashSet keeps items unique and in the order they were added, so getItems iterates in
     * insertion order.
     */
    public final Set<T> mItems = new LinkedHashSet<>();

    public StaticCluster(LatLng center) {
        mCenter = center;
    }

    @Override
    public LatLng getPosition() {
        return mCenter;
    }

    @Override
    public Collection<T> getItems() {
        return mItems;
    }

    @Override
    public int getSize() {
        return mItems.size();
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof StaticCluster)) {
            return false;
        }
        StaticCluster<?> cluster = (StaticCluster<?>) other;
        // Clusters are equal only when both the centre and the whole item set match, so adding or
        // removing an item changes equality and the hash code; a cluster kept in a hash set must
        // not be edited while it is there.
        return cluster.mCenter.equals(mCenter) && cluster.mItems.equals(mItems);
    }

    @Override
    public int hashCode() {
        return mCenter.hashCode() + mItems.hashCode();
    }

    @Override
    public String toString() {
        return "StaticCluster{mCenter=" + mCenter + ", mItems.size=" + mItems.size() + '}';
    }
}
