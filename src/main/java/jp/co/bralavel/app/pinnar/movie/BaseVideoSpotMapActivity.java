/*
 * Base for a map screen opened from a video; subclasses handle the map, search and marker events.
 * init inflates the layout, binds the views, adds a map fragment to the container if none is
 * there, and starts loading the map behind a loading indicator. onResume checks both location
 * permissions and, with GPS on, enables the location layer through a deferred runnable. Location
 * updates reach locationCallback and the footer's place distance, and the camera helpers centre a
 * marker between header and footer.
 */
package jp.co.bralavel.app.pinnar.movie;

import android.Manifest;
import android.location.Location;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.maps.model.LatLng;

import androidx.core.app.ActivityCompat;

import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.view.DeferredMapRunnable;
import jp.co.bralavel.app.pinnar.common.view.LazyMapView;
import jp.co.bralavel.app.pinnar.map.BaseLocationActivity;
import jp.co.bralavel.app.pinnar.map.util.IndoorMapController;
import jp.co.bralavel.app.pinnar.map.util.MapUtils;
import jp.co.bralavel.app.pinnar.map.util.MarkerManager;
import jp.co.bralavel.app.pinnar.map.view.SearchResultView;
import jp.co.bralavel.app.pinnar.movie.view.record.VideoSpotMapFooterView;
import jp.co.bralavel.app.pinnar.movie.view.record.VideoSpotMapHeaderView;

import maps.LocationProvider;
import mapsmodel.ClusterMarker;

import app.ui.callbacks.MapSetupCallback;

import app.map.model.CameraState;

import androidx.core.content.ContextCompat;

/**
 * 動画からのMAPView機能
 */
public abstract class BaseVideoSpotMapActivity extends BaseLocationActivity {
    /**
     * Both fine and coarse location must be held; onResume checks them together and requests both
     * if either is missing.
     */
    public static final String[] LOCATION_PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * カメラ操作
     */
    public enum CameraOption {
        /**
         * なにもしない
         */
        NOOP,

        /**
         * 移動
         */
        MOVE,

        /**
         * 現在のアニメーションをキャンセルして、アニメーション
         */
        ANIMATE,

        /**
         * アニメーションで表示領域内に現在地表示
         */
        ANIMATE_DISPLAY
    }

    public FrameLayout googleMapContainer;
    public ImageView googleLogo;
    public TextView guideView;
    public VideoSpotMapFooterView footerView;
    public SearchResultView searchResultView;
    public VideoSpotMapHeaderView headerView;
    public LazyMapView mapFragment;
    /**
     * Its map is used by animateToMarker and by the task scheduled in onResume, so it must be set
     * before either runs.
     */
    public IndoorMapController markerListener;
    public MarkerManager markerManager;
    /**
     * Left null by this class; while null, location updates only refresh the footer.
     */
    public LocationProvider.Listener locationCallback;

    @Override
    public final void onLocationUpdated(CameraState cs) {
        if (locationCallback != null) {
            Location location = cs.toLocation();
            // The map's my-location layer is told each new location while it is active.
            locationCallback.onLocationChanged(location);
        }
        // The place view's distance text is refreshed only in the PLACE footer state; other states
        // leave it untouched.
        if (footerView.state == VideoSpotMapFooterView.FooterState.PLACE) {
            footerView.placeView.updateDistanceText();
        }
    }

    /**
     * Rejects every camera state regardless of its content, and because the method is final no
     * subclass can change that.
     */
    @Override
    public final boolean isLocationAccepted(CameraState cs) {
        return false;
    }

    /**
     * Vertical offset that centres a marker in the space left between header and footer. Example:
     * height 40, offsetY 8, anchorV 1 gives base 48 and offset 0; footer 200, header 100 gives 50
     * - 24 + 0 = 26.
     */
    public final int getMarkerOffsetY(MarkerManager.MarkerInfo markerInfo) {
        int baseOffset = (markerInfo.height + markerInfo.offsetY);
        // anchorV 0 gives half of baseOffset and anchorV 1 gives 0; floor rounds down, e.g.
        // baseOffset 49 at anchorV 0 gives floor(24.5) = 24.
        int offset = (int) Math.floor(baseOffset * (1f - markerInfo.anchorV) / 2f);
        // Each half is an integer division that truncates separately, e.g. footer 201 and header
        // 100 give (201 - 100) / 2 = 50.
        return (footerView.getContentHeight() - headerView.getContentHeight()) / 2 - baseOffset / 2 + offset;
    }

