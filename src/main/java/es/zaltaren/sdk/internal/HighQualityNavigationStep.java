/*
 * Navigation step that waits for a high-quality fix. The first HIGH location installs a
 * QualityFilteringNavigator as the session engine, carrying over the current progress, and feeds
 * it that location. Until that happens, each lower-quality update only repeats the last progress,
 * if there is any.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.location.Location;
import es.zaltaren.sdk.navigation.NavigationListener;
import es.zaltaren.sdk.navigation.NavigationRequest;

public class HighQualityNavigationStep extends AbstractNavigator {

    public HighQualityNavigationStep(NavigationRequest request) {
        super(request);
    }

    @Override
    public void update(NavigationSession session, Location location, NavigationListener listener) {
        boolean highQuality = location.getQuality() == Location.Quality.HIGH;
        if (highQuality) {
            QualityFilteringNavigator qualityFilteringNavigator = new QualityFilteringNavigator(request);
            // Copying progress lets the new navigator continue from where this step was.
            qualityFilteringNavigator.progress = this.progress;
            // The engine is swapped before the update, so later locations go to the new navigator.
            session.engine = qualityFilteringNavigator;
            // The session's forwardingListener is used here, not the listener passed into this
            // call.
            qualityFilteringNavigator.update(session, location, session.forwardingListener);
        } else if (this.progress != null) {
            // If we have previous progress and no new high quality reading, return it.
            listener.onProgress(this.progress);
        }
    }
}
