/*
 * Turns taps and loaded data on the map screen into changes of one shared state: the map mode,
 * mapState's selected facility, the header and footer states, markerController's markers and the
 * navigation target. Each view gets one of the nested listener objects. They call back into the
 * activity's final methods, which update header, footer, markers and the map's bottom offset
 * together. Network work (Places, Pinnar API, tile download) is tagged with the activity's
 * toString() and ends in callback objects that hide the loading and update the views. The header
 * state decides what a tap or a late result may still change.
 */
package jp.co.bralavel.app.pinnar.map;

import android.content.Intent;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.VolleyError;
import com.google.android.gms.maps.model.LatLng;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.api.model.AreaInfo;
import app.api.model.BaseResponse;
import app.api.model.CouponDetail;
import app.api.model.CouponInfo;
import app.api.model.Facility;
import app.api.model.Genre2;
import app.api.model.Place;
import app.api.model.Popup;
import app.api.model.SpotListResult;
import app.core.TileBaseUrl;
import app.map.model.CameraState;
import app.map.model.FloorLevel;
import app.parking.ParkingMenuDialog;
import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.AppPreferences;
import jp.co.bralavel.app.pinnar.common.FirebaseAnalyticsHelper;
import jp.co.bralavel.app.pinnar.common.HttpClientHelper;
import jp.co.bralavel.app.pinnar.common.MapMode;
import jp.co.bralavel.app.pinnar.common.VolleyRequests;
import jp.co.bralavel.app.pinnar.common.googleapi.PlacesHelper;
import jp.co.bralavel.app.pinnar.common.googleapi.model.PlaceData;
import jp.co.bralavel.app.pinnar.common.googleapi.model.PlaceDetails;
import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;
import jp.co.bralavel.app.pinnar.map.model.PinnarClusterItem;
import jp.co.bralavel.app.pinnar.map.model.SearchHistoryData;
import jp.co.bralavel.app.pinnar.map.util.FacilityRepository;
import jp.co.bralavel.app.pinnar.map.util.FileLoadCallback;
import jp.co.bralavel.app.pinnar.map.util.MarkerManager;
import jp.co.bralavel.app.pinnar.map.util.NavigationManager;
import jp.co.bralavel.app.pinnar.map.util.PinnarMapDependencies;
import jp.co.bralavel.app.pinnar.map.view.CouponListView;
import jp.co.bralavel.app.pinnar.map.view.FloorLevelView;
import jp.co.bralavel.app.pinnar.map.view.IndoorNaviFacilityBottomSheetLayout;
import jp.co.bralavel.app.pinnar.map.view.IndoorSpotGenreBottomSheetLayout;
import jp.co.bralavel.app.pinnar.map.view.IndoorSpotListView;
import jp.co.bralavel.app.pinnar.map.view.OutdoorSpotGenreBottomSheetLayout;
import jp.co.bralavel.app.pinnar.map.view.OutdoorSpotGenreGridView;
import jp.co.bralavel.app.pinnar.map.view.SearchCouponBottomSheetLayout;
import jp.co.bralavel.app.pinnar.map.view.SearchResultView;
import jp.co.bralavel.app.pinnar.map.view.footer.FooterView;
import jp.co.bralavel.app.pinnar.map.view.footer.IndoorFooterView;
import jp.co.bralavel.app.pinnar.map.view.footer.MapFooterNaviView;
import jp.co.bralavel.app.pinnar.map.view.footer.MapFooterView;
import jp.co.bralavel.app.pinnar.map.view.header.IndoorHeaderView;
import jp.co.bralavel.app.pinnar.map.view.header.MapHeaderSegmentView;
import jp.co.bralavel.app.pinnar.map.view.header.MapHeaderView;
import jp.co.bralavel.app.pinnar.map.view.header.OutdoorHeaderView;
import jp.co.bralavel.app.pinnar.menu.MenuActivity;
import jp.co.bralavel.app.pinnar.movie.MovieMainActivity;
import jp.co.bralavel.app.pinnar.mypage.MyPageActivity;
import jp.co.bralavel.app.pinnar.scantext.TranslatorActivity;

/**
 * The map screen between the map base and {@link MapActivity}: it owns the listeners of the
 * header, footer, floor list, coupon list, spot list and bottom sheets, and the actions they
 * lead to (selecting places, showing coupons and genres, starting navigation, switching between
 * the outdoor and indoor maps). Subclasses fill in the hooks (processIntent, refreshCoupons,
 * clearPersistedSelection, onMapLongClick, onNavigateToMarker) and the tutorial screens switch
 * parts off through isTutorialMode, isSelectionAllowed and the empty overrides.
 */
public abstract class AbstractMapActivity extends BaseMapActivity {

    /** Request code of the navigation screen, whose result MapActivity handles. */
    public static final int REQUEST_NAVIGATION = 1000;
    /** Request code of the coupon detail screen. */
    public static final int REQUEST_COUPON_DETAIL = 1002;

    /** Set while a screen started for a result is open, so that its return is not a new start. */
    public boolean awaitingResult;
    /** True until the map is laid out and ready; background tasks wait on it. */
    public volatile boolean waitingForMap = true;
    /** The keyword of the last search, "" for none. */
    public String searchKeyword = "";
    /** The outdoor genre picked in the genre sheet, or null. */
    public OutdoorSpotGenreGridView.OutdoorSpotGenre selectedOutdoorGenre;
    /** The mode navigation is started with. */
    public NavigationManager.NaviMode naviMode = NavigationManager.NaviMode.WALKING;
    /** The place to navigate to once the footer's start button is pressed. */
    public PlaceData naviTarget;

    /** The popups served for this position, and those already shown (geofence notices). */
    public List<Popup> popupList;
    public List<Popup> shownPopupList;
    /** The popups of the last load not yet seen, and those in the stored history. */
    public List<Popup> shownPopups;
    public List<Popup> popupHistory;
    /** The popup request in flight; a new one is sent only while this is null. */
    public VolleyRequests.ApiRequest popupRequest;

    /**
     * Every listener is built during construction with this activity and keeps it in
     * FooterListener.activity. They are the same objects for the activity's whole life and can be
     * handed to views as soon as those exist.
     */
    public final MapActionCallback outdoorFooterListener = new MapActionCallback(this);
    public final IndoorFooterCallback indoorFooterListener = new IndoorFooterCallback(this);
    public final FloorListener floorLevelListener = new FloorListener(this);
    public final CouponCallback couponListListener = new CouponCallback(this);
    public final IndoorSpotListCallback indoorSpotListListener = new IndoorSpotListCallback(this);
    public final SearchResultCallback searchResultListener = new SearchResultCallback(this);
    public final OutdoorHeaderCallback normalHeaderListener = new OutdoorHeaderCallback(this);
    public final IndoorHeaderCallback searchHeaderListener = new IndoorHeaderCallback(this);
    public final OutdoorGenreListener outdoorGenreListener = new OutdoorGenreListener(this);
    public final SearchCouponCallback searchCouponListener = new SearchCouponCallback(this);
    public final IndoorNaviCallback indoorNaviFacilityListener = new IndoorNaviCallback(this);
    public final IndoorGenreListener indoorSpotGenreListener = new IndoorGenreListener(this);
    public final MapDataCallback mapDataCallback = new MapDataCallback(this);
    public final ParkingListener parkingListener = new ParkingListener(this);
    /** Whether a facility needs Bluetooth, and whether its beacons have been caught. */
    public final BeaconHelper beaconHelper = new BeaconHelper();

    // ---------------------------------------------------------------------------------------
    // hooks for the subclasses and the tutorial screens

    /** The tutorial screens answer true; they have no popups, ratings or intents to handle. */
    public boolean isTutorialMode() {
        return false;
    }

