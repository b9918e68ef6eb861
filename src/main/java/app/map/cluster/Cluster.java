package app.map.cluster;

import com.google.android.gms.maps.model.LatLng;

import java.util.Collection;

/**
 * A cluster of items on the map.
 *
 * @param <T> The type of item to represent the cluster.
 */
public interface Cluster<T extends Bounds2> {
  /**
   * One map point standing for the whole group of items.
   */
  LatLng getPosition();

  /**
   * @return The items that belong to the cluster.
   */
  Collection<T> getItems();

  int size();
}
