/*
 * Runs the map screen: it ties a Google map to clustered place markers, indoor floor selection,
 * header and footer panels, bottom sheets and navigation callbacks. init finds the views and loads
 * the map fragment, and setupMap, once a map exists, builds the marker controller, wires the map
 * listeners and moves the camera, then sets mapReady. Each fix reaching onLocationUpdated feeds
 * the map's location source, refreshes distances in the footer and lists, and on the first fix
 * runs initializeMapView. Two runnables share the handler: cameraRunnable follows the current
 * position until cancelAutoMove removes it, and refreshRunnable requests nearby videos. mapMode
 * switches padding, tilt, analytics and back-key rules between outdoor and indoor, and subclasses
 * supply the reactions to selection, long press, drag and camera reset.
 */
package jp.co.bralavel.app.pinnar.map;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.location.Location;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import app.core.TileBaseUrl;
import camera.CameraUpdateFactoryHolder;
import delegates.CameraUpdateFactoryDelegate;
import dynamic.ObjectWrapper;
import geo.GeoUtils;
import maps.LocationProvider;
import maps.MarkerCallback;
import mapsinternal.MapDelegate;
import mapsmodel.ClusterMarker;
import clustering.Cluster;
import clustering.ClusterManager;
import clusterview.BaseClusterRenderer;
import logging.Logger2;
import app.callback.NaviPrepareFadeListener;
import app.map.model.CameraState;
import app.map.model.FloorLevel;
import analytics.AnalyticsLogger;
import app.api.model.Facility;
import app.api.model.Genre2;
import app.util.AnimUtil;
import app.util.AppUtils;
import api.callbacks.MovieApiClient;

import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.AppPreferences;
import jp.co.bralavel.app.pinnar.common.FirebaseAnalyticsHelper;
import jp.co.bralavel.app.pinnar.common.HandlerWrapper;
import jp.co.bralavel.app.pinnar.common.HttpClientHelper;
import jp.co.bralavel.app.pinnar.common.MapMode;
import jp.co.bralavel.app.pinnar.common.MessageDialogFragment;
import jp.co.bralavel.app.pinnar.common.VolleyRequests;
import jp.co.bralavel.app.pinnar.common.googleapi.model.DirectionsData;
import jp.co.bralavel.app.pinnar.common.googleapi.model.PlaceData;
import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;
import jp.co.bralavel.app.pinnar.common.view.DeferredMapRunnable;
import jp.co.bralavel.app.pinnar.common.view.LaidOutCheckRunnable;
import jp.co.bralavel.app.pinnar.common.view.LazyMapView;
import jp.co.bralavel.app.pinnar.map.model.PinnarClusterItem;
import jp.co.bralavel.app.pinnar.map.util.FacilityRepository;
import jp.co.bralavel.app.pinnar.map.util.GeofenceNoticeManager;
import jp.co.bralavel.app.pinnar.map.util.IndoorMapController;
import jp.co.bralavel.app.pinnar.map.util.LocationTracker;
import jp.co.bralavel.app.pinnar.map.util.MapUtils;
import jp.co.bralavel.app.pinnar.map.util.MarkerImageManager;
import jp.co.bralavel.app.pinnar.map.util.MarkerManager;
import jp.co.bralavel.app.pinnar.map.util.NavigationManager;
import jp.co.bralavel.app.pinnar.map.util.PinMarkerCallback;
import jp.co.bralavel.app.pinnar.map.util.PinnarClusterRenderer2;
import jp.co.bralavel.app.pinnar.map.view.CouponListView;
import jp.co.bralavel.app.pinnar.map.view.FloorLevelView;
import jp.co.bralavel.app.pinnar.map.view.IndoorNaviFacilityBottomSheetLayout;
import jp.co.bralavel.app.pinnar.map.view.IndoorSpotGenreBottomSheetLayout;
import jp.co.bralavel.app.pinnar.map.view.IndoorSpotGenreView;
import jp.co.bralavel.app.pinnar.map.view.IndoorSpotListView;
import jp.co.bralavel.app.pinnar.map.view.OutdoorSpotGenreBottomSheetLayout;
import jp.co.bralavel.app.pinnar.map.view.SearchCouponBottomSheetLayout;
import jp.co.bralavel.app.pinnar.map.view.SearchResultView;
import jp.co.bralavel.app.pinnar.map.view.footer.IndoorFooterView;
import jp.co.bralavel.app.pinnar.map.view.footer.MapFooterView;
import jp.co.bralavel.app.pinnar.map.view.footer.FooterView;
import jp.co.bralavel.app.pinnar.map.view.header.IndoorHeaderView;
import jp.co.bralavel.app.pinnar.map.view.header.MapHeaderView;
import jp.co.bralavel.app.pinnar.map.view.header.OutdoorHeaderView;
import jp.co.bralavel.app.pinnar.movie.MovieMainActivity;

/**
 * Fields below are filled by init and setupMap; methods such as onFloorChanged,
 * animateBottomOffset and computeCameraOffset dereference them without null checks, so both must
 * have run first. Only the route callbacks check markerController for null.
 */
public abstract class BaseMapActivity extends NavigationMapActivity {

   /**
    * onResume requires both entries; if either is missing it requests the whole array with request
    * code 9000.
    */
   public static final String[] LOCATION_PERMISSIONS2 = {
           "android.permission.ACCESS_FINE_LOCATION",
           "android.permission.ACCESS_COARSE_LOCATION"
   };

   public IndoorSpotGenreBottomSheetLayout indoorSpotGenreSheet;

   public LazyMapView mapFragment;

   /**
    * Gives access to the map through its map field and owns the indoor tile overlay and its floor;
    * isLatLngVisible, getCenterLatLng and the camera methods read the map through it.
    */
   public IndoorMapController mapManager;

   /**
    * Created in setupMap, replacing any earlier instance; onRouteUpdated, onDirectionsLoaded,
    * onRoutesReady and onRouteSelected return early while it is null.
    */
   public MapHeaderStateMarkerManager markerController;

   /**
    * Created in init with this screen's toString() as tag; it holds the facility list, the
    * selected facility, the genre list searched for default pin images, and hasFacilities, which
    * selectFloor sets when a floor other than the current one is picked.
    */
   public FacilityRepository mapState;

   /**
    * Handed over by the map when the location source set in setupMap is activated and set to null
    * on deactivate; onLocationUpdated forwards each fix to it only while it is set.
    */
   public LocationProvider.Listener locationSource;

   /**
    * Wall-clock millis of the latest camera move; zoomToFitMarker jumps instead of animating when
    * fewer than 501 ms have passed since it.
    */
   public long lastMoveTime;

   public FrameLayout googleMapContainer;

   public ImageView googleLogo;

   /**
    * Despite being passed where a bearing is expected, it holds the azimuth written by
    * onOrientationChanged; cameraRunnable, moveCameraToMyLocation and startNaviCamera use it as
    * the camera bearing.
    */
   public float zoomLevel;

   public MapFooterView mapFooter;

   /**
    * Set by every touch dispatched to the screen, including ones on panels and sheets; once true,
    * initializeMapView no longer moves the camera to the current position.
    */
   public boolean touched;

   public FloorLevelView floorLevelView;

   /**
    * The slide currently moving the map view; animateBottomOffset cancels it before a new one, and
    * the slide's end callback sets it back to null.
    */
   public ObjectAnimator translationAnimator;

   public CouponListView couponListView;

   /**
    * This and the three other padding fields are vertical translations of the map view chosen by
    * animateBottomOffset and added into computeCameraOffset according to mode, header and footer
    * state.
    */
   public int normalPadding;

   public IndoorSpotListView indoorSpotListView;

   public int naviPreparePadding;

   public SearchResultView searchResultView;

   public int spotDetailPadding;

   public MapHeaderView mapHeaderView;

   public int naviDrivingPadding;

   public OutdoorSpotGenreBottomSheetLayout outdoorGenreSheet;

   /**
    * The footer's own indoor listener, saved the first time onFloorChanged installs a temporary
    * listener and put back after the next place selection.
    */
   public IndoorFooterView.IndoorFooterListener indoorListener;

   public SearchCouponBottomSheetLayout searchCouponSheet;

   public IndoorNaviFacilityBottomSheetLayout indoorNaviFacilitySheet;

   /**
    * refreshRunnable requests videos only while this position is null or outside the visible
    * region.
    */
   public LatLng lastLatLng;

   /**
    * defaultZoom below reads the zoom of this initial value once, when the object is built, so
    * later changes to mapMode do not change defaultZoom.
    */
   public MapMode mapMode = MapMode.OUTDOOR;

   /**
    * Volatile flag cleared by the first onLocationUpdated, which then runs initializeMapView
    * exactly once.
    */
   public volatile boolean firstLaunch = true;

   /**
    * True while following is scheduled; cancelAutoMove clears it, and onPause restores the earlier
    * value so onResume can decide whether to restart following.
    */
   public boolean autoMoveEnabled = true;

   public float defaultZoom = mapMode.getDefaultZoom();

   /**
    * Set only at the end of setupMap; onLocationUpdated checks geofence notices only once it is
    * true.
    */
   public boolean mapReady = false;