    /** Whether a fix may move the selection and camera; the tutorial screens keep theirs. */
    public boolean isSelectionAllowed(CameraState cameraState) {
        return true;
    }

    /** Starts fetching the facility list once the map is ready; the tutorials skip it. */
    public void registerLocationCallbackPlaceholder() {
        // The base screen just registers the location callback; overriding this hook is how a
        // screen skips the facility fetch.
        registerLocationCallback();
    }

    /** Runs the request carried by the intent that started the screen. */
    public void processIntent() {
    }

    /** Re-reads which coupons the user holds. */
    public void refreshCoupons() {
    }

    /** Selects again the item kept across a state change. */
    public void clearPersistedSelection() {
    }

    /** A long press on the map. */
    @Override
    public void onMapLongClick(LatLng latLng) {
    }

    /** The "go here" button of a marker's card. */
    public void onNavigateToMarker(MarkerManager.MarkerInfo markerInfo) {
        // Passing true starts guidance at once instead of showing the footer's prepare panel.
        startNavigation(markerInfo.placeData, true);
    }

    /** The rating dialog was closed: the popups wait no longer. */
    public void onRatingDismissed() {
        showNextPopup();
    }

    /** Called once the map and the views are ready. */
    public void onPostInit() {
        // waitingForMap is cleared first so background tasks waiting on it may go on, and
        // firstLaunch is cleared with it. The intent's request runs last, once the map counts as
        // ready.
        waitingForMap = false;
        firstLaunch = false;
        if (!isTutorialMode()) {
            processIntent();
        }
    }

    // ---------------------------------------------------------------------------------------
    // map set-up, run by MapActivity.setupMap once the map is ready

    /** The map's outdoor settings: its tiles, camera bounds and zoom range. */
    public void setupMapSettings() {
        mapManager.initMap(this);
    }

    /** The markers of the map pins, fetched and clustered. */
    public void setupMarkers() {
        // The pins are loaded before the clusters are rebuilt, so the rebuild includes them.
        loadMapPins();
        markerController.refreshClusters(true);
    }

    // ---------------------------------------------------------------------------------------
    // life cycle

    @Override
    public void onResume() {
        super.onResume();
        // Coupons may have been saved or deleted on another screen
        if (!awaitingResult && mapReady) {
            refreshCoupons();
        }
    }

    /** A fix is accepted only where the screen lets fixes move the camera. */
    @Override
    public boolean isLocationAccepted(CameraState state) {
        // The screen's hook is asked first; when it refuses, the base check is never run.
        return isSelectionAllowed(state) && super.isLocationAccepted(state);
    }

    /** The first good fix: the camera goes to it unless a place is being shown. */
    @Override
    public void onLocationAccepted() {
        // Only the NORMAL header moves the camera, so a selected place, a search, coupons or a
        // route keep the view the user is looking at.
        if (mapReady && mapHeaderView.getState() == MapHeaderView.HeaderState.NORMAL) {
            moveCameraToMyLocation();
        }
    }

    @Override
    public void onBaseReady() {
        // The location callback is registered before onPostInit, so the intent's request runs with
        // it already in place.
        registerLocationCallbackPlaceholder();
        onPostInit();
    }

    @Override
    public void onCameraReset() {
        // The header goes back to normal unless navigating; the footer is left as it is.
        clearSelection(false, false);
        moveCameraToMyLocation();
    }

    @Override
    public void onTargetMoved(LatLng position) {
        // The destination marker was dragged: the route is asked again from the current place
        MarkerManager.MarkerInfo info = getDestinationMarkerInfo();
        if (info != null) {
            info.placeData.setLatLng(position);
            startNavigation(info.placeData, false);
        }
    }

    @Override
    public void onMarkerDeselected(MarkerManager.MarkerInfo info) {
        MapHeaderView.HeaderState state = mapHeaderView.getState();
        // Only the SMALL header (a selected place) is reset along with the footer; SEARCH, COUPON,
        // NAVI and the other states stay.
        if (state == MapHeaderView.HeaderState.SMALL) {
            mapHeaderView.showNormal(true);
            mapFooter.showNormal(true);
        }
    }

    // ---------------------------------------------------------------------------------------
    // selection, search and places

    /**
     * Drops the selected place. With keepHeader the header stays as it is; with resetFooter the
     * footer goes back to its normal state as well.
     */
    public void clearSelection(boolean keepHeader, boolean resetFooter) {
        // Indoors the selected marker is cleared through updateSelectedMarker; outdoors
        // markerController drops its temporary selection.
        if (isIndoorMode()) {
            updateSelectedMarker(null, false);
        } else {
            markerController.clearTemporarySelection(this, false);
        }
        // The NAVI header is never reset here, so clearing a selection during guidance keeps the
        // route panel.
        if (!keepHeader && mapHeaderView.getState() != MapHeaderView.HeaderState.NAVI) {
            mapHeaderView.showNormal(true);
        }
        if (resetFooter) {
            mapFooter.showNormal(true);
        }
        // The bottom offset is refreshed last, after the header and footer have taken their final
        // states.
        refreshBottomOffset();
    }

    /** Hides every bottom sheet. */
    public final void closeBottomSheets() {
        outdoorGenreSheet.hide(false);
        searchCouponSheet.hide(false);
        indoorNaviFacilitySheet.hide(false);
        indoorSpotGenreSheet.hide(false);
    }

    /** Leaves the indoor map for the outdoor one. */
    public final void switchToOutdoor() {
        // A second call while already outdoors does nothing.
        if (mapMode == MapMode.OUTDOOR) {
            return;
        }
        mapMode = MapMode.OUTDOOR;
        // The mode and the facility are reset on the activity and on markerController before the
        // views change. markerController.updateMapMode then rebuilds the markers for the outdoor
        // map.
        mapState.selectedFacility = null;
        markerController.mapMode = mapMode;
        mapHeaderView.resetToOutdoor();
        mapHeaderView.setIndoorMode(false);
        mapFooter.reset(true);
        floorLevelView.setVisibility(View.GONE);
        indoorSpotListView.hideList(false);
        markerController.updateMapMode(this, true);
        setStatusBarColor2(mapMode.getStatusBarColor());
        if (locationHelper != null) {
            // locationHelper may not exist yet. Its active flag is set only while the indoor map
            // is open, mirroring openIndoorFacility.
            locationHelper.active = false;
        }
    }