    /**
     * Animates the camera to the marker, centred in the space between header and footer.
     */
    public final void animateToMarker(MarkerManager.MarkerInfo markerInfo) {
        MapUtils.moveCameraWithOffset(markerListener.map, markerInfo.placeData.getLatLng(),
                getMarkerOffsetY(markerInfo), false, null);
    }

    /**
     * 全画面のキーイベントをここでハンドリングする
     */
    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-up of Back is examined; key-down and every other key go straight to super.
        if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            boolean handled = false;
            // Consuming the key-up in SEARCH state keeps the framework's back handling, which runs
            // on key-up, from closing the activity.
            if (headerView.state == VideoSpotMapHeaderView.HeaderState.SEARCH) {
                // スポット検索モードの時は、通常モードに戻す
                VideoSpotMapHeaderView.Listener listener = headerView.listener;
                if (listener != null) {
                    listener.onCancel();
                }
                handled = true;
            }
            if (handled) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void init() {
        initLocation();

        View view = getWindow().getDecorView();
        // StatusBarを背景と馴染ませる
        view.setBackgroundColor(ContextCompat.getColor(this, R.color.videospotmap_background));
        setContentView(R.layout.activity_videospotmap);

        //自分のViewにプロパティ参照
        googleMapContainer = (FrameLayout) findViewById(R.id.googlemapcontainer);
        googleLogo = (ImageView) findViewById(R.id.googlelogo);
        guideView = (TextView) findViewById(R.id.guide);
        footerView = (VideoSpotMapFooterView) findViewById(R.id.mapfooterview);
        searchResultView = (SearchResultView) findViewById(R.id.searchresultview);
        headerView = (VideoSpotMapHeaderView) findViewById(R.id.videospotmapheaderview);

        //MapFragment処理
        mapFragment = (LazyMapView) getSupportFragmentManager().findFragmentById(googleMapContainer.getId());
        // A fragment already in the container, such as one restored by the fragment manager after
        // recreation, is reused so a second map is not added.
        if (mapFragment == null) {
            mapFragment = new LazyMapView();
            FragmentManager transaction = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = transaction.beginTransaction();
            fragmentTransaction.add(googleMapContainer.getId(), mapFragment, null);
            // commit only schedules the transaction; loadMap below is called on the fragment
            // instance without waiting for it to attach.
            fragmentTransaction.commit();
        }
        // The indicator is shown before loadMap starts map setup with the logo view and a
        // MapSetupCallback bound to this activity.
        showLoading();
        mapFragment.loadMap(googleLogo, new MapSetupCallback(this));
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (hasAllPermissions(LOCATION_PERMISSIONS)) {
            if (checkGpsEnabled()) {
                // The deferred runnable runs its task against the map fragment only once GPS is
                // on; with GPS off nothing is scheduled. The task turns on the my-location layer.
                new DeferredMapRunnable(mapFragment, handler, () -> markerListener.setLocationEnabled(true)).run();
            }
        } else {
            // Uses request code 9000. The permission dialog pauses this activity, so the next
            // onResume repeats the check and can then enable the location layer.
            ActivityCompat.requestPermissions(this, LOCATION_PERMISSIONS, 9000);
        }
    }

    /**
     * Google Map表示完了
     */
    public abstract void onMapReady();

    /**
     * 探すぼたんタップ
     */
    public abstract void onSearchStart();

    /**
     * 探すキャンセル
     */
    public abstract void onSearchEnd();

    /**
     * Map座標変更
     */
    public abstract void onCameraTarget(LatLng target);

    /**
     * マーカー選択完了
     */
    public abstract void onMarkerSelected(MarkerManager.MarkerInfo selected);

    /**
     * Mapタップ
     */
    public abstract void onMapClick(LatLng point);

    /**
     * Map長押し
     */
    public abstract void onMapLongClick(LatLng point);

    /**
     * 吹き出しタップ
     */
    public abstract void onInfoWindowClick(ClusterMarker marker, MarkerManager.MarkerInfo item);
}
