package es.zaltaren.sdk.navigation;

import es.zaltaren.sdk.directions.DirectionsRequest;
import es.zaltaren.sdk.model.directions.Route;
import es.zaltaren.sdk.model.location.Location;
import es.zaltaren.sdk.utils.Handler;

/**
 * Manages a navigation given a {@link NavigationRequest}.
 *
 */
public interface NavigationManager {

  /**
   * @param request is the navigation request to start.
   */
  void requestNavigationUpdates(NavigationRequest request);

  /**
   * @param externalNavigation Information about the external navigation state.
   */
  void updateNavigationState(ExternalNavigation externalNavigation);

  /**
   * Updates the navigation with a new location.
   *
   * @param location the location to update the navigation with.
   */
  boolean updateWithLocation(Location location);


  /**
   * @param request is the navigation request to start.
   * @param listener the listener to notify navigation events.
   */
  void requestNavigationUpdates(NavigationRequest request, NavigationListener listener);

  /**
   *
   * @param request is the navigation request to start.
   * @param directionsRequest Contains the information about what route is requested
   * @param calculateRouteHandler Will get the route callback
   */
  void requestNavigationUpdates(NavigationRequest request, DirectionsRequest directionsRequest, Handler<Route> calculateRouteHandler);

  /**
   * Stops navigation.
   *
   * @return Whether the request has been removed or not.
   */
  boolean removeUpdates();

  /**
   * Tells whether a navigation is currently active.
   */
  boolean isRunning();

  /**
   * Adds a new {@code NavigationListener}
   *
   * @param navigationListener the {@code NavigationListener} to add.
   */
  void addNavigationListener(NavigationListener navigationListener);

  /**
   * Removes a {@code NavigationListener}
   *
   * @param navigationListener the {@code NavigationListener} to remove.
   */
  void removeNavigationListener(NavigationListener navigationListener);


  /**
   * Removes all {@code NavigationListener}s.
   */
  void removeAllNavigationListeners();

}