   /**
    * Receives results from the shared MarkerImageManager; loadMapPins registers it there only
    * through a WeakReference, so this final field is what keeps the listener reachable for as long
    * as the screen exists.
    */
   public final MarkerImageManager.MarkerListener markerImageListener = new MarkerImageManager.MarkerListener() {
      @Override
      public final void onCleared() {
         markerController.updateZoomState(false);
         // The markers added meanwhile are grouped and drawn at once.
         markerController.refreshClusters(false);
      }

      @Override
      public final void onMarkerChanged(final MarkerImageManager.Tag tag, final PlaceData placeData) {
         // Only the ADD and UPDATE tags are handled. Any other tag returns here.
         if (tag != MarkerImageManager.Tag.ADD && tag != MarkerImageManager.Tag.UPDATE) {
            return;
         }
         final PinnarClusterItem item = markerController.getItem(placeData);
         // The header state is read once per call. A marker is shown only for places of the
         // current mapMode, only in the NORMAL, SMALL or SEARCH header state, and during indoor
         // navigation only when its floor equals getCurrentFloor; outside indoor navigation
         // skipMarkers is false without the floor being compared.
         final MapHeaderView.HeaderState state = mapHeaderView.getState();
         // 現在のフロアと異なる場合にはスキップ
         final boolean skipMarkers = isIndoorNaviActive() && !placeData.floorLevel.equals(getCurrentFloor());
         // 最新のマーカーを設定
         if (tag == MarkerImageManager.Tag.ADD) {
            // For ADD with no marker yet, a NORMAL marker is created and added to the cluster in
            // every case, and only showItem depends on the state check. For ADD on an existing
            // marker, something happens only while its custom icon is still loading; any other
            // existing marker is left unchanged.
            if (item == null) {
               // 通常マーカーを表示
               final PinnarClusterItem item2 = addMarker(MarkerManager.MarkerType.NORMAL, placeData);
               // Clusterに追加
               markerController.addItem(item2);
               if (!skipMarkers && placeData.getMapMode() == mapMode && (state == MapHeaderView.HeaderState.NORMAL ||
                                                                         state == MapHeaderView.HeaderState.SMALL ||
                                                                         state == MapHeaderView.HeaderState.SEARCH)) {
                  markerController.showItem(item2, true);
               }
            } else if (markerController.getInfo(item).iconState == MarkerManager.IconState.CUSTOM_LOADING) {
               // 既存のマーカーのアイコンを更新
               markerController.finishCustomIcon(item);
               if (!skipMarkers && placeData.getMapMode() == mapMode && (state == MapHeaderView.HeaderState.NORMAL ||
                                                                         state == MapHeaderView.HeaderState.SMALL ||
                                                                         state == MapHeaderView.HeaderState.SEARCH)) {
                  markerController.showItem(item, true);
               }
            }
         // UPDATE
         } else if (tag == MarkerImageManager.Tag.UPDATE) {
            // UPDATE never creates a marker: a place without an item, or one whose icon has
            // already finished, is ignored.
            if (item != null && markerController.getInfo(item).iconState == MarkerManager.IconState.CUSTOM_LOADING) {
               // 既存のマーカーのアイコンを更新
               markerController.finishCustomIcon(item);
               if (!skipMarkers && placeData.getMapMode() == mapMode && (state == MapHeaderView.HeaderState.NORMAL ||
                                                                         state == MapHeaderView.HeaderState.SMALL ||
                                                                         state == MapHeaderView.HeaderState.SEARCH)) {
                  markerController.showItem(item, true);
               }
            }
         }
      }
   };

   // 現在地へカメラを追従させ、一定間隔で繰り返す
   public final Runnable cameraRunnable = new Runnable() {
      @Override
      public final void run() {
         // Each run is one step of the follow loop started by scheduleAutoMove.
         final LatLng latLng = App.getCurrentLatLng();
         // The camera is left where it is while the map is missing, no position is known, or any
         // of the five listed dialogs is shown; the loop keeps re-posting anyway, so following
         // resumes once the dialog is gone.
         if (mapManager.map != null && latLng != null
                 && !isDialogShown(MessageDialogFragment.class)
                 && !isDialogShown(CompassAdjustmentDialog.class)
                 && !isDialogShown(RatingDialogFragment.class)
                 && !isDialogShown(CouponDialog.class)
                 && !isDialogShown(VideoPopupFragment.class)) {
            final MarkerCallback map = mapManager.map;
            // The new position keeps the camera's zoom and tilt, moves the target to the current
            // position and turns it to the azimuth stored in zoomLevel.
            final float bearing = zoomLevel;
            final CameraPosition origin = map.getCameraPosition();
            final float zoom = map.getCameraPosition().zoom;
            final float tilt = origin.tilt;
            final CameraPosition position = new CameraPosition(latLng, zoom, tilt, bearing);
            ObjectWrapper update;
            try {
               // The camera update factory is a shared delegate; if it has not been initialised,
               // checkNotNull throws with the given message before an update is built.
               final CameraUpdateFactoryDelegate factory = CameraUpdateFactoryHolder.delegate;
               Preconditions.checkNotNull(factory, "CameraUpdateFactory is not initialized");
               final ObjectWrapper created = factory.newCameraPosition(position);
               Preconditions.checkNotNull(created);
               update = created;
            } catch (final RemoteException e) {
               throw new RuntimeRemoteException(e);
            }
            try {
               // The animation lasts 500 ms, shorter than the 800 ms between runs.
               map.delegate.animateCamera(update, 500, null);
            } catch (final RemoteException e) {
               throw new RuntimeRemoteException(e);
            }
         }
         // The re-post happens on every run, whatever the checks above decided, so only removing
         // the callback through cancelAutoMove, onPause or onDestroy ends the loop.
         handler.postDelayed(this, 800L);
      }
   };

   // 表示範囲周辺の動画一覧を取得
   public final Runnable refreshRunnable = new Runnable() {
      @Override
      public final void run() {
         // Unlike cameraRunnable, this runnable does not re-post itself; each run is one request
         // at most.
         final MarkerCallback map = mapManager.map;
         if (map != null) {
            final LatLng center = map.getCameraPosition().target;
            // Requests are made only outdoors and only while lastLatLng is null or off screen;
            // otherwise the run does nothing.
            if (isOutdoorMode() && !isLatLngVisible(lastLatLng)) {
               // Without a camera target an empty location is sent; otherwise four decimals are
               // used, so (35.68123, 139.76712) becomes "35.6812,139.7671", with a dot separator
               // because of Locale.US.
               final String location = center != null
                       ? String.format(Locale.US, "%.4f,%.4f", center.latitude, center.longitude) : "";
               final Projection projection = mapManager.map.getProjection();
               // The distance in metres between the far corners is halved and divided by 1000,
               // then rounded up. For example, 3500 gives 2. A result of 0 is sent as 1.
               final int radius = (int) Math.ceil(GeoUtils.distance(projection.getVisibleRegion().farLeft,
                       projection.getVisibleRegion().farRight) / 2000.0);
               // PlaceMarkerCallback is given this screen and the centre the request was built
               // from, so the results can be tied to that centre.
               MovieApiClient.fetchNearbyVideos("TAG_VIDEO_LIST", 0, 100, radius > 0 ? radius : 1, location,
                       new PlaceMarkerCallback(BaseMapActivity.this, center));
            }
         }
      }
   };

   /**
    * Null gives "0,0"; otherwise %f prints six decimals with a dot, so (35.5, 139.25) becomes
    * "35.500000,139.250000".
    */
   public static String latLngToString(final LatLng latLng) {
      if (latLng == null) {
         return "0,0";
      }
      return String.format(Locale.US, "%f,%f", latLng.latitude, latLng.longitude);
   }

   /**
    * Null counts as not visible; otherwise the bounds of the current visible region decide, so the
    * map must already exist.
    */
   public final boolean isLatLngVisible(final LatLng latLng) {
      if (latLng == null) {
         return false;
      }
      return mapManager.map.getProjection().getVisibleRegion().latLngBounds.contains(latLng);
   }

   public final boolean isOutdoorMode() {
      return mapMode == MapMode.OUTDOOR;
   }

