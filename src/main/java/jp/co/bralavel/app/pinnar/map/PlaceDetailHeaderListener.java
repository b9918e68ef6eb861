/*
 * Listener for a place content view that only keeps a reference to the place detail adapter and
 * overrides no listener methods.
 */
package jp.co.bralavel.app.pinnar.map;

import jp.co.bralavel.app.pinnar.map.view.PlaceContentView;

public final class PlaceDetailHeaderListener implements PlaceContentView.PlaceContentListener {
    public final PlaceDetailActivity.PlaceDetailAdapter adapter;

    public PlaceDetailHeaderListener(PlaceDetailActivity.PlaceDetailAdapter placeDetailAdapter) {
        this.adapter = placeDetailAdapter;
    }

}
