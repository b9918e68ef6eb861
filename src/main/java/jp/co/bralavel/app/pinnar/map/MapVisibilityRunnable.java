package jp.co.bralavel.app.pinnar.map;

import android.view.View;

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
        MapHeaderView headerView = baseMapActivity.mapHeaderView;
        int visibility = this.show ? View.VISIBLE : View.GONE;
        headerView.setVisibility(visibility);
        // This screen's map controls sit in the footer, so the footer stands for both the controls
        // and the bottom panel.
        baseMapActivity.mapFooter.setVisibility(visibility);
    }
}