   /**
    * Must run once the map object exists and before anything that uses markerController; it ends
    * by moving the camera to the current position, or to TileBaseUrl.defaultLatLng when none is
    * known, at the mode's default zoom.
    */
   public void setupMap() {
      final MarkerCallback map = mapManager.map;
      // インスタンス化
      markerController = new MapHeaderStateMarkerManager(this, map, this);
      // 現在地の供給元を設定
      final LocationProvider locationSourceAdapter = new LocationProvider() {
         @Override
         public final void activate(final LocationProvider.Listener onLocationChangedListener) {
            // The adapter only records the listener the map hands over; positions reach the map
            // through onLocationUpdated rather than the map's built-in provider.
            locationSource = onLocationChangedListener;
         }

         @Override
         public final void deactivate() {
            locationSource = null;
         }
      };
      final MapDelegate delegate = map.delegate;
      try {
         delegate.setLocationSource(locationSourceAdapter);
      } catch (final RemoteException e) {
         throw new RuntimeRemoteException(e);
      }
      // A long press on the map goes to the screen's onMapLongClick.
      map.setOnMapLongClickListener(new MarkerCallback.MapLongClickListener() {
         @Override
         public final void onMapLongClick(final LatLng latLng) {
            BaseMapActivity.this.onMapLongClick(latLng);
         }
      });
      // A tap on the map goes to the outdoor header's listener, which lets the selection go.
      map.setOnMapClickListener(latLng -> {
         // The outdoor header's listener is used whatever mapMode is; when it is null a tap does
         // nothing.
         if (mapHeaderView.outdoorHeader.listener != null) {
            mapHeaderView.outdoorHeader.listener.onMapTapped();
         }
      });
      // リスナー設定
      final MarkerManager manager = markerController;
      // The renderer reports zoom changes to the activity, and each camera stop (re)schedules the
      // nearby-video refresh.
      final PinnarClusterRenderer2<PinnarClusterItem> renderer = manager.renderer;
      renderer.zoomListener = new BaseMapCallback(this, map);
      renderer.cameraListener = new BaseMapHandlerCallback(this);
      // Dragging a marker moves the target to where it was dropped.
      map.setOnMarkerDragListener(new MarkerCallback.DragListener() {
         @Override
         public final void markerDrag(final ClusterMarker marker) {
            onTargetMoved(marker.getPosition());
         }
      });
      // Every camera move is timed, so zoomToFitMarker can tell whether the camera is still moving.
      map.setOnCameraMoveListener(new MarkerCallback.TaskQueueListener() {
         @Override
         public final void onCameraChange() {
            lastMoveTime = System.currentTimeMillis();
         }
      });
      // A tap on a shown item selects its marker; a tap on a cluster zooms in on it.
      final MarkerManager manager1 = markerController;
      // One listener object is set on the marker manager, its cluster manager and the cluster
      // renderer, so a tap is handled alike whichever of them reports it. Items whose visible flag
      // is false are ignored, and true is returned in every case, so the click counts as consumed.
      final ClusterManager.ItemListener<PinnarClusterItem> clusterItemClickListener = new ClusterManager.ItemListener<PinnarClusterItem>() {
         @Override
         public final boolean onClusterItemClick(final PinnarClusterItem item) {
            if (item != null && item.visible) {
               onMarkerSelected(item.markerState);
            }
            return true;
         }
      };
      manager1.itemListener = clusterItemClickListener;
      final ClusterManager<PinnarClusterItem> clusterManager = manager1.clusterManager;
      clusterManager.itemListener = clusterItemClickListener;
      // The cast requires the cluster manager's renderer to be a BaseClusterRenderer; any other
      // renderer throws ClassCastException here.
      final BaseClusterRenderer clusterRenderer = (BaseClusterRenderer) clusterManager.renderer;
      clusterRenderer.itemListener = clusterItemClickListener;
      // The chained assignment stores the same cluster listener on the cluster manager and on the
      // renderer.
      clusterRenderer.clusterListener = clusterManager.clusterListener = new ClusterManager.OnClusterClickListener<PinnarClusterItem>() {
         @Override
         public final boolean onClusterClick(final Cluster<PinnarClusterItem> cluster) {
            final CameraPosition position = map.getCameraPosition();
            // A cluster tap centres on the cluster and zooms in by exactly one level while keeping
            // bearing and tilt; zoom 14 becomes 15.
            MapUtils.animateCamera(map, cluster.getPosition(), position.bearing, position.zoom + 1.0F, position.tilt);
            return true;
         }
      };
      // NORMAL and DESTINATION markers get a plain image view showing the no-image drawable as
      // their window; other types and markers unknown to the controller get null from both
      // methods, which leaves the map's default window.
      final MarkerCallback.InfoWindowAdapter infoWindowAdapter = new MarkerCallback.InfoWindowAdapter() {
         @Override
         public final View getInfoWindow(final ClusterMarker marker) {
            final MarkerManager.MarkerInfo info = markerController.findInfo(marker);
            if (info != null) {
               final MarkerManager.MarkerType type = info.type;
               if (type == MarkerManager.MarkerType.NORMAL || type == MarkerManager.MarkerType.DESTINATION) {
                  final View view = new ImageView(BaseMapActivity.this);
                  view.setBackgroundResource(R.drawable.icon_no_image);
                  return view;
               }
            }
            return null;
         }

         @Override
         public final View getInfoContents(final ClusterMarker marker) {
            return null;
         }
      };
      map.setInfoWindowAdapter(infoWindowAdapter);
      // 画面下端からの距離を反映
      refreshBottomOffset();
      // 現在地に移動
      final LatLng location = App.getCurrentLatLng();
      MapUtils.moveCamera(map, location == null ? TileBaseUrl.defaultLatLng : location, mapMode.getDefaultZoom());
      // mapReady turns true only after listeners, offset and camera are set, so geofence checks in
      // onLocationUpdated wait for a complete setup.
      mapReady = true;
   }

   public void initializeMapView() {
      // Location analytics are sent on every call, even when the camera is not moved afterwards.
      sendLocationAnalytics(getCurrentOrCenter());
      // マップにタッチしていなければ
      if (touched) {
         return;
      }
      // マップを準備して描画されてから現在地へカメラ移動
      final LazyMapView mapView = mapFragment;
      final HandlerWrapper handler = this.handler;
      final Runnable moveToCurrent = new Runnable() {
         @Override
         public final void run() {
            moveCameraToMyLocation();
         }
      };
      // The move is wrapped twice: the outer runnable is started on the map view and hands on the
      // deferred one, which runs moveCameraToMyLocation, and that also schedules following.
      final DeferredMapRunnable deferred = new DeferredMapRunnable(mapView, handler, moveToCurrent);
      new LaidOutCheckRunnable(mapView, handler, deferred).run();
   }

   /**
    * Walks every marker: each one whose place equals placeData becomes a highlighted NORMAL
    * marker, and all others become UNSELECT and are hidden with their info. A null placeData
    * therefore unselects and hides every marker. The set is a HashSet, so order is undefined; if
    * several items match, each is highlighted and, when animated, each moves the camera in turn.
    */
   public final void updateSelectedMarker(final PlaceData placeData, final boolean animated) {
      // 選択状態のマーカーを更新
      for (final PinnarClusterItem item : (HashSet<PinnarClusterItem>) markerController.findItems()) {
         if (placeData != null && placeData.equals(markerController.getPlaceData(item))) {
            markerController.setMarkerType(this, item, MarkerManager.MarkerType.NORMAL);
            markerController.highlightItem(item);
            if (animated) {
               final MarkerCallback map = mapManager.map;
               final MarkerManager.MarkerInfo info = item.markerState;
               // The offset from computeCameraOffset places the marker according to the current
               // header and footer rather than at the exact centre.
               MapUtils.moveCameraWithOffset(map, info.placeData.getLatLng(), computeCameraOffset(info), false, null);
            }
            continue;
         }
         markerController.setMarkerType(this, item, MarkerManager.MarkerType.UNSELECT);
         markerController.hideMarkerWithInfo(item);
      }
      markerController.updateZoomState(true);
   }

   @Override
   public final void onFixReceived(final CameraState state) {
      // Floors change only during indoor navigation. With a picked floor and hasFacilities set,
      // the choice is kept until the fix's current floor reaches it, which clears hasFacilities;
      // the next fix then finds the flag false and clears the selection, so the display follows
      // the position again.
      if (isIndoorNaviActive()) {
         // 現在表示中の階情報を取得
         final FloorLevel selected = floorLevelView.getSelectedData();
         if (selected != null) {
            if (mapState.hasFacilities) {
               if (selected.equals(App.getCurrentFloor())) {
                  mapState.hasFacilities = false;
               }
            } else {
               // 階層選択をクリア
               final FloorLevelView view = floorLevelView;
               // Only the row that was selected is redrawn; an index of -1 means the floor is not
               // in the list, and no row is redrawn.
               final FloorLevel previous = view.selectedData;
               final int index;
               if (previous != null) {
                  index = view.floors.indexOf(previous);
               } else {
                  index = -1;
               }
               view.selectedData = null;
               if (index >= 0) {
                  view.adapter.notifyItemChanged(index);
               }
            }
         }
         // The fix's floor is passed on every time, but onFloorChanged updates the display only
         // when that floor equals getCurrentFloor.
         onFloorChanged(state.floorLevel, true);
      }
      // Facility areas are redrawn on every fix once the list has loaded; they are visible only
      // outdoors with the header in NORMAL, SMALL or SEARCH.
      final List<Facility> data = mapState.facilityList;
      if (data != null) {
         final MapHeaderView.HeaderState state2 = mapHeaderView.getState();
         markerController.updateFacilityAreas(this, data, isOutdoorMode() && (state2 == MapHeaderView.HeaderState.NORMAL ||
                                                                         state2 == MapHeaderView.HeaderState.SMALL ||
                                                                         state2 == MapHeaderView.HeaderState.SEARCH));
      }
   }

   public final void selectFloor(final FloorLevel floorLevel) {
      // hasFacilities becomes true when the picked floor is not the one the position is on, which
      // stops onFixReceived from clearing the choice on the next fix.
      mapState.hasFacilities = !floorLevel.equals(App.getCurrentFloor());
      // 階層選択を変更
      final FloorLevelView view = floorLevelView;
      final FloorLevel previous = view.selectedData;
      final int previousIndex;
      if (previous != null) {
         previousIndex = view.floors.indexOf(previous);
      } else {
         previousIndex = -1;
      }
      // A floor not found in the list (index -1) is still stored as selected; only its row redraw
      // is skipped.
      final int newIndex = view.floors.indexOf(floorLevel);
      view.selectedData = floorLevel;
      if (previousIndex >= 0) {
         view.adapter.notifyItemChanged(previousIndex);
      }
      if (newIndex >= 0) {
         view.adapter.notifyItemChanged(newIndex);
      }
      // 階層を変更
      onFloorChanged(floorLevel, true);
   }

   @Override
   public final void onCompassUpdate() {
      // Sets the inherited destroyed flag, then shows the outside-facility message; only
      // dismissing the dialog acts, by starting the outdoor map.
      destroyed = true;
      showMessageWithCallback(R.string.messagedialog_outside_indoornavifacility, new MessageDialogFragment.DialogCallback() {
         @Override
         public final void onItemSelected(final int position) {
         }

         @Override
         public final void onCancelled(final int requestCode) {
         }

         @Override
         public final void onPositive() {
         }

         @Override
         public final void onNegative() {
         }

         @Override
         public final void onDismissed() {
            MapActivity.startOutdoor(BaseMapActivity.this);
         }
      });
   }

