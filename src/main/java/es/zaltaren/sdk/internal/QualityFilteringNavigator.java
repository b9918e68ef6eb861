package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.location.Location;
import es.zaltaren.sdk.navigation.NavigationListener;
import es.zaltaren.sdk.navigation.NavigationRequest;

/**
 * A route navigator variant that ignores updates on bad quality locations depending on user
 * (navigation) preferences.
 */
public class QualityFilteringNavigator extends RouteNavigator {

    public QualityFilteringNavigator(NavigationRequest r) {
        super(r);
    }

    @Override
    public void update(NavigationSession session, Location location, NavigationListener listener) {
        // The preference is read again on every update, so it can change during a navigation.
        boolean allowBadQuality = !request.ignoreLowQualityLocations();
        // Only HIGH quality passes when filtering is on. Dropped updates never reach the
        // navigator.
        if (!allowBadQuality && location.getQuality() != Location.Quality.HIGH) {
            return;
        }
        super.update(session, location, listener);
    }

}
