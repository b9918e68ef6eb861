package app.map.cluster;

import com.google.android.gms.maps.model.LatLng;

/**
 * 2D 点の場所のついたアイテム
 */
public interface Bounds2 {
  /**
   * Point location of the item; Cluster requires its items to provide one.
   */
  LatLng getPosition();
  /**
   * @return The title.
   */
  String getTitle();

  String getId();
}