   /**
    * The footer's floor label follows only the floor of the current position; everything else
    * changes only when floorLevel is the floor shown, meaning the picked floor or, with none
    * picked, the current one.
    */
   public final void onFloorChanged(final FloorLevel floorLevel, final boolean animate) {
      if (floorLevel.equals(App.getCurrentFloor())) {
         mapFooter.setFloorLevel(floorLevel);
      }
      final FloorLevel current = getCurrentFloor();
      // 表示中の階の場合のみ更新
      if (floorLevel.equals(current)) {
         final MapHeaderView.HeaderState state = mapHeaderView.getState();
         // 通常状態・縮小状態・検索状態
         if (state == MapHeaderView.HeaderState.NORMAL || state == MapHeaderView.HeaderState.SMALL || state == MapHeaderView.HeaderState.SEARCH) {
            // 現在地を表示
            markerController.updateZoomState(true);
         }
         // フロア変更
         final IndoorMapController controller = mapManager;
         final FloorLevel shownFloor = controller.floorLevel;
         // The tile overlay is replaced only when its floor differs, so repeated calls with the
         // same floor do not reload tiles.
         if (shownFloor == null || !shownFloor.equals(floorLevel)) {
            controller.floorLevel = floorLevel;
            controller.updateTileOverlay(true);
         }
         // The map's location layer is on only when the shown floor is the one the position is on.
         controller.setLocationEnabled(floorLevel.equals(App.getCurrentFloor()));
         // マーカー表示
         final MarkerManager manager = markerController;
         final boolean picked = state == MapHeaderView.HeaderState.SPOT || state == MapHeaderView.HeaderState.NAVI;
         final FloorLevel markerFloor = manager.floorLevel;
         // Markers are refreshed only when their floor changes and no spot is picked and no
         // navigation runs; in SPOT or NAVI the floor is stored but the markers stay as they are.
         if (markerFloor == null || !markerFloor.equals(floorLevel)) {
            manager.floorLevel = floorLevel;
            if (!picked) {
               manager.refreshFloorMarkers(this, floorLevel);
            }
         }
         // フッタ表示
         final MapFooterView.FooterState footerState = mapFooter.getState();
         // A single place card goes back to the normal footer when its place lies on another floor
         // than the shown one.
         if (footerState == MapFooterView.FooterState.PLACE) {
            // 表示する施設情報が異なる場合のみ
            if (!mapFooter.getPlaceData().floorLevel.equals(current)) {
               mapFooter.showNormal(true);
            }
         } else if (footerState == MapFooterView.FooterState.SPOT_DETAIL) {
            // In the spot-detail carousel, a spot on this floor is selected and following stops;
            // otherwise, indoors only, the first carousel entry on this floor becomes current and
            // a temporary listener waits for the next place selection.
            final PlaceData placeData = mapFooter.getSpotDetailCurrentData();
            if (placeData != null) {
               // 選択中のスポットが、現在の階にあればスポットを選択する
               if (placeData.floorLevel.equals(floorLevel)) {
                  updateSelectedMarker(placeData, animate);
                  cancelAutoMove();
               } else {
                  // ない場合にはカルーセルの位置を変更する
                  final MapFooterView footer = mapFooter;
                  boolean changed = false;
                  if (footer.mode == MapMode.INDOOR) {
                     final IndoorFooterView indoorFooter = footer.indoorView;
                     for (final PlaceData data : indoorFooter.placeViewPager.getData()) {
                        if (data.floorLevel.equals(floorLevel)) {
                           indoorFooter.placeViewPager.setCurrentData(data);
                           changed = true;
                           break;
                        }
                     }
                  }
                  if (changed) {
                     // The original listener is saved only while the field is null, so later floor
                     // changes do not overwrite it with a temporary listener.
                     if (indoorListener == null) {
                        indoorListener = mapFooter.getIndoorListener();
                     }
                     // The temporary listener ignores anchor changes, closes and spot selections.
                     // On the first place selection it selects the marker, stops following and
                     // reinstalls the saved listener.
                     mapFooter.setIndoorListener(new IndoorFooterView.IndoorFooterListener() {
                        @Override
                        public final void onAnchorChanged(final Point point) {
                        }

                        public final void onNaviClosed() {
                        }

                        public final void onPlaceViewClosed() {
                        }

                        public final void onSpotDetailClosed() {
                        }

                        // The footer's buttons still act through the listener being replaced.
                        @Override
                        public final void onArClicked() {
                           indoorListener.onArClicked();
                        }

                        @Override
                        public final void onMyLocationClicked() {
                           indoorListener.onMyLocationClicked();
                        }

                        @Override
                        public final void onMyCarClicked() {
                           indoorListener.onMyCarClicked();
                        }

                        @Override
                        public final void onPlaceSelected(final PlaceData selectedData) {
                           // スポットを更新
                           updateSelectedMarker(selectedData, animate);
                           cancelAutoMove();
                           // 既存のリスナーに差し替え
                           mapFooter.setIndoorListener(indoorListener);
                        }

                        @Override
                        public final void onSpotSelected(final PlaceData data) {
                        }
                     });
                  }
               }
            }
         } else if (footerState == MapFooterView.FooterState.NAVI_WALKING) {
            // In walking navigation a floor change refreshes the route held by the navigation
            // manager.
            NavigationManager.NavigationHolder.INSTANCE.refreshRoute();
         }
      }
   }

   @Override
   public final void onOrientationChanged(final float azimuth, final float accuracy) {
      // Only the azimuth is kept, and accuracy is ignored; the value takes effect at the next
      // camera move that reads zoomLevel.
      zoomLevel = azimuth;
   }

   public final void resetSelectedFloor(final boolean animate) {
      // Drops any picked floor and returns the display to the floor of the current position; when
      // that floor is null, only the selection is cleared.
      mapState.hasFacilities = false;
      // 階層選択をクリア
      final FloorLevelView view = floorLevelView;
      final FloorLevel previous = view.selectedData;
      final int index;
      if (previous != null) {
         index = view.floors.indexOf(previous);
      } else {
         index = -1;
      }
      view.selectedData = null;
      if (index >= 0) {
         view.adapter.notifyItemChanged(index);
      }
      // 現在地の階層を取得
      final FloorLevel floorLevel = App.getCurrentFloor();
      if (floorLevel != null) {
         // 階層を変更
         onFloorChanged(floorLevel, animate);
      }
   }

   public void refreshBottomOffset() {
      // Always animated; animateBottomOffset(false) sets the translation at once instead.
      animateBottomOffset(true);
   }

   @Override
   public final void onLocationUpdated(final CameraState state) {
      // The base class handling runs first, then the fix is forwarded to the map, and distances in
      // the active footer card and in both lists are refreshed.
      super.onLocationUpdated(state);
      // 現在地を更新
      final LocationProvider.Listener locationSource = this.locationSource;
      if (locationSource != null) {
         final Location location = state.toLocation();
         locationSource.onLocationChanged(location);
      }
      // Footerの距離更新
      final MapFooterView footer = mapFooter;
      final MapMode mode = footer.mode;
      // Only the card matching the footer's mode and state is refreshed; other states, such as
      // navigation, are left unchanged here.
      if (mode == MapMode.OUTDOOR) {
         final FooterView outdoorFooter = footer.outdoorView;
         final MapFooterView.FooterState footerState = outdoorFooter.state;
         if (footerState == MapFooterView.FooterState.PLACE) {
            outdoorFooter.placeView.updateDistanceText();
         } else if (footerState == MapFooterView.FooterState.PLACE_SMALL) {
            outdoorFooter.placeSmallView.updateDistanceText();
         } else if (footerState == MapFooterView.FooterState.SPOT_DETAIL) {
            outdoorFooter.placeViewPager.updateDistances();
         } else if (footerState == MapFooterView.FooterState.COUPON) {
            outdoorFooter.couponViewPager.refreshDistances();
         }
      } else if (mode == MapMode.INDOOR) {
         final IndoorFooterView indoorFooter = footer.indoorView;
         final MapFooterView.FooterState footerState = indoorFooter.state;
         if (footerState == MapFooterView.FooterState.PLACE) {
            indoorFooter.placeView.updateDistanceText();
         } else if (footerState == MapFooterView.FooterState.SPOT_DETAIL) {
            indoorFooter.placeViewPager.updateDistances();
         }
      }
      // Listの距離更新
      couponListView.refreshDistances();
      indoorSpotListView.updateVisibleDistances();
      // 初回の現在地取得時
      if (firstLaunch) {
         // The flag is cleared before initializeMapView, so another fix arriving meanwhile cannot
         // start it again, and the same fix passes the check below.
         firstLaunch = false;
         initializeMapView();
      }
      if (!firstLaunch && mapReady) {
         final boolean indoor = mapMode == MapMode.INDOOR;
         // Geofence notices are checked on every fix once the map is ready, including the first
         // one; the flag passed says whether indoor mode is active.
         GeofenceNoticeManager.checkAndShowNotice(getApplicationContext(), getSupportFragmentManager(), indoor);
      }
   }

   /**
    * Outdoors the translation is normalPadding, spotDetailPadding for spot detail, and during
    * navigation naviDrivingPadding when driving, normalPadding when walking and naviPreparePadding
    * in any other footer state. Indoors it is always naviDrivingPadding, and any other mode uses
    * 0. Nothing happens before the map view exists.
    */
   public final void animateBottomOffset(final boolean animated) {
      final View targetView = mapFragment.getView();
      if (targetView == null) {
         return;
      }
      final MapHeaderView.HeaderState currentHeaderState = mapHeaderView.getState();
      int nextOffset;
      if (isOutdoorMode()) {
         nextOffset = this.normalPadding;
         if (currentHeaderState == MapHeaderView.HeaderState.SPOT_DETAIL) {
            nextOffset = this.spotDetailPadding;
         } else if (currentHeaderState == MapHeaderView.HeaderState.NAVI) {
            final MapFooterView.FooterState currentFooterState = mapFooter.getState();
            if (currentFooterState == MapFooterView.FooterState.NAVI_DRIVING) {
               nextOffset = this.naviDrivingPadding;
            } else if (currentFooterState != MapFooterView.FooterState.NAVI_WALKING) {
               nextOffset = this.naviPreparePadding;
            }
         }
      } else if (isIndoorMode()) {
         nextOffset = this.naviDrivingPadding;
      } else {
         nextOffset = 0;
      }
      // When the translation already matches, nothing happens; otherwise a running slide is
      // cancelled and the new one starts from the current translation, so it continues from where
      // the previous slide stopped.
      if (nextOffset != getBottomSheetTranslation()) {
         final Animator animator = this.translationAnimator;
         if (animator != null) {
            animator.cancel();
         }
         if (animated) {
            this.translationAnimator = AnimUtil.slideYWithCallback(targetView, getBottomSheetTranslation(), nextOffset, new AnimUtil.OnAnimationDone() {
               @Override
               public final void onDone() {
                  // The slide has finished, so there is nothing left to cancel.
                  translationAnimator = null;
               }
            });
         } else {
            targetView.setTranslationY(nextOffset);
         }
      }
   }

