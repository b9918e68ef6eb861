/*
 * A group of items. The renderer compares getSize with its MIN_CLUSTER_SIZE to choose between one
 * marker and one marker per item.
 */
package clustering;

import com.google.android.gms.maps.model.LatLng;

import java.util.Collection;

/**
 * A group of items drawn as one marker.
 *
 * @param <T> The type of the items.
 */
public interface Cluster<T extends ClusterItem> {
    /**
     * Where the group's marker stands.
     */
    LatLng getPosition();

    Collection<T> getItems();

    int getSize();
}