    /** Opens the indoor map of the facility of that id, showing its floor list. */
    public final void openIndoorFacility(String facilityId, FloorLevel floorLevel) {
        // A linear search by id. With no list loaded yet, or no match, the unknown-error message
        // is shown and the mode stays as it was.
        Facility facility = null;
        if (mapState.facilityList != null) {
            for (Facility f : mapState.facilityList) {
                if (f.facilityId.equals(facilityId)) {
                    facility = f;
                    break;
                }
            }
        }
        if (facility == null) {
            showResourceMessage(R.string.messagedialog_unknown_error);
            return;
        }
        // The mode and the facility go to the activity, mapState and markerController before any
        // view changes. The same facility is then passed to the header, spot list, floor list and
        // map manager.
        mapMode = MapMode.INDOOR;
        mapState.selectedFacility = facility;
        markerController.facility = facility;
        markerController.mapMode = mapMode;
        // The facility's parking lots are drawn on its map and the footer's car icon follows them.
        mapState.fetchParkingList(facility.facilityId, new callbacks.ParkingCallback(parkingListener));
        mapHeaderView.setIndoorMode(true);
        // The header and footer switch to their indoor views, the header showing the facility.
        mapHeaderView.mode = MapMode.INDOOR;
        mapHeaderView.outdoorHeader.setVisibility(View.GONE);
        mapHeaderView.indoorHeader.setVisibility(View.VISIBLE);
        mapHeaderView.indoorHeader.data = facility;
        // The genres are cleared here; MapDataCallback.onSpotsLoaded fills them once, when it
        // finds them null.
        mapHeaderView.indoorHeader.items = null;
        mapHeaderView.indoorHeader.refreshData();
        indoorSpotListView.setIndoorNaviFacilityData(facility);
        mapFooter.mode = MapMode.INDOOR;
        mapFooter.outdoorView.setVisibility(View.GONE);
        mapFooter.indoorView.setVisibility(View.VISIBLE);
        floorLevelView.setData(facility);
        floorLevelView.setVisibility(View.VISIBLE);
        // The floor tiles are drawn for the facility; without a floor asked for, the facility's
        // current floor is shown (the user's floor inside it, else its default floor).
        mapManager.facility = facility;
        // The floor is chosen before markerController.updateMapMode rebuilds the markers.
        selectFloor(floorLevel != null ? floorLevel : new FloorLevel(facility.findCurrentFloor().level));
        markerController.updateMapMode(this, true);
        // The facility's map archive (its floor tiles) is downloaded and unpacked into the tile
        // folder of its version; then its genres and the spots near the user are loaded.
        HttpClientHelper.download(toString(), facility.mapTileImage, new File(getCacheDir(), facility.facilityId + ".zip"),
                mapState.handler, new FileLoadCallback(mapState, mapDataCallback,
                        TileBaseUrl.basePath + facility.facilityId + "/" + facility.mapTileImageVer, App.getCurrentLatLng()));
        setStatusBarColor2(mapMode.getStatusBarColor());
        if (locationHelper != null) {
            // Set only indoors; switchToOutdoor turns it off again.
            locationHelper.active = true;
        }
    }

    /**
     * The facility of a group that the user is in, else the group's first facility; null when the
     * group has none.
     */
    public final String facilityIdOfGroup(String groupId) {
        // The facility the user is in wins. Otherwise the first in list order with that group id
        // is used: for group G holding X then Y, a user in Y gets Y, and a user outside gets X.
        Facility active = mapState.findActiveFacility(groupId);
        if (active != null) {
            return active.facilityId;
        }
        if (mapState.facilityList != null) {
            for (Facility f : mapState.facilityList) {
                if (f.facilityGroupId.equals(groupId)) {
                    return f.facilityId;
                }
            }
        }
        return null;
    }

    /** Shows the facilities of a group on the indoor map, named groupName in the header. */
    public final void showIndoorFacility(String groupId, String groupName) {
        // Without a facility id nothing happens: the sheet stays open and no event is logged.
        String facilityId = facilityIdOfGroup(groupId);
        if (facilityId != null) {
            indoorNaviFacilitySheet.hide(true);
            openIndoorFacility(facilityId, null);
            FirebaseAnalyticsHelper.logEvent(FirebaseAnalyticsHelper.FaCategory.INDOOR_NAVI,
                    FirebaseAnalyticsHelper.FaAction.NAVI_SHINJYUKU, groupName, latLngToString(App.getCurrentLatLng()));
        }
    }

    /** Clears the selected floor and shows the device's own floor again. */
    public final void clearFloorSelection(boolean animate) {
        resetSelectedFloor(animate);
    }

    /** Removes the route and the destination. */
    public final void clearRoute() {
        // Undoes the keep-screen-on that startNavigation() turned on. Clearing naviTarget makes a
        // later startNavigation() return at once.
        disableKeepScreenOn();
        markerController.removeRoutes();
        PinnarClusterItem destination = getDestinationItem();
        if (destination != null) {
            markerController.removeItem(destination);
        }
        naviTarget = null;
    }

    /** Brings the footer in line with the header state. */
    public final void refreshFooter() {
        MapHeaderView.HeaderState state = mapHeaderView.getState();
        // During guidance the footer belongs to the navigation panel and is left alone, including
        // its parking icon.
        if (state == MapHeaderView.HeaderState.NAVI) {
            return;
        }
        PlaceData place = mapFooter.getPlaceData();
        // The place card is shown only when the footer holds a place and the header is SMALL;
        // otherwise the footer goes back to normal.
        if (place != null && state == MapHeaderView.HeaderState.SMALL) {
            mapFooter.showPlace(place, false);
        } else {
            mapFooter.showNormal(false);
        }
        // The car icon shows whenever mapState holds a parking place.
        mapFooter.setParkingIcon(mapState.parking != null);
        refreshBottomOffset();
    }

    /** Searches places by text; with fromHeader the keyword came from the header's search box. */
    public final void searchByText(String text, boolean fromHeader) {
        // A null text becomes "", so the header and the emptiness check always get a string.
        searchKeyword = text == null ? "" : text;
        // A scanned text is searched outdoors in the header's search field as well
        if (isOutdoorMode() && mapHeaderView.getState() != MapHeaderView.HeaderState.SEARCH) {
            mapHeaderView.outdoorHeader.changeState(MapHeaderView.HeaderState.SEARCH, false);
        }
        mapHeaderView.setKeyword(searchKeyword);
        refreshWithKeyword(searchKeyword);
    }

    /**
     * Shows the markers that match the keyword, all of them for "". In the outdoor header's
     * search state the places the keyword names around the map's centre are listed, or the
     * keywords searched before for "".
     */
    public final void refreshWithKeyword(String keyword) {
        searchKeyword = keyword == null ? "" : keyword;
        // The keyword is stored before the clusters are rebuilt.
        markerController.refreshClusters(true);
        if (isOutdoorMode() && mapHeaderView.getState() == MapHeaderView.HeaderState.SEARCH) {
            // "" lists the search history; any other keyword searches around the map's centre.
            // This happens only in the outdoor SEARCH state.
            if (TextUtils.isEmpty(searchKeyword)) {
                searchResultView.showHistory();
            } else {
                searchResultView.search(getCenterLatLng(), searchKeyword);
            }
        }
        // Every keyword change is also a chance to show a waiting popup.
        if (!isTutorialMode()) {
            showNextPopup();
        }
    }

    /**
     * Adds a marker for the place and selects it; with showFooter its card is shown in the footer.
     * The camera follows as option says.
     */
    public final PinnarClusterItem addPlaceMarker(PlaceData placeData, boolean showFooter, CameraOption option) {
        // addMarkerWithCamera places the marker and moves the camera. The SMALL header with the
        // footer card is the selected-place state that onMapTapped and onMarkerDeselected undo.
        PinnarClusterItem item = addMarkerWithCamera(MarkerManager.MarkerType.NORMAL, placeData, option);
        if (showFooter) {
            mapHeaderView.showSmall(true);
            mapFooter.showPlace(placeData, true);
        }
        return item;
    }

    /** Shows a place found by a search or a link: its marker, card and camera. */
    public final void showPlace(PlaceData placeData, boolean start) {
        // The header is kept here because addPlaceMarker sets it to SMALL right after. With start,
        // outdoors only the prepare panel appears; indoors startNavigation forces guidance at
        // once.
        clearSelection(true, false);
        addPlaceMarker(placeData, true, CameraOption.ANIMATE_DISPLAY);
        if (start) {
            startNavigation(placeData, false);
        }
    }

    // ---------------------------------------------------------------------------------------
    // navigation

    /** Sets the mode the next navigation starts with. */
    public final void setNaviMode(NavigationManager.NaviMode naviMode) {
        this.naviMode = naviMode;
        mapHeaderView.setNaviMode(naviMode);
    }