   public final void scheduleAutoMove() {
      // Removing any pending step first leaves at most one follow loop; the first step runs 2.5 s
      // later, and each step then re-posts itself every 800 ms.
      cancelAutoMove();
      handler.postDelayed(cameraRunnable, 2500L);
      autoMoveEnabled = true;
   }

   @Override
   public boolean isLocationAccepted(final CameraState state) {
      // Returns false while the header is in SEARCH, whatever the base class decides.
      return super.isLocationAccepted(state) && mapHeaderView.getState() != MapHeaderView.HeaderState.SEARCH;
   }

   public final void cancelAutoMove() {
      // Before a handler exists only the flag is cleared.
      final HandlerWrapper handler = this.handler;
      if (handler != null) {
         handler.removeCallback(cameraRunnable);
      }
      autoMoveEnabled = false;
   }

   @Override
   public final void showCompassAdjustmentDialog() {
      // The dialog receives the current mapMode before it is shown.
      final MapMode mode = mapMode;
      final CompassAdjustmentDialog dialog = new CompassAdjustmentDialog();
      dialog.mapMode = mode;
      dialog.show(getSupportFragmentManager());
   }

   @Override
   public void onNavigationCleared() {
      // Arrival analytics are logged per mode, then either the video popup is offered or the
      // arrival message is shown. Both paths suspend geofence notices and finish navigation when
      // closed. The destination marker's place data is read without null checks, and indoors also
      // the selected facility's name, so both must exist when this runs.
      if (mapMode == MapMode.OUTDOOR) {
         final LatLng currentLatLng = App.getCurrentLatLng();
         FirebaseAnalyticsHelper.logEvent(FirebaseAnalyticsHelper.FaCategory.NAVI, FirebaseAnalyticsHelper.FaAction.NAVI_ARRIVED,
                 getDestinationMarkerInfo().placeData.getFaParam(), latLngToString(currentLatLng));
         sendLocationAnalytics(currentLatLng);
      } else {
         FirebaseAnalyticsHelper.logEvent(FirebaseAnalyticsHelper.FaCategory.INDOOR_NAVI, FirebaseAnalyticsHelper.FaAction.NAVI_ARRIVED,
                 mapState.selectedFacility.facilityName, getDestinationMarkerInfo().placeData.getFaParam());
      }
      // The preference is cleared before the popup shows, so the popup appears once per time the
      // flag is set.
      if (AppPreferences.getBoolean2("show_video_popup", false)) {
         AppPreferences.putBoolean2("show_video_popup", Boolean.FALSE);
         // Dismissing and accepting both suspend notices and finish navigation; accepting also
         // starts the outdoor map when indoors and then opens the movie screen, while not now does
         // nothing.
         final VideoPopupFragment.VideoPopupListener listener = new VideoPopupFragment.VideoPopupListener() {
            @Override
            public final void onDismissed() {
               GeofenceNoticeManager.InstanceHolder.INSTANCE.suspended = true;
               mapHeaderView.finishNavi();
            }

            @Override
            public final void onAccept() {
               GeofenceNoticeManager.InstanceHolder.INSTANCE.suspended = true;
               mapHeaderView.finishNavi();
               if (isIndoorMode()) {
                  MapActivity.startOutdoor(BaseMapActivity.this);
               }
               startActivity(new Intent(BaseMapActivity.this, MovieMainActivity.class));
            }

            @Override
            public final void onNotNow() {
            }
         };
         final VideoPopupFragment popup = new VideoPopupFragment();
         popup.listener = listener;
         popup.show(getSupportFragmentManager());
      } else {
         showMessageWithCallback(R.string.messagedialog_arrived_destination, new MessageDialogFragment.DialogCallback() {
            @Override
            public final void onItemSelected(final int position) {
            }

            @Override
            public final void onCancelled(final int requestCode) {
            }

            @Override
            public final void onPositive() {
            }

            @Override
            public final void onNegative() {
            }

            @Override
            public final void onDismissed() {
               GeofenceNoticeManager.InstanceHolder.INSTANCE.suspended = true;
               mapHeaderView.finishNavi();
            }
         });
      }
      FirebaseAnalyticsHelper.logEvent(FirebaseAnalyticsHelper.FaCategory.NAVI, FirebaseAnalyticsHelper.FaAction.NAVI_ARRIVED,
              getDestinationMarkerInfo().placeData.getFaParam(),
              NavigationManager.NavigationHolder.INSTANCE.getModeLabel());
   }

   @Override
   public void onRouteRecalculating() {
      // Shows the directions-not-found message; navigation ends only when that dialog is
      // dismissed.
      showMessageWithCallback(R.string.messagedialog_not_found_directions, new MessageDialogFragment.DialogCallback() {
         @Override
         public final void onItemSelected(final int position) {
         }

         @Override
         public final void onCancelled(final int requestCode) {
         }

         @Override
         public final void onPositive() {
         }

         @Override
         public final void onNegative() {
         }

         @Override
         public final void onDismissed() {
            mapHeaderView.finishNavi();
         }
      });
   }

   @Override
   public final void onRouteUpdated(final ArrayList polyline) {
      // Does nothing before setupMap; the raw polyline is converted to LatLng points and drawn as
      // the directions route.
      final MarkerManager cm = markerController;
      if (cm == null) {
         return;
      }
      // ルートを構成する線分を設定
      cm.drawDirectionsRoute(this, new ArrayList<>(AnalyticsLogger.toLatLngs(polyline)));
   }

   @Override
   public final void onDirectionsLoaded(final DirectionsData directionsData) {
      // Rebuilds the markers around the segment nearest the current position on the shown floor.
      // With a segment, its points are drawn, the marker for its place is kept or created and
      // shown unselected, destination markers are selected only when the segment is not itself the
      // destination, and every other marker is removed. Without a segment, routes are removed,
      // destinations are selected and all other markers are removed. Reclustering once at the end
      // applies all changes together.
      final MarkerManager cm = markerController;
      if (cm == null) {
         return;
      }
      // 現在地が含まれるセグメントを取得
      final DirectionsData.Segment segment = directionsData.findClosestSegment(App.getCurrentLatLng(), getCurrentFloor());
      if (segment != null) {
         // ルートを構成する線分を設定
         cm.drawDirectionsRoute(this, new ArrayList<>(AnalyticsLogger.toLatLngs(segment.points)));
         PlaceData currentPlace = null;
         LatLng currentLatLng = null;
         // A destination segment has no place of its own, so currentPlace and currentLatLng stay
         // null and no current marker is kept.
         if (!segment.isDestination()) {
            currentPlace = PlaceData.valueOf(segment);
            if (currentPlace != null) {
               if (currentPlace.type == PlaceData.PlaceType.INDOOR_STEPS) {
                  currentLatLng = currentPlace.getSignLatLng();
               } else {
                  currentLatLng = currentPlace.getLatLng();
               }
            }
         }
         PinnarClusterItem newCurrentItem = null;
         for (final PinnarClusterItem item : (HashSet<PinnarClusterItem>) cm.findItems()) {
            // A marker is kept only when both its place and its exact coordinates match; for
            // indoor steps the coordinates are the sign position, so a steps marker whose stored
            // coordinates differ from the sign is removed and a new one is created below.
            final MarkerManager.MarkerInfo info = cm.getInfo(item);
            // 現在のマーカーを保持
            if (currentPlace != null && currentPlace.equals(info.placeData) && currentLatLng.latitude == info.placeData.lat && currentLatLng.longitude == info.placeData.lng) {
               newCurrentItem = item;
               continue;
            }
            // 既存の目的地を更新
            if (info.type == MarkerManager.MarkerType.DESTINATION) {
               cm.setItemSelected(item, !segment.isDestination(), true);
            } else {
               cm.removeItem(item);
            }
         }
         if (!segment.isDestination()) {
            // A new current marker gets only the NORMAL image set.
            if (newCurrentItem == null) {
               newCurrentItem = cm.createItem(this, MarkerManager.MarkerType.NORMAL, currentPlace, EnumSet.of(MarkerManager.MarkerImage.NORMAL));
            }
            cm.setItemSelected(newCurrentItem, false, true);
         }
      } else {
         // ルートを構成する線分をクリア
         cm.removeRoutes();
         for (final PinnarClusterItem item2 : (HashSet<PinnarClusterItem>) cm.findItems()) {
            final MarkerManager.MarkerInfo info2 = cm.getInfo(item2);
            // 既存の目的地を更新
            if (info2.type == MarkerManager.MarkerType.DESTINATION) {
               cm.setItemSelected(item2, true, true);
            } else {
               cm.removeItem(item2);
            }
         }
      }
      // リクラスタ
      cm.clusterManager.cluster();
   }

   @Override
   public final void onProgressChanged(final double distance, final float remainingSeconds) {
      mapHeaderView.updateNaviDistance(distance, remainingSeconds);
   }

   @Override
   public final void onStepChanged(final NavigationManager.NaviStepInfo info) {
      mapFooter.updateNavi(info);
   }

   @Override
   public final void onRoutesReady(final ArrayList bounds, final ArrayList polylines) {
      // Does nothing before setupMap; the bounds list is converted and drawn as the passing route.
      final MarkerManager cm = markerController;
      if (cm == null) {
         return;
      }
      cm.drawPassingRoute(this, new ArrayList<>(AnalyticsLogger.toLatLngs(bounds)));
   }

   @Override
   public final void onRouteSelected(final DirectionsData.Segment segment, final ArrayList bounds, final ArrayList polylines) {
      if (markerController == null) {
         return;
      }
      // A route segment is drawn only when its position equals the floor shown.
      if (segment.position.equals(getCurrentFloor())) {
         markerController.drawPassingRoute(this, new ArrayList<>(AnalyticsLogger.toLatLngs(bounds)));
      }
   }

