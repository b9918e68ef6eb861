/*
 * Runs the main map screen: it turns link specs into intent extras, then reads those extras once
 * and picks a single action, such as a text search, showing a destination, fetching place, shop or
 * coupon data, or opening the browser, indoor or video screens. With no recognised extra it
 * resumes a stored destination. Marker taps and long presses are routed by the header's state
 * (NORMAL, SMALL, SEARCH, SPOT_DETAIL, COUPON) and by outdoor or indoor mode. The choice is
 * between opening a detail screen, showing the place in the footer, moving the camera or dropping
 * a new marker. Network and background results come back through callback and runnable objects
 * built with this activity. The map state, marker controller, header, footer and sheets they share
 * are inherited from the base activity.
 */
package jp.co.bralavel.app.pinnar.map;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

import app.api.model.BaseResponse;
import app.api.model.CouponDetail;
import app.api.model.CouponInfo;
import app.api.model.MyCouponList;
import logging.Logger2;
import camera.CameraUpdateFactoryHolder;
import app.map.model.FloorLevel;
import app.map.model.DeepLinkIntent;
import delegates.CameraUpdateFactoryDelegate;
import model.TextValue;
import tasks.ResultRunnable;
import tasks.SwitchRunnable;
import tasks.TypedCallbackAdapter;
import text.MessageBuilder;
import app.core.TileBaseUrl;
import dynamic.ObjectWrapper;
import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.AppPreferences;
import jp.co.bralavel.app.pinnar.common.FirebaseAnalyticsHelper;
import jp.co.bralavel.app.pinnar.common.InternalBrowserActivity;
import jp.co.bralavel.app.pinnar.common.MapMode;
import jp.co.bralavel.app.pinnar.common.googleapi.GeocodingHelper;
import jp.co.bralavel.app.pinnar.common.googleapi.PlacesHelper;
import jp.co.bralavel.app.pinnar.common.googleapi.model.PlaceData;
import jp.co.bralavel.app.pinnar.common.googleapi.model.PlaceData.PlaceType;
import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;
import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper.ShopType;
import jp.co.bralavel.app.pinnar.common.view.DeferredMapRunnable;
import jp.co.bralavel.app.pinnar.common.view.LaidOutCheckRunnable;
import jp.co.bralavel.app.pinnar.map.model.PinnarClusterItem;
import jp.co.bralavel.app.pinnar.map.newindoor.IndoorIntroMainActivity;
import jp.co.bralavel.app.pinnar.map.util.AssetTileExtractor;
import jp.co.bralavel.app.pinnar.map.util.FacilityRepository;
import jp.co.bralavel.app.pinnar.map.util.MapUtils;
import jp.co.bralavel.app.pinnar.map.util.MarkerManager;
import jp.co.bralavel.app.pinnar.map.util.MarkerManager.MarkerType;
import jp.co.bralavel.app.pinnar.map.view.header.MapHeaderView.HeaderState;
import jp.co.bralavel.app.pinnar.movie.MovieMainActivity;

/**
 * Most of the fields used below (mapState, mapManager, markerController, mapFooter, mapHeaderView,
 * handler, savedLocale) are not declared here and come from the superclass chain.
 */
public class MapActivity extends AbstractMapActivity {
    public static final int DEFAULT_INT = 0;

