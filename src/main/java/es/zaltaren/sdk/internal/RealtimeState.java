/*
 * Holds a location together with its realtime floor position and building, which are set later,
 * and a list of found items that starts empty.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.model.location.Location;

import java.util.ArrayList;
import java.util.List;

public final class RealtimeState {
  public final Location location;
  public RealtimePosition floor;
  public Building building;
  public final List<RealtimeFoundItem> listeners;

  public RealtimeState(Location location) {
    this.location = location;
    this.listeners = new ArrayList<>();
  }
}