    /**
     * Prepares navigation to the place: the destination marker and the footer's start button;
     * with immediately the guidance starts at once.
     */
    public final void startNavigation(PlaceData placeData, boolean immediately) {
        // The target is stored on the activity and in the preferences under
        // "destination_placedata", which stopNavigation removes again. It is set first so that
        // startNavigation() finds it.
        naviTarget = placeData;
        AppPreferences.putObject("destination_placedata", placeData);
        mapHeaderView.updatePlace(placeData, true);
        // The indoor footer has no start button: indoors the guidance starts at once.
        immediately = immediately || isIndoorMode();
        if (immediately) {
            mapFooter.startNavi(naviMode, true);
        } else {
            mapFooter.outdoorView.setFooterState(MapFooterView.FooterState.NAVI_PREPARE, true);
            // the mode icons of the activity's mode, also after an earlier guidance cleared them for its steps
            MapFooterNaviView naviView = mapFooter.outdoorView.naviView;
            naviView.setSelectedIcon(naviMode == NavigationManager.NaviMode.WALKING ? naviView.walkingIcon : naviView.drivingIcon, false);
            naviView.prepareContent.setVisibility(View.VISIBLE);
            naviView.naviContent.setVisibility(View.GONE);
        }
        // In both branches the destination marker is added and the floor list marks the
        // destination's floor, which may be null.
        addMarker(MarkerManager.MarkerType.DESTINATION, placeData);
        floorLevelView.setDestination(placeData.floorLevel);
        adjustHeaderForNavi();
        // Guidance starts only after the marker, the floor mark and the header offset are in
        // place.
        if (immediately) {
            startNavigation();
        }
    }

    /** Starts guidance to the prepared target in the selected mode. */
    public final void startNavigation() {
        // With no target, for example after clearRoute, nothing starts.
        if (naviTarget == null) {
            return;
        }
        // The spot list is hidden and the camera switched before guidance begins. The screen stays
        // on until clearRoute turns it off.
        indoorSpotListView.hideList(true);
        startNaviCamera(naviMode);
        NavigationMapActivity.startNavigation(mapMode, mapState.selectedFacility, naviMode, naviTarget);
        enableKeepScreenOn();
    }

    /** Opens the AR guidance to the navigation's target. */
    public final void openAr() {
        // The facility extra is null outdoors; the place extra is added only when a target is
        // prepared.
        Intent intent = new Intent(this, ArActivity.class)
                .putExtra("EXTRA_MAPMODE", mapMode)
                .putExtra("EXTRA_FACILITYDATA", mapState.selectedFacility);
        if (naviTarget != null) {
            intent.putExtra("EXTRA_PLACEDATA", naviTarget);
        }
        startActivity(intent);
    }

    /** Stops guidance and removes the route; indoors the facility's spots come back. */
    public void stopNavigation() {
        // The route, destination marker and stored destination go first, then the footer and
        // header return to normal.
        clearRoute();
        floorLevelView.setDestination(null);
        AppPreferences.remove("destination_placedata");
        mapFooter.showNormal(true);
        mapHeaderView.showNormal(true);
        // Indoors the facility's favorites from mapState are laid out again. layOutSpots only adds
        // markers for spots that have none.
        if (isIndoorMode() && mapState.favorites != null) {
            mapDataCallback.layOutSpots(mapState.favorites);
        }
    }

    /** Moves the header out of the way of the navigation panel. */
    public void adjustHeaderForNavi() {
        animateBottomOffset(true);
    }

    /** The facility navigation runs in, for the analytics of the start button. */
    public final FacilityRepository getFacilityData() {
        // mapState itself is the repository that is returned.
        return mapState;
    }

    // ---------------------------------------------------------------------------------------
    // coupons

    /** Shows the coupons in the coupon header, as a map or a list. */
    public final void showCouponList(String title, MapHeaderView.SegmentItem segment, List<CouponInfo> coupons) {
        // Any open sheet is closed first. Outdoors the header moves to COUPON only when it is not
        // already there, and its title and segment indicator follow the chosen segment's position
        // in SegmentItem.
        closeBottomSheets();
        if (isOutdoorMode()) {
            if (mapHeaderView.getState() != MapHeaderView.HeaderState.COUPON) {
                mapHeaderView.outdoorHeader.changeState(MapHeaderView.HeaderState.COUPON, true);
            }
            mapHeaderView.outdoorHeader.indoorView.setTitle(title);
            ((MapHeaderSegmentView) mapHeaderView.outdoorHeader.indoorView.findViewById(R.id.segment))
                    .moveIndicator(segment.ordinal(), false);
        }
        couponListView.setData(coupons);
        // Only the LIST segment shows the list, and its alpha is reset to fully opaque whatever a
        // previous hide left it at.
        couponListView.setVisibility(segment == MapHeaderView.SegmentItem.LIST ? View.VISIBLE : View.GONE);
        couponListView.setAlpha(1f);
        // Every marker is hidden, then each coupon with a place gets a NORMAL marker. Coupons for
        // which PlaceData.valueOf gives null get none.
        markerController.hideAllItems();
        for (CouponInfo coupon : coupons) {
            PlaceData place = PlaceData.valueOf(coupon);
            if (place != null) {
                addMarker(MarkerManager.MarkerType.NORMAL, place);
            }
        }
    }

    /** Opens the coupon's dialog, with the button that fits where it came from. */
    public final void showCouponDialog(CouponInfo coupon) {
        // A null coupon, or a coupon dialog already open, does nothing, so a double tap opens one
        // dialog.
        if (coupon == null || isDialogShown(CouponDialog.class)) {
            return;
        }
        CouponDialog dialog = new CouponDialog();
        dialog.coupon = coupon;
        dialog.mapMode = mapMode;
        // A saved coupon gets the shop-detail button and any other gets the save button. The
        // listener keeps the same coupon object so that it can mark it saved.
        dialog.buttonType = coupon.isMyCoupon ? CouponDialog.ButtonType.SHOP_DETAIL : CouponDialog.ButtonType.SAVE_COUPON;
        dialog.listener = new MapCouponDialogListener(this, coupon);
        dialog.show(getSupportFragmentManager());
    }

    /** A coupon tapped in a list: its shop is selected on the map and its dialog opened. */
    public final void showCouponDetail(CouponInfo coupon) {
        PlaceData place = PlaceData.valueOf(coupon);
        // A coupon without a place still opens its dialog; only the marker selection is skipped.
        if (place != null) {
            updateSelectedMarker(place, true);
        }
        showCouponDialog(coupon);
    }

    /** The centre of the coupon search: the current position, or the map's centre without one. */
    public final LatLng getSearchLocation() {
        return getCurrentOrCenter();
    }

    /** The genre filter of the coupon search, "" for all. */
    public final String getSearchFilter() {
        // The enum constant's name is the filter; no genre gives "".
        return selectedOutdoorGenre == null ? "" : selectedOutdoorGenre.name();
    }

    /** Shows the full-screen progress: the loading of {@link #showLoading()}, under another name. */
    public final void showProgress() {
        showLoading();
    }

    public final void hideProgress() {
        hideLoading();
    }

    /** Whether the loading is shown, by either name; {@link #hideLoading()} clears it too. */
    public final boolean isProgressShowing() {
        View loading = findViewById(R.id.__loading);
        // Reads the loading view directly, so it answers for showLoading and showProgress alike,
        // and gives false when the view is absent.
        return loading != null && loading.getVisibility() == View.VISIBLE;
    }

    // ---------------------------------------------------------------------------------------
    // genres

    /** Shows the genre sheet with its genres. */
    public final void showOutdoorGenres() {
        // The sheet is shown only from the callback, after its genres are set.
        outdoorGenreSheet.showGenres(() -> outdoorGenreSheet.show(true));
    }

    /** Applies an outdoor genre: the places of its kinds near the search point are fetched. */
    public final void selectOutdoorGenre(OutdoorSpotGenreGridView.OutdoorSpotGenre genre, boolean closeSheet) {
        // The genre is stored even when null, so getSearchFilter goes back to "". A null genre
        // just rebuilds the clusters and sends no request.
        selectedOutdoorGenre = genre;
        if (closeSheet) {
            outdoorGenreSheet.hide(true);
        }
        if (genre == null) {
            markerController.refreshClusters(true);
            return;
        }
        // The loading shown here is hidden by NearbySpotCallback on success and on error.
        showLoading();
        PlacesHelper.searchNearby(toString(), getSearchLocation(), genre.getGenre(this),
                genre.getAndStrings(this), genre.getOrStrings(this), genre.getNotStrings(this),
                new NearbySpotCallback(this, genre));
    }

