package jp.co.bralavel.app.pinnar.map;

import jp.co.bralavel.app.pinnar.map.view.header.MapHeaderView;

/**
 * Posted Runnable that sets the map header, controls and bottom panel to one visibility; this
 * constructor always shows them.
 */
public final class MapVisibilityRunnable implements Runnable {
    public final AbstractMapActivity activity;
    public final boolean show;

    public MapVisibilityRunnable(AbstractMapActivity activity) {
        this.activity = activity;
        this.show = true;
    }

    @Override
    public final void run() {
        BaseMapActivity baseMapActivity = this.activity;
        MapHeaderView headerView = baseMapActivity.headerView;
        boolean show = this.show;
        headerView.setDisplayed(show);
        baseMapActivity.controlsView.setDisplayed(show);
        baseMapActivity.bottomPanel.setDisplayed(show);
    }
}
