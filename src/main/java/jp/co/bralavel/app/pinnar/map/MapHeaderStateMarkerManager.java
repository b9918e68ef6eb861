package jp.co.bralavel.app.pinnar.map;

import jp.co.bralavel.app.pinnar.map.util.MarkerManager;
import jp.co.bralavel.app.pinnar.map.view.header.MapHeaderView;

import maps.MarkerCallback;

/**
 * Markers are hidden when zoomed out (MarkerManager.isZoomHidden) only while the owning map
 * activity is in indoor mode and its header is in NORMAL, SMALL or SEARCH state.
 */
public final class MapHeaderStateMarkerManager extends MarkerManager
{
    public final BaseMapActivity owner;

    /**
     * The first activity argument is kept as owner and drives isZoomHidden; the second is
     * only passed to the superclass.
     */
    public MapHeaderStateMarkerManager(BaseMapActivity baseMapActivity, MarkerCallback markerCallback, BaseMapActivity activity)
    {
        super(markerCallback, activity);
        this.owner = baseMapActivity;
    }

    // 屋内モードかつヘッダーが通常・小・検索状態のときのみ true
    @Override
    public final boolean isZoomHidden()
    {
        BaseMapActivity activity = this.owner;
        MapHeaderView.HeaderState state = activity.mapHeaderView.getState();
        if (activity.isIndoorMode())
        {
            if (state == MapHeaderView.HeaderState.NORMAL ||
                state == MapHeaderView.HeaderState.SMALL ||
                state == MapHeaderView.HeaderState.SEARCH)
            {
                return true;
            }
        }
        return false;
    }
}
