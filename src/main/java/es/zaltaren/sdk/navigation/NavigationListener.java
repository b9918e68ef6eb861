package es.zaltaren.sdk.navigation;

import es.zaltaren.sdk.model.directions.Route;
import es.zaltaren.sdk.model.navigation.NavigationProgress;

/**
 * Interface to receive navigation events.
 *
 */
public interface NavigationListener {

  /**
   * Invoked every time that a navigation progresses and sends a new update.
   *
   * @param progress     The new information about the navigation progress.
   */
  @Deprecated
  void onProgress(NavigationProgress progress);

  /**
   * Invoked every time that a navigation progresses and sends a new update.
   *
   * @param progress     The new information about the navigation progress.
   * @param route        The route being followed.
   */
  void onProgress(NavigationProgress progress, Route route);

  /**
   * Called when a navigation starts.
   *
   * @param route              The route to follow
   */
  void onStart(Route route);

  /**
   * Called when the destination is reached.
   */
  @Deprecated
  void onDestinationReached();

  /**
   * Called when the destination is reached.
   *
   * @param route              The route that was followed
   */
  void onDestinationReached(Route route);

  /**
   * Called when the user is outside of the route.
   */
  void onUserOutsideRoute();

  /**
   * Called when the navigation has been cancelled.
   */
  void onCancellation();

}