    /**
     * CLEAR_TOP with SINGLE_TOP makes Android finish any activities above an existing instance of
     * this screen and deliver the intent to that instance's onNewIntent instead of creating a
     * second copy.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, MapActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    }

    /**
     * The spec's path selects a group and its type selects the extra that carries pid. For
     * example, path "inform" with type "3" puts pid in EXTRA_PID_SHOP and sets EXTRA_SHOW_DETAIL,
     * so handleIntentExtras fetches the shop with detail shown. An unknown path or type adds no
     * extra, and handleIntentExtras then falls through to its final default branch.
     */
    public static Intent createIntentFromSpec(Context context, DeepLinkIntent intentSpec) {
        final Intent intent = createIntent(context);
        String sc = intentSpec.path;
        String type = intentSpec.type;
        String ids = intentSpec.pid;
        // Types 0, 1, 4 and 5 also pass the spec's name. Types 2 and 3 share the shop extra, with
        // 3 adding the detail flag. Types 5 and 6 do the same for facilities.
        if ("inform".equals(sc)) {
            if ("0".equals(type)) {
                intent.putExtra("EXTRA_PID_LONG_CLICK", ids);
                intent.putExtra("EXTRA_NAME", intentSpec.name);
            } else if ("1".equals(type)) {
                intent.putExtra("EXTRA_PID_GOOGLE_PLACES", ids);
                intent.putExtra("EXTRA_NAME", intentSpec.name);
            } else if ("2".equals(type)) {
                intent.putExtra("EXTRA_PID_SHOP", ids);
            } else if ("3".equals(type)) {
                intent.putExtra("EXTRA_PID_SHOP", ids);
                intent.putExtra("EXTRA_SHOW_DETAIL", true);
            } else if ("4".equals(type)) {
                intent.putExtra("EXTRA_PID_EXTERNAL_SITE", ids);
                intent.putExtra("EXTRA_NAME", intentSpec.name);
            } else if ("5".equals(type)) {
                intent.putExtra("EXTRA_PID_FACILITY", ids);
                intent.putExtra("EXTRA_NAME", intentSpec.name);
            } else if ("6".equals(type)) {
                intent.putExtra("EXTRA_PID_FACILITY", ids);
                intent.putExtra("EXTRA_SHOW_DETAIL", true);
            }
        } else if ("coupon".equals(sc)) {
            // A null, empty or "0" type means pid holds "shopId,couponId". Types 1 and 3 are plain
            // flags, type 2 passes pid as an area id, and any other type, such as "7", adds
            // nothing.
            if (!TextUtils.isEmpty(type) && !"0".equals(type)) {
                if ("1".equals(type)) {
                    intent.putExtra("EXTRA_COUPON_NEAR", true);
                } else if ("2".equals(type)) {
                    intent.putExtra("EXTRA_COUPON_AREA", ids);
                } else if ("3".equals(type)) {
                    intent.putExtra("EXTRA_COUPON_HOME", true);
                }
            } else {
                intent.putExtra("EXTRA_SHOP_ID_AND_COUPON_ID", ids);
            }
        } else if ("browse".equals(sc)) {
            intent.putExtra("EXTRA_BROWSE_URL", intentSpec.url);
        } else if ("nearbyspot".equals(sc)) {
            if ("0".equals(type)) {
                intent.putExtra("EXTRA_NEARBY_LIST", ids);
            } else if ("1".equals(type)) {
                intent.putExtra("EXTRA_NEARBY_HOME", true);
            }
        } else if ("indoornavi".equals(sc)) {
            if ("0".equals(type)) {
                intent.putExtra("EXTRA_INDOOR_HELP", true);
            } else if ("1".equals(type)) {
                intent.putExtra("EXTRA_INDOOR_START", ids);
            } else if ("2".equals(type)) {
                // Spot and video links pass the whole spec, because the indoor intro screen is
                // built from the spec and its type rather than from a single id.
                intent.putExtra("EXTRA_INDOOR_SPOT", intentSpec);
            } else if ("3".equals(type)) {
                intent.putExtra("EXTRA_INDOOR_VIDEO", intentSpec);
            } else if ("4".equals(type)) {
                intent.putExtra("EXTRA_INDOOR_EC", ids);
            }
        } else if ("movie".equals(sc)) {
            // the video screen reads the link itself (MovieMainActivity.createIntent)
            intent.putExtra("EXTRA_MOVIE", intentSpec);
        }
        return intent;
    }

    /**
     * handleIntentExtras sees EXTRA_PLACEDATA and calls showDestination with start true, so
     * navigation to the place begins.
     */
    public static void startWithPlace(Context context, PlaceData placeData) {
        context.startActivity(createIntent(context)
                .putExtra("EXTRA_PLACEDATA", placeData));
    }

    /** Asks the way to the registered parking spot. */
    public static void startParkingRoute(Context context, PlaceData placeData) {
        // Delegates unchanged to startWithPlace, so the parking place is handled like any other
        // EXTRA_PLACEDATA destination.
        startWithPlace(context, placeData);
    }

