/*
 * A runnable that refreshes the visibility of the map header, the footer and the indoor genre
 * sheet together, all with the same animate flag.
 */
package jp.co.bralavel.app.pinnar.map;

public final class HeaderUpdateRunnable implements Runnable {
    public final AbstractMapActivity activity;
    public final boolean animate;

    public HeaderUpdateRunnable(AbstractMapActivity activity, boolean animate) {
        this.activity = activity;
        this.animate = animate;
    }

    @Override
    public final void run() {
        final AbstractMapActivity activity = this.activity;
        final boolean animate = this.animate;
        // All three views read the same flag, so they animate or switch instantly as a group.
        activity.mapHeaderView.updateVisibility(animate);
        activity.mapFooter.updateVisibility(animate);
        activity.indoorSpotGenreSheet.updateVisibility(animate);
    }
}