   @Override
   public boolean dispatchKeyEvent(final KeyEvent event) {
      // Only the release of the back key is handled. The spot list and the sheets are closed before
      // the header state is considered.
      if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
         // Open layers are closed before the header state is considered, in this order: spot list,
         // coupon sheet, facility sheet, then the genre sheet's own back stack; the first one that
         // is open consumes the key.
         if (indoorSpotListView.getVisibility() == View.VISIBLE) {
            indoorSpotListView.hideList(true);
            return true;
         }
         // BottomSheetを閉じる
         boolean cancelled = false;
         if (!searchCouponSheet.isCollapsed()) {
            searchCouponSheet.collapse(true);
            cancelled = true;
         }
         if (cancelled) {
            return true;
         }
         if (!indoorNaviFacilitySheet.isCollapsed()) {
            indoorNaviFacilitySheet.collapse(true);
            cancelled = true;
         }
         if (cancelled) {
            return true;
         }
         if (indoorSpotGenreSheet.tryPopLast()) {
            return true;
         }
         // Then the header state decides, using the listener of the header for the current mode;
         // each handled state consumes the key even when that listener is null.
         final MapHeaderView header = mapHeaderView;
         final MapHeaderView.HeaderState state = header.getState();
         boolean handled = false;
         // 検索実行中であれば検索をキャンセル
         if (state == MapHeaderView.HeaderState.SEARCH) {
            final MapMode mode = header.mode;
            if (mode == MapMode.OUTDOOR) {
               final OutdoorHeaderView.Listener listener = header.outdoorHeader.listener;
               if (listener != null) {
                  listener.onCloseClicked();
               }
            } else if (mode == MapMode.INDOOR) {
               final IndoorHeaderView.Listener listener = header.indoorHeader.listener;
               if (listener != null) {
                  listener.onClearKeyword();
               }
            }
            handled = true;
         // スポットが選択中であれば閉じる
         } else if (state == MapHeaderView.HeaderState.SPOT) {
            final MapMode mode = header.mode;
            if (mode == MapMode.OUTDOOR) {
               final OutdoorHeaderView.Listener listener = header.outdoorHeader.listener;
               if (listener != null) {
                  listener.onBackClicked();
               }
            } else if (mode == MapMode.INDOOR) {
               final IndoorHeaderView.Listener listener = header.indoorHeader.listener;
               if (listener != null) {
                  listener.onCloseClicked();
               }
            }
            handled = true;
         // スポット詳細が表示中であれば閉じる
         } else if (state == MapHeaderView.HeaderState.SPOT_DETAIL) {
            final MapMode mode = header.mode;
            if (mode == MapMode.OUTDOOR) {
               final OutdoorHeaderView.Listener listener = header.outdoorHeader.listener;
               if (listener != null) {
                  listener.onBackClicked();
               }
            } else if (mode == MapMode.INDOOR) {
               final IndoorHeaderView.Listener listener = header.indoorHeader.listener;
               if (listener != null) {
                  listener.onCloseClicked();
               }
            }
            handled = true;
         // クーポンが表示中であれば閉じる
         } else if (state == MapHeaderView.HeaderState.COUPON) {
            // Coupons close only outdoors; in other modes the key is consumed without action.
            if (header.mode == MapMode.OUTDOOR) {
               final OutdoorHeaderView.Listener listener = header.outdoorHeader.listener;
               if (listener != null) {
                  listener.onCloseClicked();
               }
            }
            handled = true;
         // ナビが表示中であれば終了する
         } else if (state == MapHeaderView.HeaderState.NAVI) {
            header.finishNavi();
            handled = true;
         } else {
            // 屋外の通常状態では処理しない
            final MapMode mode = header.mode;
            // In the remaining states the key reaches the base class only outdoors, where the
            // default back handling applies; in other modes it is consumed, and indoors it goes to
            // the indoor back listener.
            if (mode != MapMode.OUTDOOR) {
               if (mode == MapMode.INDOOR) {
                  final IndoorHeaderView.Listener listener = header.indoorHeader.listener;
                  if (listener != null) {
                     listener.onBackClicked();
                  }
               }
               handled = true;
            }
         }
         if (handled) {
            return true;
         }
      }
      return super.dispatchKeyEvent(event);
   }

   /**
    * Every touch sets touched before routing. While a bottom sheet is open, its gesture detector
    * sees the event first and may consume it; only the first open sheet in this order is asked,
    * and while the outdoor genre sheet is open no detector is asked.
    */
   @Override
   public boolean dispatchTouchEvent(final MotionEvent event) {
      // マップにタッチしたフラグを追加
      touched = true;
      if (!outdoorGenreSheet.isCollapsed()) {
         // 屋外ジャンルシート表示中は何もしない
      } else if (!searchCouponSheet.isCollapsed()) {
         if (searchCouponSheet.couponView.gestureDetector.onTouchEvent(event)) {
            return true;
         }
      } else if (!indoorNaviFacilitySheet.isCollapsed()) {
         if (indoorNaviFacilitySheet.gestureDetector.onTouchEvent(event)) {
            return true;
         }
      } else if (!indoorSpotGenreSheet.isCollapsed()) {
         final ViewPager2 pager = indoorSpotGenreSheet.pager;
         // The current genre page is found by a tag equal to its position; when no such view
         // exists or it is another type, the touch goes on unchanged.
         final View view = pager.findViewWithTag(pager.getCurrentItem());
         if (view instanceof IndoorSpotGenreView && ((IndoorSpotGenreView) view).gestureDetector.onTouchEvent(event)) {
            return true;
         }
      }
      return super.dispatchTouchEvent(event);
   }

   public final PinnarClusterItem addMarker(final MarkerManager.MarkerType type, final PlaceData placeData) {
      // Adds or reuses a marker without moving the camera.
      return addMarkerWithCamera(type, placeData, CameraOption.NOOP);
   }

   /**
    * Images to prepare depend on the place: outdoor places get NORMAL, DESTINATION and UNSELECT,
    * indoor parking markers DESTINATION and CAR, other indoor places UNSELECT only, and anything
    * else none. A marker for the same place is reused, except a video marker, which is cleared and
    * rebuilt. Then the camera follows option, and a still-loading icon triggers an UPDATE through
    * the image listener.
    */
   public final PinnarClusterItem addMarkerWithCamera(final MarkerManager.MarkerType type, final PlaceData placeData, final CameraOption option) {
      final boolean outdoor = placeData.isOutdoor();
      // listener stays null unless a loading icon needs the UPDATE at the end.
      MarkerImageManager.MarkerListener listener = null;
      final EnumSet<MarkerManager.MarkerImage> images;
      if (outdoor) {
         images = EnumSet.of(MarkerManager.MarkerImage.NORMAL, MarkerManager.MarkerImage.DESTINATION,
                 MarkerManager.MarkerImage.UNSELECT);
      } else if (placeData.isIndoor() && type == MarkerManager.MarkerType.PARKING) {
         images = EnumSet.of(MarkerManager.MarkerImage.DESTINATION, MarkerManager.MarkerImage.CAR);
      } else if (placeData.isIndoor()) {
         images = EnumSet.of(MarkerManager.MarkerImage.UNSELECT);
         // ジャンルのマーカー画像を補う
         if (TextUtils.isEmpty(placeData.markerImage) && placeData.defaultIndoorSpot && !TextUtils.isEmpty(placeData.genreId)) {
            // The pin is copied from the genre list only for default indoor spots with a genre id
            // and no image of their own; the placeData passed in is modified.
            final FacilityRepository repository = mapState;
            final String genreId = placeData.genreId;
            String markerImage;
            // The labelled block ends at the first genre with the same id and a non-empty pin;
            // reaching its end sets an empty image. With two genres of the same id where the first
            // has an empty pin, the second one's pin is used.
            found: {
               if (repository.pois != null && !TextUtils.isEmpty(genreId)) {
                  for (final Genre2 genre : repository.pois) {
                     if (genreId.equals(genre.genreId)) {
                        markerImage = genre.defaultPinImage;
                        if (!TextUtils.isEmpty(markerImage)) {
                           break found;
                        }
                     }
                  }
               }
               markerImage = "";
            }
            placeData.markerImage = markerImage;
         }
      } else {
         images = null;
      }
      PinnarClusterItem item = markerController.getItem(placeData);
      if (item == null) {
         item = markerController.createItem(this, type, placeData, images);
      } else if (item.markerState.placeData.type == PlaceData.PlaceType.VIDEO_DATA) {
         // A video marker is not reused: clearVideoItem is called with null and a new item is
         // created with the given type and images.
         markerController.clearVideoItem(null);
         item = markerController.createItem(this, type, placeData, images);
      } else {
         // A reused marker takes the new type, is hidden and has its stale flag cleared.
         markerController.setMarkerType(this, item, type);
         markerController.hideItem(item);
         item.stale = false;
      }
      final MarkerManager.MarkerInfo info = item.markerState;
      if (option == CameraOption.MOVE) {
         MapUtils.moveCameraWithPixelOffset(mapManager.map, info.placeData.getLatLng(), computeCameraOffset(info));
      } else if (option == CameraOption.ANIMATE) {
         MapUtils.moveCameraWithOffset(mapManager.map, info.placeData.getLatLng(), computeCameraOffset(info), false, null);
      } else if (option == CameraOption.ANIMATE_DISPLAY) {
         // マーカーが表示領域に収まるようにカメラを移動
         final MarkerManager.MarkerInfo displayInfo = markerController.getInfo(item);
         // ANIMATE_DISPLAY moves the camera only as far as needed to bring the marker's box into
         // the visible rect. With point (500, 800), width 60, offsetX 0, height 80, offsetY 0,
         // anchorU 0.5 and anchorV 1, the box spans x 470 to 530 and y 720 to 800.
         final Rect rect = getMapVisibleRect();
         final MarkerCallback map = mapManager.map;
         final Projection projection = map.getProjection();
         final Point point = projection.toScreenLocation(placeData.getLatLng());
         final int markerLeft = (int) Math.floor(point.x - Math.max(displayInfo.width, displayInfo.offsetX) * displayInfo.anchorU);
         final int markerTop = (int) Math.floor(point.y - (displayInfo.height + displayInfo.offsetY) * displayInfo.anchorV);
         final float pointX = point.x;
         final float markerWidth = Math.max(displayInfo.width, displayInfo.offsetX);
         final int markerRight = (int) Math.floor((1.0F - displayInfo.anchorU) * markerWidth + pointX);
         final float pointY = point.y;
         final float markerHeight = displayInfo.height + displayInfo.offsetY;
         final int markerBottom = (int) Math.floor((1.0F - displayInfo.anchorV) * markerHeight + pointY);
         final Point center = projection.toScreenLocation(map.getCameraPosition().target);
         final int left = rect.left;
         // The screen centre is shifted by the overflow, one side per axis: a left edge 30 px left
         // of rect.left moves the centre 30 px left, and a bottom 50 px below rect.bottom moves it
         // 50 px down. A box wider or taller than the rect is aligned to the left or top edge.
         if (markerLeft < left) {
            center.x -= left - markerLeft;
         } else {
            final int right = rect.right;
            if (markerRight > right) {
               center.x -= right - markerRight;
            }
         }
         final int top = rect.top;
         if (markerTop < top) {
            center.y -= top - markerTop;
         } else {
            final int bottom = rect.bottom;
            if (markerBottom > bottom) {
               center.y -= bottom - markerBottom;
            }
         }
         // The shifted centre is turned back into a position, and the camera goes there with no
         // extra offset.
         MapUtils.moveCameraWithOffset(map, projection.fromScreenLocation(center), 0, false, null);
      }
      // A marker still waiting for its custom icon gets an UPDATE through the listener the image
      // manager holds weakly; if that listener is gone or the place names no image, nothing is
      // sent.
      if (markerController.getInfo(item).iconState == MarkerManager.IconState.CUSTOM_LOADING) {
         final MarkerImageManager imageManager = MarkerImageManager.InstanceHolder.INSTANCE;
         final MarkerImageManager.Tag tag = MarkerImageManager.Tag.UPDATE;
         if (!TextUtils.isEmpty(placeData.markerImage)) {
            final Reference reference = imageManager.listener;
            if (reference != null) {
               listener = (MarkerImageManager.MarkerListener) reference.get();
            }
            if (listener != null) {
               listener.onMarkerChanged(tag, placeData);
            }
         }
      }
      return item;
   }

   public final void moveCameraToMyLocation() {
      // Without a position nothing happens; otherwise the camera animates to it with the mode's
      // default zoom, the bearing from zoomLevel and tilt 60 indoors or 0 otherwise, and following
      // is scheduled.
      final LatLng currentLatLng = App.getCurrentLatLng();
      if (currentLatLng == null) {
         return;
      }
      MapUtils.animateCamera(mapManager.map, currentLatLng, zoomLevel, mapMode.getDefaultZoom(),
              mapMode == MapMode.INDOOR ? 60.0F : 0.0F);
      scheduleAutoMove();
   }

   /**
    * Finds the views, reuses the map fragment kept in the container across recreation or adds a
    * new one, then loads the map. The lists get the handler before mapState is created, and
    * mapState uses this screen's toString() as the tag that releaseResources cancels. The location
    * helper's active flag follows isIndoorMode.
    */
   @Override
   public void init() {
      initLocation();
      getWindow().getDecorView().setBackgroundColor(ContextCompat.getColor(this, R.color.map_background));
      setContentView(getLayoutId());
      // ビューを初期化
      googleMapContainer = (FrameLayout) findViewById(R.id.googlemapcontainer);
      googleLogo = (ImageView) findViewById(R.id.googlelogo);
      mapFooter = (MapFooterView) findViewById(R.id.mapfooterview);
      floorLevelView = (FloorLevelView) findViewById(R.id.floorlevelview);
      couponListView = (CouponListView) findViewById(R.id.couponlistview);
      indoorSpotListView = (IndoorSpotListView) findViewById(R.id.indoorspotlistview);
      searchResultView = (SearchResultView) findViewById(R.id.searchresultview);
      mapHeaderView = (MapHeaderView) findViewById(R.id.mapheaderview);
      outdoorGenreSheet = (OutdoorSpotGenreBottomSheetLayout) findViewById(R.id.outdoorspotgenrebottomsheetlayout);
      searchCouponSheet = (SearchCouponBottomSheetLayout) findViewById(R.id.searchcouponbottomsheetlayout);
      indoorNaviFacilitySheet = (IndoorNaviFacilityBottomSheetLayout) findViewById(R.id.indoornavifacilitybottomsheetlayout);
      indoorSpotGenreSheet = (IndoorSpotGenreBottomSheetLayout) findViewById(R.id.indoorspotgenrebottomsheetlayout);
      // マップを取得
      mapFragment = (LazyMapView) getSupportFragmentManager().findFragmentById(googleMapContainer.getId());
      if (mapFragment == null) {
         mapFragment = new LazyMapView();
         final FragmentManager manager = getSupportFragmentManager();
         final FragmentTransaction transaction = manager.beginTransaction();
         transaction.add(googleMapContainer.getId(), mapFragment, null);
         // commitNow adds the fragment synchronously, so loadMap below works on an attached
         // fragment.
         transaction.commitNow();
      }
      showLoading();
      // マップを読み込み
      mapFragment.loadMap(googleLogo, new MapInitCallback(this));
      // スクロールビューのハンドラーを設定
      couponListView.setHandler(handler);
      indoorSpotListView.setHandler(handler);
      // マップ表示状態を管理するオブジェクトを生成
      mapState = new FacilityRepository(toString(), executor, handler);
      // 位置情報の更新状態を切り替え
      final boolean enabled = isIndoorMode();
      final LocationTracker locationHelper = this.locationHelper;
      if (locationHelper != null) {
         locationHelper.active = enabled;
      }
   }

   /**
    * Fits the current position and the marker's place into the visible rect; the width is reduced
    * by the marker's width or offsetX, whichever is larger, so a 1000 px rect with a 60 px marker
    * gives 940. Without a position it returns at once and following keeps running.
    */
   public void zoomToFitMarker(final MarkerManager.MarkerInfo info) {
      final LatLng currentLatLng = App.getCurrentLatLng();
      if (currentLatLng == null) {
         return;
      }
      final LatLng[] targets = new LatLng[2];
      int index = 0;
      targets[0] = currentLatLng;
      targets[1] = info.placeData.getLatLng();
      final Rect rectBounds = getMapVisibleRect();
      final int width = rectBounds.width() - Math.max(info.width, info.offsetX);
      final int height = rectBounds.height();
      try {
         // The camera jumps when it moved within the last 500 ms and otherwise animates for 500
         // ms; the first branch skips null targets, while the second includes both directly.
         if (System.currentTimeMillis() - lastMoveTime <= 500L) {
            final MarkerCallback map = mapManager.map;
            final LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (; index < 2; index++) {
               final LatLng target = targets[index];
               if (target != null) {
                  builder.include(target);
               }
            }
            final LatLngBounds bounds = builder.build();
            ObjectWrapper update;
            try {
               final CameraUpdateFactoryDelegate factory = CameraUpdateFactoryHolder.delegate;
               Preconditions.checkNotNull(factory, "CameraUpdateFactory is not initialized");
               final ObjectWrapper created = factory.newLatLngBounds(bounds, width, height, 0);
               Preconditions.checkNotNull(created);
               update = created;
            } catch (final RemoteException e) {
               throw new RuntimeRemoteException(e);
            }
            try {
               map.delegate.moveCamera(update);
            } catch (final RemoteException e) {
               throw new RuntimeRemoteException(e);
            }
         } else {
            final MarkerCallback map = mapManager.map;
            final LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (; index < 2; index++) {
               builder.include(targets[index]);
            }
            final LatLngBounds bounds = builder.build();
            ObjectWrapper update;
            try {
               final CameraUpdateFactoryDelegate factory = CameraUpdateFactoryHolder.delegate;
               Preconditions.checkNotNull(factory, "CameraUpdateFactory is not initialized");
               final ObjectWrapper created = factory.newLatLngBounds(bounds, width, height, 0);
               Preconditions.checkNotNull(created);
               update = created;
            } catch (final RemoteException e) {
               throw new RuntimeRemoteException(e);
            }
            try {
               map.delegate.animateCamera(update, 500, null);
            } catch (final RemoteException e) {
               throw new RuntimeRemoteException(e);
            }
         }
      } catch (final Exception e) {
         // Any exception from building or applying the update is logged, not thrown, and following
         // is still cancelled below.
         Logger2.error(e);
      }
      cancelAutoMove();
   }

   public final void startNaviCamera(final NavigationManager.NaviMode mode) {
      final LatLng currentLatLng = App.getCurrentLatLng();
      if (currentLatLng == null) {
         return;
      }
      // Walking uses the mode's walking zoom and any other navigation mode the driving zoom; the
      // offset and following are refreshed after the animation starts.
      MapUtils.animateCamera(mapManager.map, currentLatLng, zoomLevel,
              mode == NavigationManager.NaviMode.WALKING ? mapMode.getNaviWalkingZoom() : mapMode.getNaviDrivingZoom(),
              mapMode == MapMode.INDOOR ? 60.0F : 0.0F);
      refreshBottomOffset();
      scheduleAutoMove();
   }

   /**
    * The screen is being recreated: the dialogs the system brought back belonged to the earlier
    * screen, whose callbacks are gone, so they are closed and the map starts without them.
    */
   public void resetToDefault() {
      dismissDialogFragment(MessageDialogFragment.class);
      dismissDialogFragment(CompassAdjustmentDialog.class);
      dismissDialogFragment(RatingDialogFragment.class);
      dismissDialogFragment(CouponDialog.class);
      dismissDialogFragment(VideoPopupFragment.class);
   }

   public void releaseResources() {
      // Hides the loading indicator and cancels both Volley and HTTP client requests tagged with
      // this screen's toString().
      hideLoading();
      final String tag = toString();
      VolleyRequests.cancelAll(tag);
      HttpClientHelper.cancelByTag(tag);
   }

   public void loadMapPins() {
      final MarkerImageManager imageManager = MarkerImageManager.InstanceHolder.INSTANCE;
      final MarkerImageManager.MarkerListener listener = markerImageListener;
      // The weak reference leaves the listener's lifetime to this screen's final field.
      final WeakReference<MarkerImageManager.MarkerListener> reference = listener != null ? new WeakReference<>(listener) : null;
      // リスナーを差し替える
      imageManager.listener = null;
      // Requests tagged with the image manager's string are cancelled between clearing and setting
      // the listener; the coupon list is then fetched under the same tag.
      VolleyRequests.cancelAll(imageManager.toString());
      imageManager.listener = reference;
      final String tag = imageManager.toString();
      final PinMarkerCallback callback = new PinMarkerCallback();
      PinnarApiHelper.fetchCouponList(tag, PinnarApiHelper.CouponSearchType.MAPPINS, null, 0, null, "", callback);
   }

   public final PinnarClusterItem getDestinationItem() {
      // The set has no order, so with several destinations any one of them is returned; null when
      // there is none.
      final HashSet items = markerController.findItems(MarkerManager.MarkerType.DESTINATION);
      return !items.isEmpty() ? (PinnarClusterItem) items.iterator().next() : null;
   }

   @Override
   public void onCreate(final Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // On recreation from saved state, dialogs brought back by the system are closed and requests
      // under this screen's tag are cancelled.
      if (savedInstanceState != null) {
         resetToDefault();
         releaseResources();
      }
   }

   @Override
   public final void onDestroy() {
      // Both runnables are removed before the base class tears down, so neither runs on a
      // destroyed screen.
      cancelAutoMove();
      final HandlerWrapper handler = this.handler;
      if (handler != null) {
         handler.removeCallback(refreshRunnable);
      }
      super.onDestroy();
   }

   @Override
   public final void onPause() {
      super.onPause();
      // cancelAutoMove clears autoMoveEnabled, so its earlier value is saved and restored;
      // onResume reads it to decide whether to restart following.
      final boolean scheduled = autoMoveEnabled;
      cancelAutoMove();
      final HandlerWrapper handler = this.handler;
      if (handler != null) {
         handler.removeCallback(refreshRunnable);
      }
      // 再開時のために自動移動の状態を戻す
      autoMoveEnabled = scheduled;
   }

   @Override
   public void onResume() {
      super.onResume();
      // 位置情報取得パーミッションのチェック
      final String[] permissions = LOCATION_PERMISSIONS2;
      // With both permissions, location updates start; following restarts after layout only when
      // checkGpsEnabled returns true and following was active at pause. Otherwise the permissions
      // are requested with code 9000.
      if (hasAllPermissions(permissions)) {
         // The map follows the positions while it is shown (onPause detaches it).
         startLocationUpdates();
         if (checkGpsEnabled()) {
            final LazyMapView mapView = mapFragment;
            final HandlerWrapper handler = this.handler;
            // Following, kept across the pause, starts again once the map is laid out.
            final Runnable task = new Runnable() {
               @Override
               public final void run() {
                  if (autoMoveEnabled) {
                     scheduleAutoMove();
                  }
               }
            };
            new LaidOutCheckRunnable(mapView, handler, task).run();
         }
      } else {
         ActivityCompat.requestPermissions(this, permissions, 9000);
      }
   }

   public final MarkerManager.MarkerInfo getDestinationMarkerInfo() {
      // Null when no destination marker exists.
      final PinnarClusterItem item = getDestinationItem();
      return item != null ? markerController.getInfo(item) : null;
   }

   public final FloorLevel getCurrentFloor() {
      final FloorLevel selected = floorLevelView.getSelectedData();
      // The picked floor wins; with none picked the floor of the current position is used, which
      // can be null.
      return selected == null ? App.getCurrentFloor() : selected;
   }

   public void registerLocationCallback() {
      mapState.fetchFacilityList(new NaviPrepareFadeListener(this, 2));
   }

   /**
    * Subclasses may return another layout; it must contain every view id that init looks up.
    */
   public int getLayoutId() {
      return R.layout.activity_map;
   }

   /**
    * Returns the pixel offset passed to the camera helpers for a selected marker. The padding and
    * whether the footer height counts depend on mode and footer state; indoors only walking
    * navigation counts the footer.
    */
   public final int computeCameraOffset(final MarkerManager.MarkerInfo info) {
      final int screenHeight = getContentHeight();
      final int headerHeight = mapHeaderView.getContentHeight();
      final int propHeight = info.height + info.offsetY;
      // Half of the marker's part below its anchor is added back: anchorV 1 gives 0, and anchorV
      // 0.5 with height 80 gives 20.
      final int offset = (int) Math.floor((1.0F - info.anchorV) * propHeight / 2.0F);
      final MapFooterView.FooterState state = mapFooter.getState();
      int targetHeight = 0;
      int footerHeight = 0;
      if (isOutdoorMode()) {
         targetHeight = this.normalPadding;
         if (state == MapFooterView.FooterState.PLACE_SMALL) {
            footerHeight = mapFooter.getContentHeight();
         } else if (state == MapFooterView.FooterState.SPOT_DETAIL) {
            targetHeight = spotDetailPadding;
         } else if (state == MapFooterView.FooterState.COUPON) {
            footerHeight = mapFooter.getContentHeight();
         } else if (state == MapFooterView.FooterState.NAVI_PREPARE) {
            targetHeight = naviPreparePadding;
            footerHeight = mapFooter.getContentHeight();
         } else if (state == MapFooterView.FooterState.NAVI_WALKING) {
            footerHeight = mapFooter.getContentHeight();
         } else if (state == MapFooterView.FooterState.NAVI_DRIVING) {
            targetHeight = naviDrivingPadding;
            footerHeight = mapFooter.getContentHeight();
         }
      } else if (isIndoorMode()) {
         targetHeight = naviDrivingPadding;
         if (state == MapFooterView.FooterState.NAVI_WALKING) {
            footerHeight = mapFooter.getContentHeight();
         }
      }
      // With content 2000, container height 2000, header 200, padding 300, no footer and an 80 px
      // marker anchored at the bottom, top is 2000 - 1000 - 300 = 700 and the result is (2000 -
      // 200 - 700) / 2 - 40 = 510. A footer of 400 makes top 700 + 700 - 400 = 1000 and the result
      // 360.
      int top = screenHeight - googleMapContainer.getLayoutParams().height / 2 - targetHeight;
      if (footerHeight != 0) {
         top += top - footerHeight;
      }
      return (screenHeight - headerHeight - top) / 2 - propHeight / 2 + offset;
   }

   public final LatLng getCenterLatLng() {
      // The point is the horizontal middle of the screen and the vertical middle of the content
      // minus the map view's translation; height 2000 with translation 300 gives y 700.
      final int sx = (int) Math.floor(AppUtils.getScreenWidth() / 2.0F);
      final int sy = (int) Math.floor(getContentHeight() / 2.0F - getBottomSheetTranslation());
      return mapManager.map.getProjection().fromScreenLocation(new Point(sx, sy));
   }

   /**
    * The map view's translation truncated to int, or 0 before the view exists.
    */
   public final int getBottomSheetTranslation() {
      final View bottomSheet = mapFragment.getView();
      return bottomSheet != null ? (int) bottomSheet.getTranslationY() : 0;
   }

   /**
    * Spans from below the header to above the footer across the screen width, shifted up by the
    * map view's translation and inset by 5 dp per side. Header 200, content 2000, footer 400, no
    * translation, width 1080 and 15 px for 5 dp give left 15, top 215, right 1065 and bottom 1585.
    */
   public final Rect getMapVisibleRect() {
      final Rect rect = new Rect(0, this.mapHeaderView.getContentHeight(), AppUtils.getScreenWidth(), this.getContentHeight() - this.mapFooter.getContentHeight());
      final int pad = AppUtils.dpToPx(5.0F);
      rect.offset(0, -this.getBottomSheetTranslation());
      rect.inset(pad, pad);
      return rect;
   }

   /**
    * The known position is preferred; otherwise the map point at the visible centre is used.
    */
   public final LatLng getCurrentOrCenter() {
      final LatLng currentLatLng = App.getCurrentLatLng();
      return (currentLatLng == null) ? getCenterLatLng() : currentLatLng;
   }

   public final boolean isIndoorMode() {
      return mapMode == MapMode.INDOOR;
   }

   /**
    * Requires selectedFacility to be set whenever the mode is indoor, since it is read without a
    * null check.
    */
   public final boolean isIndoorNaviActive() {
      return mapMode == MapMode.INDOOR && mapState.selectedFacility.canMoveFloor;
   }

   public abstract void onBaseReady();

   /**
    * Called with a tapped item's marker state, only for items whose visible flag is set.
    */
   public abstract void onMarkerSelected(MarkerManager.MarkerInfo info);

   public abstract void onCameraReset();

   /**
    * Called with the marker's position whenever the map reports a marker drag.
    */
   public abstract void onTargetMoved(LatLng position);

   /**
    * Receives every long press on the map, as wired in setupMap.
    */
   public abstract void onMapLongClick(LatLng latLng);

   public abstract void onMarkerDeselected(MarkerManager.MarkerInfo info);

   /**
    * How addMarkerWithCamera moves the camera to the marker: NOOP leaves it, MOVE jumps with a
    * pixel offset, ANIMATE uses the offset helper, and ANIMATE_DISPLAY shifts only enough to show
    * the marker inside the visible rect.
    */
   public enum CameraOption {
      NOOP,
      MOVE,
      ANIMATE,
      ANIMATE_DISPLAY
   }
}