    /** Shows the places found for the genre: their markers, the genre's header and their cards. */
    public final void showNearbySpots(OutdoorSpotGenreGridView.OutdoorSpotGenre genre, ArrayList<PlaceData> places) {
        // An empty result shows the no-data message and leaves the current markers and header
        // untouched.
        if (places.isEmpty()) {
            showResourceMessage(R.string.messagedialog_no_data);
            return;
        }
        // The header is kept because it is switched to SPOT_DETAIL below. The old markers are
        // hidden, and each found place gets an UNSELECT marker.
        clearSelection(true, false);
        markerController.hideAllItems();
        for (PlaceData place : places) {
            addMarker(MarkerManager.MarkerType.UNSELECT, place);
        }
        if (isOutdoorMode()) {
            if (mapHeaderView.getState() != MapHeaderView.HeaderState.SPOT_DETAIL) {
                mapHeaderView.outdoorHeader.changeState(MapHeaderView.HeaderState.SPOT_DETAIL, true);
            }
            mapHeaderView.outdoorHeader.couponView.setTitle(genre.getTitle(this));
        }
        mapFooter.showSpotDetail(places);
        refreshBottomOffset();
    }

    /**
     * Opens an indoor genre: the sub genres of one with children are fetched and pushed on the
     * sheet; one without children lists its spots in its default order.
     */
    public final void gotoGenre(Genre2 genre, boolean fromRoot) {
        Facility facility = mapState.selectedFacility;
        // Without an open facility the tap is ignored.
        if (facility == null) {
            return;
        }
        if (!genre.hasChild) {
            // the root grid's Stores cell has no sort of its own: its spots come by name
            showGenreSpots(genre, genre.defaultSort != null ? genre.defaultSort : PinnarApiHelper.IndoorNaviSpotOrder.NAME);
            return;
        }
        // Genres with children are fetched for this facility and genre. IndoorSpotGenreCallback
        // gets the result together with the genre that was opened.
        showLoading();
        PinnarApiHelper.fetchIndoorNaviGenres(toString(), facility.facilityId, genre.genreId,
                new IndoorSpotGenreCallback(this, genre));
    }