    /**
     * EXTRA_FORCE_OUTDOOR makes handleIntentExtras clear the selection, close the sheets and
     * switch to outdoor mode, but only when the map is not already outdoors.
     */
    public static void startOutdoor(NavigationMapActivity activity) {
        activity.startActivity(createIntent(activity)
                .putExtra("EXTRA_FORCE_OUTDOOR", true));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000) {
            // awaitingResult is cleared for this request whatever the result code, including a
            // cancelled result.
            awaitingResult = false;

            // With result code 1, a laid-out map clears its selection directly. Before layout,
            // only the persisted destination entry is removed.
            if (resultCode == 1) {
                if (mapFragment.layoutReady) {
                    clearSelection(false, false);
                } else {
                    AppPreferences.remove("destination_placedata");
                }
            }
        } else if (requestCode == 1002) {
            if (data != null && data.hasExtra("EXTRA_COUPONDATA")) {
                // The single coupon returned by the screen is flagged true, while the deleted list
                // handled under 1003 is flagged false.
                couponListView.setMyCouponFlags(
                        Collections.singletonList((CouponInfo) data.getSerializableExtra("EXTRA_COUPONDATA")), true);
            }
        } else if (requestCode == 1003) {
            if (data != null && data.hasExtra("EXTRA_DELETED_DATA")) {
                //noinspection unchecked
                List<CouponInfo> deletedList = (List<CouponInfo>) data.getSerializableExtra("EXTRA_DELETED_DATA");
                // The cast result can still be null even though hasExtra passed, so the list is
                // checked before use.
                if (deletedList != null) {
                    couponListView.setMyCouponFlags(deletedList, false);
                }
            }
        }
    }

    /**
     * When the link's view action is stripped and the intent comes back here, it takes the else
     * branch.
     */
    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A link (view action) resets selection and sheets and returns to the outdoor map; the
        // base activity hands it back without the action (App.handleDeepLink), handled below.
        if (DeepLinkIntent.isViewAction(intent)) {
            clearSelection(false, true);
            closeBottomSheets();
            if (isIndoorMode()) {
                switchToOutdoor();
            }
        } else {
            // While the saved locale differs from App.localeTag, the intent is not handled here.
            // onResume then stores the camera position so it can be restored later.
            boolean localeChanged = (savedLocale != null && !savedLocale.equals(App.localeTag));
            // The intent is wrapped in a ResultRunnable and gated by the two map-view runnables,
            // which share the fragment and handler. Handling therefore waits for the map view's
            // layout, as noted below.
            if (!localeChanged) {
                // handle the intent once the map view has been laid out
                new LaidOutCheckRunnable(mapFragment, handler,
                        new DeferredMapRunnable(mapFragment, handler,
                                new ResultRunnable(5, this, intent))).run();
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Saves the current camera into the activity's own intent as EXTRA_CAMERA_POSITION.
        // handleIntentExtras later reads it, removes it and moves the camera back there.
        boolean localeChanged = savedLocale != null && !savedLocale.equals(App.localeTag);
        if (localeChanged && mapManager != null) {
            getIntent().putExtra("EXTRA_CAMERA_POSITION", mapManager.map.getCameraPosition());
        }
    }

    @Override
    public final void refreshCoupons() {
        // Does nothing unless the header is in COUPON state, so no request is made from the other
        // headers.
        if (mapHeaderView.getState() == HeaderState.COUPON) {
            showLoading();
            // Passes this activity's toString() as the first argument, as every helper call in
            // this file does.
            PinnarApiHelper.fetchUserCouponList(toString(), new PinnarApiHelper.ApiCallback() {
                @Override
                public void onSuccess(Object o) {
                    final MyCouponList list = (MyCouponList) o;
                    // Both outcomes call hideLoading before anything else, so the showLoading
                    // above is always undone.
                    hideLoading();
                    // Every coupon in the fetched user list gets the flag set to true in the list
                    // view.
                    couponListView.setMyCouponFlags(list.coupons, true);
                }

                @Override
                public void onError(BaseResponse errorEntity) {
                    hideLoading();
                    showMessage(errorEntity.getErrorMessage(MapActivity.this));
                }
            });
        }
    }

    @Override
    public final void clearPersistedSelection() {
        // Only the NORMAL, SMALL and SEARCH headers reset the footer. The persisted-item
        // reselection further down runs only in indoor mode.
        HeaderState headerState = mapHeaderView.getState();
        if (headerState == HeaderState.NORMAL || headerState == HeaderState.SMALL
                || headerState == HeaderState.SEARCH) {
            // if state is persisted item type, have to select persisted item
            mapFooter.showNormal(true);
            if (isIndoorMode()) {
                for (PinnarClusterItem item : markerController.getVisibleItems()) {
                    // Only the first visible item that is a persisted type, has priority 32 and is
                    // not flat is restored. The break stops after that one, so later matches are
                    // left alone.
                    if (item.itemType == PinnarClusterItem.ItemType.type_persist
                            && item.priority == 32
                            && !item.flat) {
                        markerController.setMarkerType(this, item, MarkerType.UNSELECT);
                        markerController.setItemSelected(item, true, true);
                        // Clusters are refreshed after the type and selection change so the
                        // reselected marker is redrawn.
                        markerController.refreshClusters(true);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onNavigateToMarker(MarkerManager.MarkerInfo markerInfo) {
        // Navigation starts before logging. Outdoors, the event carries the current location and a
        // separate location event is sent. Indoors, it carries the selected facility's id instead.
        startNavigation(markerInfo.placeData, true);
        if (mapMode == MapMode.OUTDOOR) {
            LatLng currentLatLng = App.getCurrentLatLng();
            FirebaseAnalyticsHelper.logEvent(FirebaseAnalyticsHelper.FaCategory.NAVI,
                    FirebaseAnalyticsHelper.FaAction.NAVI_GOING_HERE, markerInfo.placeData.getFaParam(), latLngToString(currentLatLng));
            sendLocationAnalytics(currentLatLng);
        } else {
            // Reads mapState.selectedFacility without a null check, so indoor navigation needs a
            // facility to be selected.
            FirebaseAnalyticsHelper.logEvent(FirebaseAnalyticsHelper.FaCategory.INDOOR_NAVI,
                    FirebaseAnalyticsHelper.FaAction.NAVI_GOING_HERE, mapState.selectedFacility.facilityId, markerInfo.placeData.getFaParam());
        }
    }

    @Override
    public void processIntent() {
        // Extras are removed as they are read, so a second call on the same intent finds none and
        // runs only the default branch: the stored destination and the popup task.
        handleIntentExtras(getIntent());
    }

    @Override
    public void onMapLongClick(LatLng latLng) {
        // Long presses act only with the NORMAL, SMALL or SEARCH header. Outdoors, the point is
        // reverse geocoded. Indoors, a place is built locally, and only when a facility is
        // selected.
        HeaderState headerState = mapHeaderView.getState();
        if (headerState == HeaderState.NORMAL || headerState == HeaderState.SMALL
                || headerState == HeaderState.SEARCH) {
            if (isOutdoorMode()) {
                showLoading();
                GeocodingHelper.reverseGeocode(toString(), latLng,
                        new PlaceLookupCallback(this, null, latLng));
            } else {
                if (mapState.selectedFacility != null) {
                    // mark all indoor markers as unselected
                    for (PinnarClusterItem item : markerController.getVisibleItems()) {
                        // Every visible indoor marker is set to UNSELECT first, so only the new
                        // long-press marker appears selected.
                        markerController.setMarkerType(this, item, MarkerType.UNSELECT);
                    }
                    final PlaceData placeData = new PlaceData();
                    FloorLevel currentFloor = getCurrentFloor();
                    // %f writes six decimals, and a missing floor becomes -1. For example,
                    // latitude 35.5, longitude 139.7 on level 2 gives
                    // "INDOOR_35.500000,139.700000,2".
                    placeData.place_id = String.format("INDOOR_%f,%f,%d", latLng.latitude, latLng.longitude, currentFloor != null ? currentFloor.level : -1);
                    placeData.name = getString(R.string.map_normal_marker_name);
                    placeData.building = mapState.selectedFacility.facilityId;
                    placeData.floorLevel = currentFloor;
                    placeData.setLatLng(latLng);
                    placeData.type = PlaceType.LONG_CLICK;
                    // The new marker is added with the true flag and the ANIMATE_DISPLAY camera
                    // option, and carries the current facility as building and the current floor
                    // as floorLevel.
                    addPlaceMarker(placeData, true, CameraOption.ANIMATE_DISPLAY);
                }
            }
        }
    }

    @Override
    public void onMarkerSelected(MarkerManager.MarkerInfo markerInfo) {
        // The header state is read once here, and every branch below compares against that
        // snapshot.
        HeaderState state = mapHeaderView.getState();
        if (markerInfo.type == MarkerType.NORMAL) {
            PlaceData placeData = markerInfo.placeData;
            // Shop and coupon pins open the shop detail screen only with the NORMAL, SMALL or
            // SEARCH header. In other states they fall through to the normal selection branch.
            if ((placeData.type == PlaceType.SHOP_PUBLISHED || placeData.type == PlaceType.MAP_COUPONS)
                    && (state == HeaderState.NORMAL || state == HeaderState.SMALL || state == HeaderState.SEARCH)) {
                startActivity(new Intent(this, ShopDetailActivity.class)
                        .putExtra("EXTRA_SHOP_ID", placeData.place_id));
            } else if (placeData.type == PlaceType.FACILITY_PUBLISHED
                    && (state == HeaderState.NORMAL || state == HeaderState.SMALL || state == HeaderState.SEARCH)) {
                // The facility detail screen receives the id under the same EXTRA_SHOP_ID key as
                // the shop screen.
                startActivity(new Intent(this, FacilityDetailActivity.class)
                        .putExtra("EXTRA_SHOP_ID", placeData.place_id));
            } else if (placeData.type == PlaceType.INDOOR_FACILITY) {
                // A facility pin stands for its group: the group's facility opens.
                openIndoorFacility(facilityIdOfGroup(placeData.place_id), null);
                // The indoor facility branch runs in any header state and logs the pin's name
                // together with the current location.
                LatLng currentLatLng = App.getCurrentLatLng();
                FirebaseAnalyticsHelper.logEvent(FirebaseAnalyticsHelper.FaCategory.NAVI,
                        FirebaseAnalyticsHelper.FaAction.NAVI_SHINJYUKU, markerInfo.placeData.name, latLngToString(currentLatLng));
                sendLocationAnalytics(currentLatLng);
            } else {
                // normal selection
                if (state == HeaderState.NORMAL) {
                    // A NORMAL header is shrunk before the place is shown. With any other header
                    // state, such as COUPON, the footer is left as is, but the camera below still
                    // moves.
                    mapHeaderView.showSmall(true);
                    mapFooter.showPlace(markerInfo.placeData, true);
                } else if (state == HeaderState.SMALL || state == HeaderState.SEARCH) {
                    mapFooter.showPlace(placeData, true);
                }

                // move camera with offset
                MapUtils.moveCameraWithOffset(mapManager.map, markerInfo.placeData.getLatLng(), computeCameraOffset(markerInfo), false, null);
            }
        } else if (markerInfo.type == MarkerType.DESTINATION) {
            // move camera with offset
            MapUtils.moveCameraWithOffset(mapManager.map, markerInfo.placeData.getLatLng(), computeCameraOffset(markerInfo), false, null);
        } else if (markerInfo.type == MarkerType.UNSELECT) {
            // UNSELECT markers only update the open spot-detail or coupon sheet. Outside those
            // states they act only in indoor mode, so outdoors they do nothing.
            if (state == HeaderState.SPOT_DETAIL) {
                mapFooter.setSpotDetailCurrentData(markerInfo.placeData);
            } else if (state == HeaderState.COUPON) {
                mapFooter.setCouponCurrentData(markerInfo.placeData);
            } else if (isIndoorMode()) {
                mapHeaderView.showSmall(true);
                mapFooter.showPlace(markerInfo.placeData, true);
                updateSelectedMarker(markerInfo.placeData, true);
            }
        }
    }

    @Override
    public void setupMap() {
        // The base setup runs first, then map settings, then markers. The tile task below
        // therefore starts after the markers are set up.
        super.setupMap();
        setupMapSettings();
        setupMarkers();

        // run the tile task for the base tile directory on the repository's executor
        if (!isIndoorMode()) {
            // mapState doubles as the repository, and its executor runs the extractor off the
            // calling thread. This happens only when the map is not in indoor mode.
            FacilityRepository repository = mapState;
            TypedCallbackAdapter callback = new TypedCallbackAdapter(this, 4);
            String path = MessageBuilder.build(new StringBuilder(), TileBaseUrl.basePath, "0/0");
            File file = new File(path);
            try {
                // Canonicalising resolves the joined base path plus "0/0". The extractor receives
                // both the original File and this path, which stays the joined string if
                // canonicalising fails.
                path = file.getCanonicalPath();
            } catch (IOException e) {
                // keep the non-canonical path
            }
            AssetTileExtractor extractor = new AssetTileExtractor(repository, file, this, path, callback);
            repository.executor.execute(extractor);
        }
    }

    @Override
    public void init() {
        // The superclass init runs before any listener is attached. The static reference set at
        // the end is weak, so App does not keep a destroyed activity alive.
        super.init();
        mapFooter.setOutdoorListener(outdoorFooterListener);
        mapFooter.setIndoorListener(indoorFooterListener);
        mapFooter.setFloorLevelView(floorLevelView);
        floorLevelView.setListener(floorLevelListener);
        couponListView.setListener(couponListListener);
        indoorSpotListView.setListener(indoorSpotListListener);
        searchResultView.setListener(searchResultListener);
        mapHeaderView.outdoorHeader.setListener(normalHeaderListener);
        mapHeaderView.indoorHeader.setListener(searchHeaderListener);
        outdoorGenreSheet.setListener(outdoorGenreListener);
        searchCouponSheet.setListener(searchCouponListener);
        indoorNaviFacilitySheet.setListener(indoorNaviFacilityListener);
        indoorSpotGenreSheet.setListener(indoorSpotGenreListener);

        // setup static reference
        App.mapActivityRef = new WeakReference<>(this);
    }

    public final void resetHeaderAndFooter() {
        // Outdoors, everything is reset, and only the header, footer and marker controller are
        // null-checked first. In other modes, the selection and sheets are cleared and the map
        // switches outdoors without clearing the route or resetting the header.
        if (isOutdoorMode()) {
            clearSelection(false, true);
            closeBottomSheets();
            clearRoute();
            if (mapHeaderView != null) {
                mapHeaderView.showNormal(false);
            }
            if (mapFooter != null) {
                mapFooter.showNormal(false);
            }
            if (markerController != null) {
                markerController.clearTemporarySelection(this, false);
            }
        } else if (!isOutdoorMode()) {
            clearSelection(false, true);
            closeBottomSheets();
            switchToOutdoor();
        }
    }

    /**
     * Every extra is read and then removed from the intent, so handling the same intent again does
     * not repeat an action. After the camera restore, exactly one branch of the chain below runs,
     * in a fixed priority order. For example, an intent carrying both EXTRA_PLACEDATA and
     * EXTRA_PID_SHOP only shows the destination, and the shop pid is dropped.
     */
    public final void handleIntentExtras(final Intent intent) {
        // camera
        final CameraPosition savedCamera = intent.getParcelableExtra("EXTRA_CAMERA_POSITION");
        intent.removeExtra("EXTRA_CAMERA_POSITION");
        // scan text data
        final TextValue scanTextData = (TextValue) intent.getSerializableExtra("EXTRA_SCANTEXTDATA");
        intent.removeExtra("EXTRA_SCANTEXTDATA");
        // placedata
        final PlaceData placeData = (PlaceData) intent.getSerializableExtra("EXTRA_PLACEDATA");
        intent.removeExtra("EXTRA_PLACEDATA");
        // Long click pid
        final String longClickPid = intent.getStringExtra("EXTRA_PID_LONG_CLICK");
        intent.removeExtra("EXTRA_PID_LONG_CLICK");
        // Google Places pid
        final String googlePlacesPid = intent.getStringExtra("EXTRA_PID_GOOGLE_PLACES");
        intent.removeExtra("EXTRA_PID_GOOGLE_PLACES");
        // shop pid
        final String shopPid = intent.getStringExtra("EXTRA_PID_SHOP");
        intent.removeExtra("EXTRA_PID_SHOP");
        // External site pid
        final String externalSitePid = intent.getStringExtra("EXTRA_PID_EXTERNAL_SITE");
        intent.removeExtra("EXTRA_PID_EXTERNAL_SITE");
        // facility pid
        final String facilityPid = intent.getStringExtra("EXTRA_PID_FACILITY");
        intent.removeExtra("EXTRA_PID_FACILITY");
        // name for long click, Google places or publishing
        final String name = intent.getStringExtra("EXTRA_NAME");
        intent.removeExtra("EXTRA_NAME");
        // show detail
        final boolean showDetail = intent.getBooleanExtra("EXTRA_SHOW_DETAIL", false);
        intent.removeExtra("EXTRA_SHOW_DETAIL");
        // shop id and coupon id, shop_id,coupon_id
        final String couponInfo = intent.getStringExtra("EXTRA_SHOP_ID_AND_COUPON_ID");
        intent.removeExtra("EXTRA_SHOP_ID_AND_COUPON_ID");
        // url for browsing
        final String browseUrl = intent.getStringExtra("EXTRA_BROWSE_URL");
        intent.removeExtra("EXTRA_BROWSE_URL");
        // outdoor only
        final boolean isOutdoor = intent.getBooleanExtra("EXTRA_FORCE_OUTDOOR", false);
        intent.removeExtra("EXTRA_FORCE_OUTDOOR");
        final boolean couponNearby = intent.getBooleanExtra("EXTRA_COUPON_NEAR", false);
        intent.removeExtra("EXTRA_COUPON_NEAR");
        final String couponAreaId = intent.getStringExtra("EXTRA_COUPON_AREA");
        intent.removeExtra("EXTRA_COUPON_AREA");
        final boolean couponHome = intent.getBooleanExtra("EXTRA_COUPON_HOME", false);
        intent.removeExtra("EXTRA_COUPON_HOME");
        final String nearbyList = intent.getStringExtra("EXTRA_NEARBY_LIST");
        intent.removeExtra("EXTRA_NEARBY_LIST");
        final boolean nearbyHome = intent.getBooleanExtra("EXTRA_NEARBY_HOME", false);
        intent.removeExtra("EXTRA_NEARBY_HOME");
        final boolean indoorHelp = intent.getBooleanExtra("EXTRA_INDOOR_HELP", false);
        intent.removeExtra("EXTRA_INDOOR_HELP");
        final String indoorStart = intent.getStringExtra("EXTRA_INDOOR_START");
        intent.removeExtra("EXTRA_INDOOR_START");
        final String indoorEc = intent.getStringExtra("EXTRA_INDOOR_EC");
        intent.removeExtra("EXTRA_INDOOR_EC");
        final DeepLinkIntent indoorSpot = (DeepLinkIntent) intent.getSerializableExtra("EXTRA_INDOOR_SPOT");
        intent.removeExtra("EXTRA_INDOOR_SPOT");
        final DeepLinkIntent indoorVideo = (DeepLinkIntent) intent.getSerializableExtra("EXTRA_INDOOR_VIDEO");
        intent.removeExtra("EXTRA_INDOOR_VIDEO");
        final DeepLinkIntent movie = (DeepLinkIntent) intent.getSerializableExtra("EXTRA_MOVIE");
        intent.removeExtra("EXTRA_MOVIE");
        final boolean parkingRegister = intent.getBooleanExtra("EXTRA_PARKING_REGISTER", false);
        intent.removeExtra("EXTRA_PARKING_REGISTER");
        final boolean parkingIcon = intent.getBooleanExtra("EXTRA_PARKING_ICON", false);
        intent.removeExtra("EXTRA_PARKING_ICON");

        // The camera is restored before, and independently of, the action chain. It goes through
        // the factory delegate and the map's delegate directly; checkNotNull throws if either is
        // missing, and any RemoteException is rethrown unchecked.
        if (savedCamera != null) {
            ObjectWrapper cameraUpdate;
            try {
                CameraUpdateFactoryDelegate factory = CameraUpdateFactoryHolder.delegate;
                Preconditions.checkNotNull(factory, "CameraUpdateFactory is not initialized");
                cameraUpdate = factory.newCameraPosition(savedCamera);
                Preconditions.checkNotNull(cameraUpdate);
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }
            try {
                mapManager.map.delegate.moveCamera(cameraUpdate);
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }
        }

        if (scanTextData != null) {
            // have to replace newline character here
            String sendText = scanTextData.text.replaceAll("\r\n|\r|\n", " ");
            if (!TextUtils.isEmpty(sendText)) {
                // trim control characters, spaces and ideographic spaces on both ends
                int end = sendText.length();
                // Characters at or below a space, which covers control characters, and the
                // ideographic space U+3000 are skipped from both ends.
                char[] chars = sendText.toCharArray();
                int start;
                for (start = 0; start < end; start++) {
                    char c = chars[start];
                    if (c > ' ' && c != '\u3000') {
                        break;
                    }
                }
                // end never passes start, so a string made only of blanks shrinks to empty.
                for (; start < end; end--) {
                    char c = chars[end - 1];
                    if (c > ' ' && c != '\u3000') {
                        break;
                    }
                }
                // A new substring is taken only when something was trimmed.
                if (start > 0 || end < sendText.length()) {
                    sendText = sendText.substring(start, end);
                }
            }
            // The search runs even when the trimmed text is empty.
            searchByText(sendText, false);
        } else if (placeData != null) {
            showDestination(placeData, true);
        } else if (!TextUtils.isEmpty(longClickPid)) {
            // Long-click and Google Places pids both fetch BASIC details. They differ only in the
            // PlaceType handed to the callback with the name.
            final PlaceType placeType = PlaceType.LONG_CLICK;
            showLoading();
            PlacesHelper.fetchDetails(toString(), longClickPid, PlacesHelper.DetailsField.BASIC,
                    new PlaceDetailCallback(this, name, placeType));
        } else if (!TextUtils.isEmpty(googlePlacesPid)) {
            final PlaceType placeType = PlaceType.GOOGLE_PLACES;
            showLoading();
            PlacesHelper.fetchDetails(toString(), googlePlacesPid, PlacesHelper.DetailsField.BASIC,
                    new PlaceDetailCallback(this, name, placeType));
        } else if (!TextUtils.isEmpty(shopPid)) {
            // Shops are fetched by pid with an empty string as the fourth argument. The showDetail
            // flag travels in the callback.
            final ShopType shopType = ShopType.NORMAL;
            showLoading();
            PinnarApiHelper.fetchShopList(toString(), shopType, shopPid,
                    "", new ShopSearchCallback(this, showDetail, shopType));
        } else if (!TextUtils.isEmpty(externalSitePid)) {
            // external site location like "lat,lng"
            String[] parts = externalSitePid.split(",");
            // A value with no comma does nothing and shows no loading indicator. Each coordinate
            // is parsed on its own, and a part that is empty or bad is logged and stays 0. For
            // example, "35.6,abc" gives 35.6 and 0, and parts after the second are ignored.
            if (parts.length > 1) {
                showLoading();
                double lat = 0;
                double lon = 0;
                try {
                    if (!TextUtils.isEmpty(parts[0])) {
                        lat = Double.parseDouble(parts[0]);
                    }
                } catch (Exception e) {
                    Logger2.e(e);
                }
                try {
                    if (!TextUtils.isEmpty(parts[1])) {
                        lon = Double.parseDouble(parts[1]);
                    }
                } catch (Exception e) {
                    Logger2.e(e);
                }
                final LatLng latLng = new LatLng(lat, lon);
                GeocodingHelper.reverseGeocode(toString(), latLng,
                        new GooglePlaceCallback(this, name, latLng));
            }
        } else if (facilityPid != null) {
            // This branch tests for null, not emptiness, so an empty facility pid also reaches the
            // facility fetch.
            final ShopType shopType = ShopType.FACILITY;
            showLoading();
            PinnarApiHelper.fetchShopList(toString(), shopType, facilityPid,
                    "", new ShopSearchCallback(this, showDetail, shopType));
        } else if (!TextUtils.isEmpty(couponInfo)) {
            // shop id and coupon id, shop_id,coupon_id
            resetHeaderAndFooter();
            // The selection and footer are reset first. Then "12,34" yields shop "12" and coupon
            // "34", while "12" yields shop "12" with an empty coupon id.
            showLoading();
            final String couponData = "";
            final String[] couponSplit = couponInfo.split(",");
            final String shopId = couponSplit.length > 0 ? couponSplit[0] : couponData;
            final String couponId = couponSplit.length > 1 ? couponSplit[1] : couponData;
            PinnarApiHelper.fetchShopList(toString(), ShopType.NORMAL, shopId, couponId, new MapActivityApiCallback(this));
        } else if (!TextUtils.isEmpty(browseUrl)) {
            // The page opens with the current map mode and an empty second argument.
            InternalBrowserActivity.start(this, mapMode, browseUrl, "");
        } else if (isOutdoor) {
            // for outdoor mode
            if (!isOutdoorMode()) {
                // When the map is already outdoors, this flag does nothing.
                clearSelection(false, true);
                closeBottomSheets();
                switchToOutdoor();
            }
        } else if (couponNearby) {
            // Coupon and nearby flows reset the header and footer and show loading. The background
            // ones are each submitted to a newly created single-thread executor.
            resetHeaderAndFooter();
            showLoading();
            Executors.newSingleThreadExecutor().submit(new PopupFetchTask(this, 0));
        } else if (couponHome) {
            resetHeaderAndFooter();
            showLoading();
            // Home coupons fetch the area list around getCurrentOrCenter().
            PinnarApiHelper.fetchAreaList(toString(), getCurrentOrCenter(), new CouponSearchCallback(this));
        } else if (!TextUtils.isEmpty(couponAreaId)) {
            resetHeaderAndFooter();
            showLoading();
            Executors.newSingleThreadExecutor()
                    .submit(new ResultRunnable(6, this, couponAreaId));
        } else if (!TextUtils.isEmpty(nearbyList)) {
            resetHeaderAndFooter();
            showLoading();
            Executors.newSingleThreadExecutor().submit(new MapTaskRunnable(this, nearbyList, 1));
        } else if (nearbyHome) {
            resetHeaderAndFooter();
            // The nearby home link shows the outdoor genre sheet and refreshes clusters, with no
            // loading step.
            showOutdoorGenres();
            markerController.refreshClusters(true);
        } else if (indoorHelp) {
            // The usage page is opened with a null map mode and the usage string as its second
            // argument.
            InternalBrowserActivity.start(this, null, getString(R.string.indoor_navi_usage_url),
                    getString(R.string.indoornavifacilitybottomsheetlayout_usage));
        } else if (!TextUtils.isEmpty(indoorStart)) {
            // The indoor start, spot and video branches follow one pattern. Without a loaded
            // facility list, they show loading and defer to a background runnable; with the list,
            // they open the indoor intro screen at once.
            if (mapState.facilityList == null) {
                showLoading();
                Executors.newSingleThreadExecutor().submit(new ResultRunnable(4, this, indoorStart));
            } else {
                startActivity(IndoorIntroMainActivity.createIntentWithId(this, indoorStart, Boolean.FALSE));
            }
        } else if (indoorSpot != null) {
            if (mapState.facilityList == null) {
                showLoading();
                Executors.newSingleThreadExecutor().submit(new ResultRunnable(2, this, indoorSpot));
            } else {
                startActivity(IndoorIntroMainActivity.createIntentWithFacility(this, Boolean.FALSE, indoorSpot, indoorSpot.type));
            }
        } else if (indoorVideo != null) {
            if (mapState.facilityList == null) {
                showLoading();
                Executors.newSingleThreadExecutor().submit(new SwitchRunnable(2, this, indoorVideo));
            } else {
                startActivity(IndoorIntroMainActivity.createIntentWithFacility(this, Boolean.FALSE, indoorVideo, indoorVideo.type));
            }
        } else if (movie != null) {
            // The video screen is started with the whole spec rather than a single id.
            startActivity(MovieMainActivity.createIntent(this, movie));
        } else if (!TextUtils.isEmpty(indoorEc)) {
            final String LOG_ID = "";
            // Only the part before the first comma is used as the id. For example, "abc,def" opens
            // detail "abc".
            final String[] split = indoorEc.split(",");
            String id = split.length > 0 ? split[0] : LOG_ID;
            final CouponDetail detail = new CouponDetail();
            detail.id = String.valueOf(id);
            detail.fillNames();
            IndoorSpotDetailActivity.launch(this, detail, true, false);
        } else if (parkingRegister) {
            // The footer is refreshed first, and the favorites fetch then reports to
            // parkingListener.
            refreshFooter();
            mapState.fetchFavorites(parkingListener);
        } else if (parkingIcon) {
            // Clears the parking place, hides the footer's parking icon, and tells the listener
            // that no place is loaded.
            mapState.parking = null;
            mapFooter.setParkingIcon(false);
            parkingListener.onParkingLoaded((app.api.model.Place) null);
        } else {
            // destination
            final PlaceData destinationData = AppPreferences.getDestinationPlace();
            // The default branch also runs when the intent has no recognised extras. A stored
            // destination resumes navigation, and the popup task is submitted whether or not one
            // exists.
            if (destinationData != null) {
                startNavigation(destinationData, false);
            }

            Executors.newSingleThreadExecutor().submit(new PopupFetchTask(this, 1));
        }
    }

    public final void showDestination(PlaceData placeData, boolean start) {
        // The route and the persisted destination entry are cleared before any mode check, so a
        // destination that is ignored below is also no longer stored.
        clearRoute();
        AppPreferences.remove("destination_placedata");
        // An indoor destination seen from outdoor mode opens the facility it is in (its building)
        // indoors on its floor; it is ignored when that facility can't be opened. The stored
        // destination has already been removed and the route cleared before this check.
        if (isOutdoorMode() && placeData.isIndoor()) {
            openIndoorFacility(placeData.building, placeData.floorLevel);
            if (isOutdoorMode()) {
                return;
            }
        }

        // An outdoor destination seen from indoor mode switches the map outdoors first. This flag
        // then skips clearing the temporary selection.
        final boolean switchFloor = isIndoorMode() && placeData.isOutdoor();
        if (switchFloor) {
            switchToOutdoor();
        }
        // With start set, navigation begins at once with false as its second argument. Otherwise,
        // a marker is placed and its returned item is marked flat.
        if (start) {
            startNavigation(placeData, false);
        } else {
            // clear temporary selected to process clicked marker
            if (!switchFloor) {
                // Clearing the temporary selection frees the marker controller so that the clicked
                // marker can be processed.
                markerController.clearTemporarySelection(this, false);
            }
            // add destination to marker and animate camera
            addPlaceMarker(placeData, false, CameraOption.MOVE)
                    .flat = true;

            // The footer is refreshed after the marker is added so that it reflects the new
            // destination.
            refreshFooter();
        }
    }
}
