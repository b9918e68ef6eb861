package jp.co.bralavel.app.pinnar.map;

import com.google.android.gms.maps.MapsInitializer;

import jp.co.bralavel.app.pinnar.common.view.LazyMapView;
import jp.co.bralavel.app.pinnar.map.util.IndoorMapController;
import jp.co.bralavel.app.pinnar.map.view.footer.MapFooterView;
import com.google.android.gms.maps.GoogleMap;

public final class MapInitCallback implements LazyMapView.MapReadyListener {

    public final BaseMapActivity activity;

    public MapInitCallback(final BaseMapActivity act) {this.activity = act;}

    @Override
    public final void onMapReady(final GoogleMap callback) {
        final BaseMapActivity activity = this.activity;
        // The latest renderer is requested before the map controller is built.
        MapsInitializer.initialize(activity.getApplicationContext(), MapsInitializer.Renderer.LATEST, null);
        // Map controllers
        activity.mapManager = new IndoorMapController(callback);
        // Counts as a camera move, so time-based checks start from map readiness.
        activity.lastMoveTime = System.currentTimeMillis();
        activity.setupMap();
    }

    /**
     * On load failure, the paddings and container height are still computed so the footers and
     * sheets lay out without a map.
     */
    @Override
    public final void onMapLoadFailed() {
        final BaseMapActivity activity = this.activity;
        activity.hideLoading();
        int contentHeight = activity.getContentHeight();
        // フッターの表示位置ごとに地図のパディングを計算する
        int mapContentHeight = contentHeight - MapFooterView.INDOOR_PLACE_OFFSET_Y * 2;
        int paddingTopOffset = -mapContentHeight / 2;
        activity.normalPadding = contentHeight / 2 - MapFooterView.OUTDOOR_PLACE_OFFSET_Y + paddingTopOffset;
        activity.naviPreparePadding = paddingTopOffset;
        activity.spotDetailPadding = contentHeight / 2 - MapFooterView.OUTDOOR_SPOT_DETAIL_OFFSET_Y + paddingTopOffset;
        activity.naviDrivingPadding = contentHeight / 2 - MapFooterView.INDOOR_PLACE_OFFSET_Y + paddingTopOffset;

        // The container is taller than the content by mapContentHeight, so the padded map center
        // can sit at each footer position.
        activity.googleMapContainer.getLayoutParams().height = contentHeight + mapContentHeight;
        activity.googleMapContainer.requestLayout();
        activity.mapFooter.setAndroidContentHeight(contentHeight);

        activity.floorLevelView.setAndroidContentHeight(contentHeight);
        activity.outdoorGenreSheet.setAndroidContentHeight(contentHeight);
        activity.searchCouponSheet.setAndroidContentHeight(contentHeight);
        activity.indoorNaviFacilitySheet.setAndroidContentHeight(contentHeight);
        activity.indoorSpotGenreSheet.setAndroidContentHeight(contentHeight);

        // Runs after every height is set, because the offset and camera reset read them.
        activity.animateBottomOffset(false);
        activity.onCameraReset();
        // the map and the views are ready: the intent is handled on the laid-out footer
        activity.onBaseReady();
    }
}