    /**
     * Lists the spots of the genre in that order in the spot list, the sheet closed; the Stores
     * cell (no genre id) lists all the facility's spots.
     */
    public final void showGenreSpots(final Genre2 genre, final PinnarApiHelper.IndoorNaviSpotOrder order) {
        showLoading();
        // An empty or null genre id sends no ids, which asks for all the facility's spots; an id
        // "12" sends {"12"}.
        String[] genreIds = TextUtils.isEmpty(genre.genreId) ? null : new String[] {genre.genreId};
        // The user's position and current floor level go with the request, for the order the list
        // asks for.
        PinnarApiHelper.fetchIndoorNaviSpots(toString(), mapState.selectedFacility, genreIds, null, order,
                App.getCurrentLatLng(), getCurrentFloor().level, new PinnarApiHelper.ApiCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        // On success the loading and the sheet go, and the list is filled and
                        // shown. On error only the loading goes, the response's message is shown
                        // and the sheet stays open.
                        hideLoading();
                        indoorSpotGenreSheet.hide(true);
                        indoorSpotListView.setSpots(genre, ((SpotListResult) result).spots, order);
                        indoorSpotListView.showList();
                    }

                    @Override
                    public void onError(BaseResponse error) {
                        hideLoading();
                        showMessage(error.getErrorMessage(AbstractMapActivity.this));
                    }
                });
    }

    /** Opens the sheet at its root grid, with the genre's sub genres as the page over it when a genre is given. */
    public final void showGenre(Genre2 genre, ArrayList genres, boolean addToTop) {
        IndoorSpotGenreBottomSheetLayout sheet = indoorSpotGenreSheet;
        // addToTop resets the stack to the single root page (no genre, rootGenres). A given genre
        // is pushed on top, and the pager jumps to the last page: showGenre(null, null, true)
        // leaves one page at index 0; with a genre there are two, at index 1.
        if (addToTop) {
            sheet.genreStack.clear();
            sheet.genreStack.add(android.util.Pair.create(null, sheet.rootGenres));
        }
        if (genre != null) {
            sheet.genreStack.add(android.util.Pair.create(genre, genres));
        }
        // The adapter is set again so the pager reads the changed stack.
        sheet.pager.setAdapter(sheet.adapter);
        sheet.pager.setCurrentItem(sheet.genreStack.size() - 1, false);
        sheet.show(true);
    }

    // ---------------------------------------------------------------------------------------
    // dialogs and popups

    /** Whether a dialog or a screen change is under way, during which taps are ignored. */
    public final boolean isBusy() {
        // True while the loading view is shown, a result screen is open, or the activity is
        // finishing.
        return isProgressShowing() || awaitingResult || isFinishing();
    }

    /** Shows a message from the resources. */
    public final void showAlert(int messageId) {
        showResourceMessage(messageId);
    }

    /** Shows the first popup not shown yet, once no other dialog is open. */
    public final void showNextPopup() {
        // Any of these returns without taking a popup, so the queue waits while a popup or rating
        // dialog is open; onRatingDismissed calls again.
        if (isTutorialMode() || shownPopups == null || shownPopups.isEmpty()
                || isDialogShown(PopupDialogFragment.class) || isDialogShown(RatingDialogFragment.class)) {
            return;
        }
        // The head of the queue is removed, so each loaded popup is shown once. It is added to the
        // history and saved under "popup_history" at once, before the user closes it.
        Popup popup = shownPopups.remove(0);
        PopupDialogFragment dialog = new PopupDialogFragment();
        dialog.title = popup.title;
        dialog.contents = popup.content;
        dialog.imageUrl = popup.imgUrl;
        // A missing link becomes "".
        dialog.linkUrl = popup.url == null ? "" : popup.url;
        dialog.listener = new PinnarMapDependencies(popup, this);
        dialog.show(getSupportFragmentManager());
        if (popupHistory == null) {
            popupHistory = new ArrayList<>();
        }
        popupHistory.add(popup);
        AppPreferences.putList("popup_history", popupHistory, Popup.class);
    }

    // ---------------------------------------------------------------------------------------
    // the header buttons

    public final void openMenu() {
        startActivity(new Intent(this, MenuActivity.class));
    }

    public final void openMyPage() {
        // loginForMyPage returns true when it has opened the login screen instead.
        if (!loginForMyPage()) {
            startActivity(new Intent(this, MyPageActivity.class));
        }
    }

    public final void openScanText() {
        startActivity(new Intent(this, TranslatorActivity.class));
    }

    public final void openMovies() {
        startActivity(new Intent(this, MovieMainActivity.class));
    }

    // =======================================================================================
    // listeners

    /** Base of the footer's listeners: the screen they act on. */
    public static class FooterListener {
        /**
         * The screen every listener acts on; it is never replaced.
         */
        public final AbstractMapActivity activity;

        public FooterListener(AbstractMapActivity activity) {
            this.activity = activity;
        }

        public final AbstractMapActivity getActivity() {
            return activity;
        }
    }

    /** The footer's my-location button. */
    public interface FooterActionCallback {
        void onActionClicked();
    }

    /** The footer's navigation button. */
    public interface NaviFooterListener {
        void onNaviClicked();

        /** The footer's AR button, shown while navigating. */
        void onArClicked();
    }

    /** Listener of the outdoor footer and of the place cards in it. */
    public static class MapActionCallback extends FooterListener
            implements FooterView.FooterListener, FooterActionCallback, NaviFooterListener {

        public MapActionCallback(AbstractMapActivity activity) {
            super(activity);
        }

        /** The footer moved by offset pixels (the ad above it): the map's padding follows. */
        public final void updateMapOffset(float offset) {
            // This moves the floor list and also refreshes the map's padding, whereas
            // onFooterOffsetChanged only moves the floor list.
            activity.floorLevelView.setTranslationY(offset);
            activity.refreshBottomOffset();
        }

        /** The footer was dragged to offset; the floor list moves with it. */
        public final void onFooterOffsetChanged(float offset) {
            activity.floorLevelView.setTranslationY(offset);
        }

        /** The footer's my-location button: the camera goes to the current position. */
        @Override
        public final void onActionClicked() {
            activity.moveCameraToMyLocation();
        }

        @Override
        public final void onNaviClicked() {
            // Without a place in the footer the button does nothing; with one, the prepare panel
            // opens outdoors and guidance starts indoors.
            PlaceData place = activity.mapFooter.getPlaceData();
            if (place != null) {
                activity.startNavigation(place, false);
            }
        }

        @Override
        public final void onArClicked() {
            activity.openAr();
        }

        /** A travel mode picked in the footer's navigation panel: the next navigation uses it. */
        @Override
        public final void onNaviModeSelected(NavigationManager.NaviMode mode) {
            activity.setNaviMode(mode);
        }

        /** The route button of a place card. */
        public final void onPlaceRouteRequested(PlaceData place) {
            activity.startNavigation(place, false);
        }

        /** The detail button of a place card: the detail screen that fits the place's kind. */
        public final void onPlaceDetailRequested(PlaceData place) {
            // Shop and map-coupon places share the shop screen; facilities have their own screen.
            // An indoor facility opens its indoor map instead of a screen, and any other type goes
            // to PlaceDetailActivity.
            if (place.type == PlaceData.PlaceType.SHOP_PUBLISHED || place.type == PlaceData.PlaceType.MAP_COUPONS) {
                activity.startActivity(new Intent(activity, ShopDetailActivity.class)
                        .putExtra("EXTRA_SHOP_ID", place.place_id));
            } else if (place.type == PlaceData.PlaceType.FACILITY_PUBLISHED) {
                activity.startActivity(new Intent(activity, FacilityDetailActivity.class)
                        .putExtra("EXTRA_SHOP_ID", place.place_id));
            } else if (place.type == PlaceData.PlaceType.INDOOR_FACILITY) {
                activity.openIndoorFacility(place.place_id, null);
            } else {
                PlaceDetailActivity.start(activity, place);
            }
        }
    }

    /** Listener of the indoor footer. */
    public static final class IndoorFooterCallback extends FooterListener
            implements IndoorFooterView.IndoorFooterListener {

        public IndoorFooterCallback(AbstractMapActivity activity) {
            super(activity);
        }

        @Override
        public void onAnchorChanged(Point point) {
            // Moves the floor list so its bottom sits at the anchor's y: with a bottom of 1500 and
            // an anchor at 1200 the translation is -300, i.e. 300 px up.
            activity.floorLevelView.setTranslationY(point.y - activity.floorLevelView.getBottom());
        }

        @Override
        public void onArClicked() {
            activity.openAr();
        }

        @Override
        public void onMyLocationClicked() {
            activity.moveCameraToMyLocation();
        }

        @Override
        public void onMyCarClicked() {
            // The parking menu registers the spot, or deletes the one registered.
            ParkingMenuDialog menu = new ParkingMenuDialog();
            // The menu gets mapState's parking place, which may be null.
            menu.place = activity.mapState.parking;
            menu.show(activity.getSupportFragmentManager());
        }

        @Override
        public void onPlaceSelected(PlaceData data) {
            activity.updateSelectedMarker(data, true);
        }

        @Override
        public void onSpotSelected(PlaceData data) {
            // the spot's detail, as the spot list opens it
            CouponDetail spot = new CouponDetail();
            spot.id = data.place_id;
            spot.fillNames();
            IndoorSpotDetailActivity.launch(activity, spot, false, false);
        }
    }

    /** Listener of the floor list. */
    public static final class FloorListener extends FooterListener implements FloorLevelView.FloorSelectListener {
        public FloorListener(AbstractMapActivity activity) {
            super(activity);
        }
    }

    /** Listener of the coupon list. */
    public static final class CouponCallback extends FooterListener implements CouponListView.CouponListener {
        public CouponCallback(AbstractMapActivity activity) {
            super(activity);
        }
    }

    /** Listener of the indoor spot list. */
    public static final class IndoorSpotListCallback extends FooterListener implements IndoorSpotListView.Listener {
        public IndoorSpotListCallback(AbstractMapActivity activity) {
            super(activity);
        }

        @Override
        public void onOrderChanged(Genre2 facility, PinnarApiHelper.IndoorNaviSpotOrder order) {
            // The order is toggled: NEAR becomes NAME and any other order becomes NEAR. The spots
            // are then fetched again in the new order through showGenreSpots.
            activity.showGenreSpots(facility, order == PinnarApiHelper.IndoorNaviSpotOrder.NEAR
                    ? PinnarApiHelper.IndoorNaviSpotOrder.NAME : PinnarApiHelper.IndoorNaviSpotOrder.NEAR);
        }

        @Override
        public void onSpotClick(CouponDetail spot) {
            IndoorSpotDetailActivity.launch(activity, spot, false, false);
        }
    }

    /** Listener of the search results: a tapped result is shown as a place. */
    public static final class SearchResultCallback extends FooterListener
            implements SearchResultView.SearchResultListener {
        public SearchResultCallback(AbstractMapActivity activity) {
            super(activity);
        }

        /** A found place: its details (its position) are fetched first, then it is shown. */
        public void onResultSelected(final PlaceData place) {
            // The keyboard is hidden and the loading shown before the request; both outcomes hide
            // the loading.
            activity.hideKeyboard();
            activity.showLoading();
            PlacesHelper.fetchDetails(activity.toString(), place.place_id, PlacesHelper.DetailsField.BASIC,
                    new PlacesHelper.DetailsListener() {
                        @Override
                        public void onSuccess(PlaceDetails details) {
                            activity.hideLoading();
                            // The found place object itself is filled with the details and then
                            // shown without starting navigation.
                            place.copyFrom(details);
                            activity.showPlace(place, false);
                        }

                        @Override
                        public void onError(VolleyError error) {
                            // Routes to this listener's own onError, which shows the unknown-error
                            // message.
                            SearchResultCallback.this.onError(error);
                        }
                    });
        }

        /** A found area: its coupons are listed, as when it is picked in the coupon sheet. */
        @Override
        public void onAreaResult(AreaInfo area) {
            // Goes through the coupon sheet's listener, so an area found by search and one picked
            // in the sheet take the same path.
            activity.searchCouponListener.onAreaSelected(area);
        }

        @Override
        public void onError(VolleyError error) {
            activity.hideLoading();
            activity.showResourceMessage(R.string.messagedialog_unknown_error);
        }

        /** A keyword searched before is searched again. */
        @Override
        public void onHistorySelected(SearchHistoryData history) {
            activity.searchByText(history.text, false);
        }

        @Override
        public void onPlaceSelected(PlaceData place) {
            // A place picked here takes the same detail-fetch path as a search result.
            onResultSelected(place);
        }

        @Override
        public void onNoResult() {
            activity.hideLoading();
            activity.showResourceMessage(R.string.messagedialog_no_data);
        }
    }

    /** Listener of the outdoor header. */
    public static final class OutdoorHeaderCallback extends FooterListener implements OutdoorHeaderView.Listener {
        public OutdoorHeaderCallback(AbstractMapActivity activity) {
            super(activity);
        }

        @Override
        public void onSpotClicked() {
            activity.showOutdoorGenres();
        }

        @Override
        public void onSpotDetailClicked() {
            PlaceData place = activity.mapFooter.getSpotDetailCurrentData();
            if (place != null) {
                activity.outdoorFooterListener.onPlaceDetailRequested(place);
            }
        }

        @Override
        public void onCouponClicked() {
            // The areas are fetched around the current position, or the map's centre without one;
            // CouponSearchCallback gets the result.
            activity.showLoading();
            PinnarApiHelper.fetchAreaList(activity.toString(), activity.getCurrentOrCenter(),
                    new CouponSearchCallback(activity));
        }

        @Override
        public void onNaviClicked() {
            activity.outdoorFooterListener.onNaviClicked();
        }

        @Override
        public void onStateChanged(MapHeaderView.HeaderState state, boolean animate) {
            // The footer learns the new header state before the padding is refreshed.
            activity.mapFooter.outdoorView.headerState = state;
            activity.refreshBottomOffset();
        }

        @Override
        public void onExpandClicked() {
            activity.mapHeaderView.showNormal(true);
        }

        /** The search button: the header's search field, with the keywords searched before. */
        @Override
        public void onSearchClicked() {
            activity.closeBottomSheets();
            activity.mapHeaderView.outdoorHeader.changeState(MapHeaderView.HeaderState.SEARCH, true);
            // The field starts empty, so the history is listed rather than results.
            activity.mapHeaderView.outdoorHeader.searchView.setKeywordAndRequestFocus("");
            activity.searchResultView.showHistory();
        }

        @Override
        public void onMapTapped() {
            // a selected place (the small header) is let go; a route, a search or coupons stay
            if (activity.mapHeaderView.getState() == MapHeaderView.HeaderState.SMALL) {
                activity.clearSelection(false, true);
            }
        }

        @Override
        public void onCloseClicked() {
            // During guidance closing only stops navigation. Otherwise the selection, the sheets,
            // the coupon list and the search results all go.
            if (activity.mapHeaderView.getState() == MapHeaderView.HeaderState.NAVI) {
                activity.stopNavigation();
            } else {
                activity.clearSelection(false, true);
                activity.closeBottomSheets();
                activity.couponListView.hide(true);
                activity.searchResultView.close(true);
            }
        }

        /** The coupon header's Map segment: the coupons on the map, their list hidden. */
        @Override
        public void onRouteClicked() {
            activity.couponListView.setVisibility(View.GONE);
        }

        /** The coupon header's List segment: the coupons' list. */
        @Override
        public void onGenreClicked() {
            activity.couponListView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPhoneClicked() {
            PlaceData place = activity.mapFooter.getPlaceData();
            if (place != null) {
                activity.outdoorFooterListener.onPlaceDetailRequested(place);
            }
        }

        @Override
        public void onDirectionsClicked() {
            activity.outdoorFooterListener.onNaviClicked();
        }

        @Override
        public void onIndoorToggled() {
            // The toggle leaves the indoor map when it is open. Otherwise it opens the facility
            // sheet, filled from mapState.floors once they are loaded and shown with its current
            // rows if not.
            if (activity.isIndoorMode()) {
                activity.switchToOutdoor();
            } else {
                // The sheet lists the facility groups of the map (its rows go when it hides).
                if (activity.mapState.floors != null) {
                    activity.indoorNaviFacilitySheet.facilityList.setData(activity.mapState.floors);
                }
                activity.indoorNaviFacilitySheet.show(true);
            }
        }

        @Override
        public void onKeywordChanged(String text) {
            activity.searchByText(text, true);
        }

        @Override
        public void onFloorChanged() {
            // A floor change rebuilds the clusters.
            activity.markerController.refreshClusters(true);
        }

        @Override
        public void onBackClicked() {
            // Back drops the selection and resets both header and footer.
            activity.clearSelection(false, true);
        }

        @Override
        public void onVideoClicked() {
            activity.openMovies();
        }

        @Override
        public void onMenuClicked() {
            activity.openMenu();
        }

        @Override
        public void onMypageClicked() {
            activity.openMyPage();
        }

        @Override
        public void onScanTextClicked() {
            activity.openScanText();
        }
    }

    /** Listener of the indoor header. */
    public static final class IndoorHeaderCallback extends FooterListener implements IndoorHeaderView.Listener {
        public IndoorHeaderCallback(AbstractMapActivity activity) {
            super(activity);
        }

        @Override
        public void onCloseClicked() {
            // During guidance close only stops navigation; otherwise it also clears the selection
            // and sheets and leaves the indoor map.
            if (activity.mapHeaderView.getState() == MapHeaderView.HeaderState.NAVI) {
                activity.stopNavigation();
                return;
            }
            activity.clearSelection(false, true);
            activity.closeBottomSheets();
            activity.switchToOutdoor();
        }

        @Override
        public void onMenuClicked() {
            activity.openMenu();
        }

        @Override
        public void onSearchClicked() {
            activity.closeBottomSheets();
        }

        @Override
        public void onBackClicked() {
            // tryPopLast gives false when no page is left to pop; then the sheet is hidden.
            if (!activity.indoorSpotGenreSheet.tryPopLast()) {
                activity.indoorSpotGenreSheet.hide(true);
            }
        }

        @Override
        public void onExpand() {
            activity.indoorSpotGenreSheet.expand(true);
        }

        @Override
        public void onCollapse() {
            activity.indoorSpotGenreSheet.collapse(true);
        }

        @Override
        public void onClearKeyword() {
            // Clearing the keyword runs a search for "", which shows every marker again.
            activity.searchByText("", true);
        }

        @Override
        public void onStateChanged(MapHeaderView.HeaderState newState, boolean animated) {
            // The indoor footer learns the new header state before the padding is refreshed.
            activity.mapFooter.indoorView.headerState = newState;
            activity.refreshBottomOffset();
        }

        @Override
        public void onRefresh() {
            activity.markerController.refreshClusters(true);
        }

        @Override
        public void onMapClicked() {
            activity.clearSelection(false, true);
        }

        @Override
        public void onKeywordSubmitted(String word) {
            activity.searchByText(word, true);
        }

        @Override
        public void onSpotClicked() {
            // Opens the sheet at its root page only.
            activity.showGenre(null, null, true);
        }

        @Override
        public void onItemSelected(Genre2 target) {
            activity.gotoGenre(target, true);
        }

        @Override
        public void onRouteClicked() {
            // Same as the footer's navigation button, so it needs a place in the footer.
            activity.outdoorFooterListener.onNaviClicked();
        }
    }

    /** Listener of the outdoor genre sheet. */
    public static final class OutdoorGenreListener extends FooterListener implements OutdoorSpotGenreBottomSheetLayout.Listener {
        public OutdoorGenreListener(AbstractMapActivity activity) {
            super(activity);
        }
    }

    /** Listener of the indoor genre sheet. */
    public static final class IndoorGenreListener extends FooterListener implements IndoorSpotGenreBottomSheetLayout.GenreSelectListener {
        public IndoorGenreListener(AbstractMapActivity activity) {
            super(activity);
        }

        public void gotoGenre(Genre2 genre, boolean fromRoot) {
            // Hands the sheet's choice to the activity, keeping the sheet's fromRoot flag.
            activity.gotoGenre(genre, fromRoot);
        }
    }

    /** Listener of the coupon search sheet. */
    public static final class SearchCouponCallback extends FooterListener
            implements SearchCouponBottomSheetLayout.SearchCouponBottomSheetListener {
        public SearchCouponCallback(AbstractMapActivity activity) {
            super(activity);
        }

        /** An area picked in the sheet: the area's coupons are fetched and listed. */
        public void onAreaSelected(AreaInfo areaInfo) {
            // The sheet is hidden before the loading is shown.
            activity.searchCouponSheet.hide(true);
            activity.showLoading();
            // The area's coupons are those around its point; they are ordered from where the user is
            PinnarApiHelper.fetchCouponList(activity.toString(), PinnarApiHelper.CouponSearchType.AREA,
                    new LatLng(areaInfo.latitude, areaInfo.longitude), areaInfo.radius,
                    activity.getSearchLocation(), "",
                    new NearbyCouponCallback(activity, PinnarApiHelper.CouponSearchType.AREA, true, areaInfo.name));
        }
    }

    /** Told the places found for an outdoor genre. */
    public static final class NearbySpotCallback extends FooterListener implements PlacesHelper.NearbyListener {
        public final OutdoorSpotGenreGridView.OutdoorSpotGenre genre;

        public NearbySpotCallback(AbstractMapActivity activity, OutdoorSpotGenreGridView.OutdoorSpotGenre genre) {
            super(activity);
            this.genre = genre;
        }

        @Override
        public void onSuccess(ArrayList<PlaceData> places) {
            activity.hideLoading();
            activity.showNearbySpots(genre, places);
        }

        @Override
        public void onError(VolleyError error) {
            activity.hideLoading();
            activity.showResourceMessage(R.string.messagedialog_unknown_error);
        }
    }

    /**
     * Listener of the map's coupon dialog: saving without a login leads to the login, a saved
     * coupon is marked in the list, and a failed save is told.
     */
    public static final class MapCouponDialogListener extends FooterListener implements CouponDialog.CouponDialogListener {
        public final CouponInfo coupon;

        public MapCouponDialogListener(AbstractMapActivity activity, CouponInfo coupon) {
            super(activity);
            this.coupon = coupon;
        }

        @Override
        public void onButtonClicked() {
            // A saved coupon opens its shop. Otherwise the coupon is marked saved on the object
            // and in the list as soon as the button is pressed.
            if (coupon.isMyCoupon) {
                // the saved coupon's button opens its shop
                activity.startActivity(new Intent(activity, ShopDetailActivity.class)
                        .putExtra("EXTRA_SHOP_ID", coupon.shopId));
            } else {
                coupon.isMyCoupon = true;
                activity.couponListView.setMyCouponFlags(java.util.Collections.singletonList(coupon), true);
            }
        }

        @Override
        public void onItemSelected(BaseResponse response) {
            // Shows the message carried by the response.
            activity.showMessage(response.getErrorMessage(activity));
        }

        @Override
        public void onDialogShown(CouponDialog.CouponDialogView couponDialogView) {
            // The login check runs each time the dialog is shown.
            activity.loginForMyCoupon();
        }

        @Override
        public void onDismissed() {
        }
    }

    /** Listener of the indoor facility sheet. */
    public static final class IndoorNaviCallback extends FacilitySheetListener
            implements IndoorNaviFacilityBottomSheetLayout.BottomSheetListener {
        public IndoorNaviCallback(AbstractMapActivity activity) {
            super(activity);
        }
    }

    /** Base of the facility sheet's listener, which the facility chooser dialog reports to. */
    public static class FacilitySheetListener extends FooterListener {
        public FacilitySheetListener(AbstractMapActivity activity) {
            super(activity);
        }
    }

    /** Told when the indoor map data of a facility failed to load. */
    public static final class MapDataCallback extends FooterListener implements FacilityRepository.ExtractListener {
        public MapDataCallback(AbstractMapActivity activity) {
            super(activity);
        }

        /** The facility's map data starts being unpacked. */
        public void onExtractStarted() {
            // The loading shown here is hidden by onLoadFailed or onSpotsLoaded.
            activity.showLoading();
        }

        public void onLoadFailed() {
            activity.hideLoading();
            activity.showResourceMessage(R.string.messagedialog_unknown_error);
            // A failed load leaves the indoor map, resetting header, footer and markers to
            // outdoor.
            activity.switchToOutdoor();
        }

        /**
         * The facility's map data is unpacked and the spots near the user are loaded (the
         * repository keeps them): the progress goes, the floor tiles are drawn again from the
         * unpacked files and the spots become the facility's default spots (a spot already on the
         * map, such as the destination, keeps its marker). As on a floor change, the markers are
         * switched only outside a picked spot or navigation, to the shown floor's spots.
         */
        public void onSpotsLoaded(SpotListResult result) {
            activity.hideLoading();
            // If the user left the indoor map while loading, the result is dropped once the
            // loading is hidden.
            if (!activity.isIndoorMode()) {
                return;
            }
            // the facility's genres (loaded before its spots): the header's tiles and the sheet's root grid
            IndoorHeaderView header = activity.mapHeaderView.indoorHeader;
            // openIndoorFacility cleared items, so the genres are set once per opening, from
            // mapState.pois; later loads for the same opening leave them as they are.
            if (header.items == null) {
                header.items = activity.mapState.pois;
                header.searchView.data = null; // it took the facility without its genres when it opened
                header.searchView.setData(header.data, header.items);
                activity.indoorSpotGenreSheet.setRootGenreData(header.items);
            }
            // The tile overlay is updated after unpacking, so it reads the new files.
            activity.mapManager.updateTileOverlay(true);
            layOutSpots(result.spots);
        }

        /** The spots on their floors, the shown floor's on show (also when a guidance ends indoors). */
        public void layOutSpots(List<CouponDetail> spots) {
            for (CouponDetail spot : spots) {
                PlaceData place = PlaceData.valueOf(spot, true);
                // A spot that already has a marker, such as the destination, keeps it; only
                // missing spots get an UNSELECT marker, so repeated layouts add no duplicates.
                if (activity.markerController.getItem(place) == null) {
                    activity.addMarker(MarkerManager.MarkerType.UNSELECT, place);
                }
            }
            MapHeaderView.HeaderState state = activity.mapHeaderView.getState();
            // In the SPOT and NAVI states the new markers are added but what is on show is not
            // switched.
            if (state == MapHeaderView.HeaderState.SPOT || state == MapHeaderView.HeaderState.NAVI) {
                return;
            }
            activity.markerController.resetIndoorItems();
            // Per-floor markers are refreshed only for facilities whose floor can be changed,
            // using markerController's current floor.
            if (activity.mapState.selectedFacility.canMoveFloor) {
                activity.markerController.refreshFloorMarkers(activity, activity.markerController.floorLevel);
            }
        }
    }

    /**
     * Told the parking places of the facility, or the user's registered parking spot: the footer's
     * car icon follows.
     */
    public static final class ParkingListener extends FooterListener implements FacilityRepository.ParkingCallback {
        public ParkingListener(AbstractMapActivity activity) {
            super(activity);
        }

        public void onParkingLoaded(boolean hasParking) {
            // Only the footer's car icon follows this flag.
            activity.mapFooter.setParkingIcon(hasParking);
        }

        /** The registered spot is drawn as the car's marker, in place of the one drawn before. */
        @Override
        public void onParkingLoaded(Place place) {
            // Every PARKING marker is removed first, so at most one remains; a null place leaves
            // none and turns the icon off.
            for (PinnarClusterItem item : activity.markerController.findItems(MarkerManager.MarkerType.PARKING)) {
                activity.markerController.removeItem(item);
            }
            if (place != null) {
                // The marker is drawn from mapState.getParkingPlace(), not from the place passed
                // in; the argument only decides whether a marker is drawn.
                activity.markerController.showItem(activity.addMarker(MarkerManager.MarkerType.PARKING, activity.mapState.getParkingPlace()), true);
            }
            activity.markerController.refreshClusters(false);
            // Calls the boolean overload above, so the icon matches whether a place was given.
            onParkingLoaded(place != null);
        }
    }
}
