/*
 * Robolectric tests that open the app's main map screen against a local backend and drive it as a
 * user would, then assert on the map's markers, headers, footers, dialogs and the activities it
 * starts. Each test opens the map through openMap or openFacility and waits for the backend's
 * data. It then calls the map delegate's click listeners or taps views, and runs the main looper
 * through StartHost and BackendTestServer until the expected state appears. Locations come from
 * simulateFix, and the last position is held in process-wide singletons (LocationTracker,
 * App.currentLatLng, NavigationManager). setUp resets those singletons so that each test starts
 * with no position.
 */
package jp.co.bralavel.app.pinnar.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;


import app.core.TileBaseUrl;

import java.time.Duration;

import jp.co.bralavel.app.pinnar.StartHost;
import jp.co.bralavel.app.pinnar.common.BackendTestServer;
import jp.co.bralavel.app.pinnar.common.VolleyRequests;
import jp.co.bralavel.app.pinnar.common.googleapi.model.PlaceData;
import jp.co.bralavel.app.pinnar.map.model.PinnarClusterItem;
import jp.co.bralavel.app.pinnar.common.MapMode;
import jp.co.bralavel.app.pinnar.map.util.MarkerManager;
import jp.co.bralavel.app.pinnar.map.util.NavigationManager;
import jp.co.bralavel.app.pinnar.map.view.FloorLevelView;
import jp.co.bralavel.app.pinnar.stub.BackendServer;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The main map, as App.startMainActivity opens it after the tutorial. */
@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {

    /**
     * The rule gives each test its servers. The parking tests read
     * servers.backend.stored("favorites") from it to see what the app actually sent to the
     * backend.
     */
    @Rule
    public final StartHost.Servers servers = new StartHost.Servers();

    @Before
    public void setUp() throws Exception {
        // each test is a new start of the app: the position tracker, a singleton, starts again on
        // this test's platform services, with no position yet
        jp.co.bralavel.app.pinnar.map.util.LocationTracker.Holder.INSTANCE.started = false;
        // Clearing the client makes the tracker bind again to this test's location services
        // instead of keeping a client from an earlier test's application.
        jp.co.bralavel.app.pinnar.map.util.LocationTracker.Holder.INSTANCE.fusedClient = null;
        // With no last location and no currentLatLng, every test that needs a position must feed
        // one through simulateFix and wait for it. A value left over from an earlier test would
        // let those waits pass at once.
        jp.co.bralavel.app.pinnar.map.util.LocationTracker.Holder.INSTANCE.lastLocation = null;
        jp.co.bralavel.app.pinnar.App.currentLatLng = null;
    }

    /** The map's drawn marker at that point (a pin, or a cluster of pins), as the map holds it. */
    private static mapsinternal.MarkerDelegate drawnAt(MapActivity activity, double lat, double lng) {
        // Removed markers stay in the delegate's list, so they are skipped along with hidden ones.
        // The 1e-3 degree window (about 111 m of latitude) also matches a cluster marker drawn
        // near the pin.
        for (mapsinternal.MarkerDelegate marker : activity.mapManager.map.delegate.markers)
            if (!marker.removed && marker.visible && Math.abs(marker.position.latitude - lat) < 1e-3
                    && Math.abs(marker.position.longitude - lng) < 1e-3)
                return marker;
        // Null means nothing is drawn there. Tests wait on it turning non-null, and in the zoom
        // check on it turning back to null.
        return null;
    }

    @Test
    public void theBackendsPinsAreDrawnAtOnceAndATapOpensTheShop() throws Exception {
        // The map's first load shows both the coupon pins and the facility group's pin without any
        // camera move. The test then shows that panning brings back a pin that left the view, and
        // that tapping it starts ShopDetailActivity for shop S1.
        Application app = RuntimeEnvironment.getApplication();
        MapActivity activity = openMap(app);
        // the map-pin coupons (special_coupon_list) and the facility group's pin, without a camera move
        BackendTestServer.await(() -> drawnAt(activity, 35.68, 139.77) != null
                && drawnAt(activity, 35.681236, 139.767125) != null);
        // the two pins close together in Ginza are drawn as one cluster
        java.util.List<mapsinternal.MarkerDelegate> ginza = new java.util.ArrayList<>();
        // Visibility is not checked here. Every non-removed marker whose latitude is within 1e-3
        // of 35.672 counts, so exactly one means the two Ginza pins were merged and not drawn as
        // two.
        for (mapsinternal.MarkerDelegate marker : activity.mapManager.map.delegate.markers)
            if (!marker.removed && Math.abs(marker.position.latitude - 35.672) < 1e-3)
                ginza.add(marker);
        assertEquals(1, ginza.size());

        // zoomed in on Ginza, then panned at that zoom to Ramen Tokyo: its pin, out of view before, comes
        jp.co.bralavel.app.pinnar.map.util.MapUtils.moveCamera(activity.mapManager.map, new com.google.android.gms.maps.model.LatLng(35.672, 139.765), 17f);
        // At zoom 17 around Ginza, Ramen Tokyo at (35.68, 139.77) lies outside the view, so its
        // marker must vanish. That shows markers follow the visible region.
        BackendTestServer.await(() -> drawnAt(activity, 35.68, 139.77) == null);
        // Panning at the same zoom, rather than zooming out, proves the pin returns because its
        // point came into view.
        jp.co.bralavel.app.pinnar.map.util.MapUtils.moveCamera(activity.mapManager.map, new com.google.android.gms.maps.model.LatLng(35.68, 139.77), 17f);
        BackendTestServer.await(() -> drawnAt(activity, 35.68, 139.77) != null);
        // a tap on the Ramen Tokyo pin, as the map reports it, opens the shop's detail
        activity.mapManager.map.delegate.markerClickListener.onMarkerClick(drawnAt(activity, 35.68, 139.77));
        // runUntilStarted runs the looper for up to 1 s and returns the next started intent. Its
        // component and extra show that the marker carried the shop id S1 through the tap.
        android.content.Intent next = StartHost.runUntilStarted(app, Duration.ofMillis(1000));
        assertEquals(ShopDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("S1", next.getStringExtra("EXTRA_SHOP_ID"));
    }

    @Test
    public void aTapOnTheFacilityPinOpensItIndoors() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MapActivity activity = openMap(app);
        // The wait is needed because the facility pin can come in after openMap's own wait, which
        // only requires some marker and the facility list.
        BackendTestServer.await(() -> drawnAt(activity, 35.681236, 139.767125) != null);
        // the group G1's pin opens its facility F1, with the indoor header, footer and floors
        activity.mapManager.map.delegate.markerClickListener.onMarkerClick(drawnAt(activity, 35.681236, 139.767125));
        // Switching to indoor mode animates the header and footer, so the looper runs 500 ms
        // before their visibility is checked.
        StartHost.idle(Duration.ofMillis(500));
        assertEquals(MapMode.INDOOR, activity.markerController.mapMode);
        assertEquals("F1", activity.mapState.selectedFacility.facilityId);
        assertTrue(activity.mapHeaderView.indoorHeader.isShown());
        assertTrue(!activity.mapHeaderView.outdoorHeader.isShown());
        assertTrue(activity.mapFooter.indoorView.isShown());
        // The floor list is filled from the facility's floors, so at least one row must exist once
        // F1 is selected.
        assertTrue("no floor rows", activity.floorLevelView.getChildCount() > 0);

        // its map archive is downloaded and unpacked and its spots are loaded: outside the mall
        // its default floor, 1F, is shown, with its tiles and its spots, the other floors' hidden
        assertEquals(510, activity.floorLevelView.getSelectedData().level);
        // shownAt uses a 1e-6 degree window and requires alpha above 0. A spot on a hidden floor
        // may still be in the marker list, but it is transparent or invisible and so counts as not
        // shown.
        BackendTestServer.await(() -> shownAt(activity, 35.681065, 139.766879) != null);
        assertNotNull("Information Desk (1F)", shownAt(activity, 35.681065, 139.7671));
        assertEquals(null, shownAt(activity, 35.68111, 139.767265)); // Sushi Marunouchi, B1
        assertEquals(null, shownAt(activity, 35.6812, 139.76699));   // Urban Wear, 2F
        com.google.android.gms.maps.model.LatLng mall = new com.google.android.gms.maps.model.LatLng(35.6812, 139.7671);
        // These lines use the standard Web Mercator tile formula at zoom 19, where n = 524288
        // tiles per side. For the mall at 139.7671 E, x = 319.7671 / 360 × 524288, about 465,700.
        // For 35.6812 N, y = (1 − ln(tan r + sec r) / π) / 2 × n, about 206,400.
        int n = 1 << 19;
        int x = (int) ((mall.longitude + 180) / 360 * n);
        double r = Math.toRadians(mall.latitude);
        int y = (int) ((1 - Math.log(Math.tan(r) + 1 / Math.cos(r)) / Math.PI) / 2 * n);
        // the indoor tile overlay is on the map, and the 1F tile there is where its provider reads
        // it (Fresco, which decodes it, has no native library here)
        assertEquals(activity.mapManager.indoorTileOptions, activity.mapManager.tileOverlay.delegate.options);
        // The path is built from the base path, facility F1, a fixed segment 1, level 510, zoom 19
        // and the x and y above. It checks that the unpacked archive put that tile file where the
        // overlay will look for it.
        assertTrue("no 1F tile", new java.io.File(TileBaseUrl.basePath + "F1/1/510/19/" + x + "/" + y + ".png").isFile());
    }

    /** The map's drawn and opaque marker at exactly that point. */
    private static mapsinternal.MarkerDelegate shownAt(MapActivity activity, double lat, double lng) {
        for (mapsinternal.MarkerDelegate marker : activity.mapManager.map.delegate.markers)
            if (!marker.removed && marker.visible && marker.alpha > 0 && Math.abs(marker.position.latitude - lat) < 1e-6
                    && Math.abs(marker.position.longitude - lng) < 1e-6)
                return marker;
        return null;
    }

    @Test
    public void theMyLocationButtonCentresTheMapOnTheGpsFix() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MapActivity activity = openMap(app);
        android.location.LocationManager platform =
                (android.location.LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        // Up to 100 rounds of 100 ms, each feeding one location, until the tracker publishes a
        // position to App.currentLatLng. The location is repeated because the first ones may
        // arrive before the tracker listens.
        for (int i = 0; i < 100 && jp.co.bralavel.app.pinnar.App.currentLatLng == null; i++) {
            simulateFix(platform);
            StartHost.idle(Duration.ofMillis(100));
        }
        assertNotNull("no position", jp.co.bralavel.app.pinnar.App.currentLatLng);
        // the user has dragged the map away
        jp.co.bralavel.app.pinnar.map.util.MapUtils.moveCamera(activity.mapManager.map,
                new com.google.android.gms.maps.model.LatLng(35.60, 139.60), 16f);
        StartHost.idle(Duration.ofMillis(300));
        // The drag is confirmed before the button is pressed, so the later jump back to 35.6812
        // can only come from the my-location button.
        assertEquals(35.60, activity.mapManager.map.getCameraPosition().target.latitude, 1e-4);
        activity.mapFooter.outdoorView.myLocationButton.performClick();
        // 1500 ms allows for the camera animation. The target must then equal the simulated
        // position (35.6812, 139.7671) within 1e-4 degrees.
        StartHost.idle(Duration.ofMillis(1500));
        com.google.android.gms.maps.model.LatLng target = activity.mapManager.map.getCameraPosition().target;
        assertEquals(35.6812, target.latitude, 1e-4);
        assertEquals(139.7671, target.longitude, 1e-4);
    }

    /** The main map as the app opens it, once its map is laid out and its first pins are in. */
    private static MapActivity openMap(Application app) throws Exception {
        // Permissions are granted and services made bindable before the activity is built, because
        // setup() runs onCreate and onResume. Those methods ask for location and bind services at
        // once.
        StartHost.grantAll(app);
        StartHost.bindableServices(app);
        MapActivity activity = Robolectric.buildActivity(MapActivity.class, MapActivity.createIntent(app))
                .setup().visible().get();
        // The facility list and a first marker both come from the backend. Tests that touch pins
        // or facilities rely on this wait, and on the 300 ms of idling after it for layout.
        BackendTestServer.await(() -> activity.mapState.facilityList != null
                && !activity.mapManager.map.delegate.markers.isEmpty());
        StartHost.idle(Duration.ofMillis(300));
        return activity;
    }

    private static String tapAndSeeStarted(Application app, android.view.View button) throws Exception {
        android.content.Intent next = tapAndSeeStartedIntent(app, button);
        // A null result means nothing started within the 1 s. Tests assert null for buttons that
        // act inside the map, such as search or indoor navi.
        return next == null ? null : next.getComponent().getClassName();
    }

    private static android.content.Intent tapAndSeeStartedIntent(Application app, android.view.View button) throws Exception {
        StartHost.tap(button);
        return StartHost.runUntilStarted(app, Duration.ofMillis(1000));
    }

    @Test
    public void theMapIsUnlockedAndEachHeaderButtonOpensWhatItIsFor() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MapActivity activity = openMap(app);
        // unlocked: the loading overlay is gone and the window takes touches; the footer shows
        assertEquals(android.view.View.GONE, activity.findViewById(jp.co.bralavel.app.pinnar.R.id.__loading).getVisibility());
        // A zero result means FLAG_NOT_TOUCHABLE is cleared, which the loading lock would
        // otherwise keep set.
        assertEquals(0, activity.getWindow().getAttributes().flags
                & android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        assertTrue(activity.mapFooter.isShown());
        assertTrue(activity.mapFooter.outdoorView.myLocationButton.getHeight() > 0);
        // its my-location button stands whole in the window, at the map's foot
        android.view.View myLocation = activity.mapFooter.outdoorView.myLocationButton;
        int[] at = new int[2];
        myLocation.getLocationInWindow(at);
        android.graphics.Rect shown = new android.graphics.Rect();
        assertTrue(myLocation.getGlobalVisibleRect(shown));
        // A visible rect as tall as the view means no part of the button is clipped by the window
        // or by a parent.
        assertEquals(myLocation.getHeight(), shown.height());
        int windowHeight = activity.getWindow().getDecorView().getHeight();
        // The button's top must lie in the lower third of the window and its bottom inside it. For
        // a 2000 px window, the top must be below 1333 px and the bottom at or above 2000.
        assertTrue(at[1] + " in " + windowHeight,
                at[1] > windowHeight * 2 / 3 && at[1] + myLocation.getHeight() <= windowHeight);

        jp.co.bralavel.app.pinnar.map.view.header.OutdoorHeaderView2 header =
                activity.mapHeaderView.outdoorHeader.normalView;
        assertEquals(jp.co.bralavel.app.pinnar.menu.MenuActivity.class.getName(), tapAndSeeStarted(app, header.menuButton));
        // logged out, my page asks for the login first and opens nothing else
        assertEquals(jp.co.bralavel.app.pinnar.account.AccountMenuActivity.class.getName(),
                tapAndSeeStarted(app, header.mypageButton));
        // After the login screen, nothing else is queued as started. So my page, when logged out,
        // opens only AccountMenuActivity.
        assertEquals(null, org.robolectric.Shadows.shadowOf(app).getNextStartedActivity());
        assertEquals(jp.co.bralavel.app.pinnar.scantext.TranslatorActivity.class.getName(),
                tapAndSeeStarted(app, header.scantextButton));
        assertEquals(jp.co.bralavel.app.pinnar.movie.MovieMainActivity.class.getName(),
                tapAndSeeStarted(app, header.movieButton));
        // the indoor navi button opens the facility sheet with the backend's facility groups
        assertEquals(null, tapAndSeeStarted(app, header.indoorNaviButton));
        StartHost.idle(Duration.ofMillis(500));
        assertTrue("facility sheet not open", activity.indoorNaviFacilitySheet.isShown());
        // Items of the sheet's list are pairs whose second value is a FacilityGroup, and the cast
        // states that. The first row must be the backend's group G1.
        assertEquals("G1", ((android.util.Pair<?, app.api.model.FacilityGroup>)
                activity.indoorNaviFacilitySheet.facilityList.items.get(0)).second.groupId);

        // logged in, my page opens the member's page
        BackendTestServer.logIn("demo@pinnar.example");
        header.mypageButton.performClick();
        assertEquals(jp.co.bralavel.app.pinnar.mypage.MyPageActivity.class.getName(),
                StartHost.runUntilStarted(app, Duration.ofMillis(1000)).getComponent().getClassName());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h1400dp") // a tall screen shows the home's list below its header
    public void theGroupsRowOpensTheChooserAndTheChosenFacilitysHome() throws Exception {
        // A group with two facilities shows a chooser dialog. Picking the second row and pressing
        // OK starts the facility home, which the test builds itself because Robolectric does not
        // launch started activities.
        Application app = RuntimeEnvironment.getApplication();
        MapActivity activity = openMap(app);
        assertEquals(null, tapAndSeeStarted(app, activity.mapHeaderView.outdoorHeader.normalView.indoorNaviButton));
        StartHost.idle(Duration.ofMillis(500));
        // the row of the group G1, of two facilities: the chooser, and its second, the annex
        android.widget.ListView rows = activity.indoorNaviFacilitySheet.facilityList;
        assertTrue(rows.getChildAt(0).isShown());
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        StartHost.idle(Duration.ofMillis(300));
        android.app.AlertDialog chooser = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(chooser.isShowing());
        // Position 1 in the chooser is the second facility, the annex. The home must then name it
        // "Station Annex" and list its content.
        chooser.getListView().performItemClick(chooser.getListView().getChildAt(1), 1, 1);
        android.content.Intent next = tapAndSeeStartedIntent(app, chooser.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        jp.co.bralavel.app.pinnar.map.newindoor.IndoorIntroMainActivity home = Robolectric.buildActivity(
                jp.co.bralavel.app.pinnar.map.newindoor.IndoorIntroMainActivity.class, next).setup().visible().get();
        // The home loads its detail from the backend, so the test waits both for the model and for
        // the event text to appear on screen.
        BackendTestServer.await(() -> home.facilityDetail != null && StartHost.texts(home).contains("Annex Book Fair"));
        assertEquals("Station Annex", home.facilityDetail.facilityName);
    }

    @Test
    public void aPinStillOpensItsShopAfterSearchIsOpenedAndClosed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MapActivity activity = openMap(app);
        BackendTestServer.await(() -> drawnAt(activity, 35.68, 139.77) != null);
        // The search button opens the search header in place, so nothing starts. The query is then
        // submitted through the editor action, as the keyboard's search key does.
        assertEquals(null, tapAndSeeStarted(app, activity.mapHeaderView.outdoorHeader.normalView.searchButton));
        android.widget.EditText field = activity.mapHeaderView.outdoorHeader.searchView.searchEditText.keywordEdit;
        field.setText("ramen");
        field.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        BackendTestServer.await(() -> activity.searchResultView.isShown());
        assertEquals(null, tapAndSeeStarted(app, activity.mapHeaderView.outdoorHeader.searchView.closeButton));
        StartHost.idle(Duration.ofMillis(500));
        // the closed search leaves no row over the map
        assertTrue(!activity.searchResultView.isShown());
        // After search is closed, the pin tap must still reach the marker listener and open the
        // shop. That shows the result view no longer sits over the map.
        activity.mapManager.map.delegate.markerClickListener.onMarkerClick(drawnAt(activity, 35.68, 139.77));
        assertEquals(ShopDetailActivity.class.getName(),
                StartHost.runUntilStarted(app, Duration.ofMillis(1000)).getComponent().getClassName());
        // nor over a facility's floors: its top floor, 2, is tapped
        activity.mapManager.map.delegate.markerClickListener.onMarkerClick(shownAt(activity, 35.681236, 139.767125));
        BackendTestServer.await(() -> activity.floorLevelView.getChildCount() > 0 && !activity.isProgressShowing());
        StartHost.idle(Duration.ofMillis(500));
        // Floor rows are ordered top floor first, so child 0 is floor "2". Selecting it moves the
        // selected level to 520.
        FloorLevelView.FloorRowView top = (FloorLevelView.FloorRowView) activity.floorLevelView.getChildAt(0);
        assertEquals("2", top.label.getText().toString());
        StartHost.tap(top);
        assertEquals(520, activity.floorLevelView.getSelectedData().level);
    }

    @Test
    @org.robolectric.annotation.Config(shadows = AddressGeocoder.class)
    public void theSmallHeadersButtonsShowAndItsMenuOpensTheMenu() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MapActivity activity = openMap(app);
        // a place picked by a long press turns the header small
        activity.mapManager.map.delegate.mapLongClickListener.onMapLongClick(
                new com.google.android.gms.maps.model.LatLng(35.675, 139.76));
        BackendTestServer.await(() -> activity.mapHeaderView.getState()
                == jp.co.bralavel.app.pinnar.map.view.header.MapHeaderView.HeaderState.SMALL);
        StartHost.idle(Duration.ofMillis(500));
        jp.co.bralavel.app.pinnar.map.view.header.SmallHeaderView small = activity.mapHeaderView.outdoorHeader.spotDetailView;
        for (android.view.View button : new android.view.View[] {small.logoImage, small.expandButton, small.mypageButton})
            assertTrue(button + " not shown", button.isShown() && button.getHeight() > 0 && button.getAlpha() == 1f);
        assertEquals(jp.co.bralavel.app.pinnar.menu.MenuActivity.class.getName(), tapAndSeeStarted(app, small.menuButton));
        // its my page asks for the login (logged out), as the normal header's does
        assertEquals(jp.co.bralavel.app.pinnar.account.AccountMenuActivity.class.getName(), tapAndSeeStarted(app, small.mypageButton));
        // a tap on the map lets the place go; a long press picks it again
        activity.mapManager.map.delegate.mapClickListener.onMapClick(new com.google.android.gms.maps.model.LatLng(35.676, 139.76));
        StartHost.idle(Duration.ofMillis(500));
        assertEquals(jp.co.bralavel.app.pinnar.map.view.header.MapHeaderView.HeaderState.NORMAL, activity.mapHeaderView.getState());
        assertEquals(jp.co.bralavel.app.pinnar.map.view.footer.MapFooterView.FooterState.NORMAL, activity.mapFooter.getState());
        activity.mapManager.map.delegate.mapLongClickListener.onMapLongClick(new com.google.android.gms.maps.model.LatLng(35.675, 139.76));
        BackendTestServer.await(() -> activity.mapHeaderView.getState()
                == jp.co.bralavel.app.pinnar.map.view.header.MapHeaderView.HeaderState.SMALL);
        StartHost.idle(Duration.ofMillis(500));
        // expanded again and then searched, the small header is gone and leaves the search header alone
        assertEquals(null, tapAndSeeStarted(app, (android.view.View) small.logoImage.getParent()));
        StartHost.idle(Duration.ofMillis(500));
        assertEquals(null, tapAndSeeStarted(app, activity.mapHeaderView.outdoorHeader.normalView.searchButton));
        StartHost.idle(Duration.ofMillis(500));
        assertTrue(activity.mapHeaderView.outdoorHeader.searchView.closeButton.isShown());
        assertTrue(!small.menuButton.isShown() && !small.mypageButton.isShown());
    }

    @Test
    public void aFacilityOpensIndoorsWithItsParkingAndFloors() throws Exception {
        // the backend stand-in's facility F1 (Station City Mall): its parking lot, its floors
        Application app = RuntimeEnvironment.getApplication();
        StartHost.grantAll(app);
        StartHost.bindableServices(app);
        MapActivity activity = Robolectric.buildActivity(MapActivity.class, MapActivity.createIntent(app))
                .setup().visible().get();

        PinnarClusterItem pin = null;
        // Polls for up to 10 s. The loop keeps the last NORMAL item found and waits for the
        // facility list too, because openIndoorFacility below needs that list.
        for (int i = 0; i < 100 && (pin == null || activity.mapState.facilityList == null); i++) {
            StartHost.idle(Duration.ofMillis(100));
            for (PinnarClusterItem item : activity.markerController.findItems(MarkerManager.MarkerType.NORMAL))
                pin = item;
        }
        assertNotNull("no marker", pin);
        assertNotNull("no facility list", activity.mapState.facilityList);
        // select the marker as a tap on it does, then ask the way there
        activity.markerController.itemListener.onClusterItemClick(pin);
        StartHost.idle(Duration.ofMillis(500));
        activity.onNavigateToMarker(pin.markerState);
        StartHost.idle(Duration.ofMillis(1000));
        activity.clearRoute();
        StartHost.idle(Duration.ofMillis(200));

        // (the spots of an earlier opening are forgotten: this opening loads them again)
        activity.mapState.favorites = null;
        activity.openIndoorFacility("F1", null);
        BackendTestServer.await(() -> !activity.markerController.overlayGroups.isEmpty());
        assertEquals(MapMode.INDOOR, activity.markerController.mapMode);
        // overlayGroups holds the indoor overlays per facility. Its first group naming F1 confirms
        // that the opened facility's parking overlays were added.
        assertEquals("F1", activity.markerController.overlayGroups.get(0).facilityId);

        FloorLevelView floors = activity.floorLevelView;
        StartHost.idle(Duration.ofMillis(300));
        assertTrue("no floor rows", floors.getChildCount() > 0);
        FloorLevelView.FloorRowView row = (FloorLevelView.FloorRowView) floors.getChildAt(0);
        row.performClick();
        StartHost.idle(Duration.ofMillis(500));
        // Clicking a floor row must hand its floor to the marker controller, which filters indoor
        // markers by it.
        assertEquals(row.floor, activity.markerController.floorLevel);

        // (the screen is locked while the facility's map and spots load)
        BackendTestServer.await(() -> activity.mapState.favorites != null && activity.findViewById(
                jp.co.bralavel.app.pinnar.R.id.__loading).getVisibility() != android.view.View.VISIBLE);
        // Switching back to outdoor is only tried once the loading lock has lifted. Otherwise the
        // switch could run while the indoor loads are still going.
        activity.switchToOutdoor();
        StartHost.idle(Duration.ofMillis(300));
        assertEquals(MapMode.OUTDOOR, activity.markerController.mapMode);
    }

    @Test
    public void bothParkingLotsOfAFacilityAreDrawnWhenItOpensIndoors() throws Exception {
        // the backend's F1 with a second parking lot east of its first, from a stand-in holding it
        JSONObject data = new JSONObject(java.nio.file.Files.readString(java.nio.file.Path.of(BackendServer.DEFAULT_DATA)));
        // The first parking is copied through toString and parsed again, so the put calls change
        // only the copy and not the entry that stays in the data.
        JSONObject second = new JSONObject(data.getJSONArray("parkings").getJSONObject(0).toString())
                .put("parkingId", 2).put("parkingName", "Mall Parking P2")
                .put("polygonLocation", new JSONArray("[35.68122,139.7671,35.68136,139.7671,35.68136,139.7673,35.68122,139.7673]"));
        second.getJSONArray("areaInfo").getJSONObject(0).put("areaId", 2).put("areaName", "B")
                .put("areaPolygon", new JSONArray("[35.68122,139.7671,35.68136,139.7671,35.68136,139.7672,35.68122,139.7672]"));
        // A second parking is appended to the parkings array, so the backend now answers with two
        // lots for F1.
        data.getJSONArray("parkings").put(second);
        BackendServer backend = new BackendServer(data);
        backend.listen(0);
        // Pointing the app's base URL at this backend, before openMap, makes every request of the
        // test go to the data with the extra lot.
        VolleyRequests.backendBaseUrl = backend.baseUrl();
        try {
            Application app = RuntimeEnvironment.getApplication();
            MapActivity activity = openMap(app);
            BackendTestServer.await(() -> drawnAt(activity, 35.681236, 139.767125) != null);
            // the group G1's pin opens F1 indoors: each lot's outline and its area are on the map
            activity.mapManager.map.delegate.markerClickListener.onMarkerClick(drawnAt(activity, 35.681236, 139.767125));
            BackendTestServer.await(() -> !activity.markerController.overlayGroups.isEmpty());
            StartHost.idle(Duration.ofMillis(500));
            java.util.List<Double> drawn = new java.util.ArrayList<>();
            // Only polygons of F1's group that are still in the map delegate's polygon list count.
            // Each contributes the longitude of its first point, in group and overlay order.
            for (MarkerManager.OverlayGroup group : activity.markerController.overlayGroups)
                for (mapsmodel.PolygonMarker polygon : group.overlays)
                    if ("F1".equals(group.facilityId) && activity.mapManager.map.delegate.polygons.contains(polygon.delegate))
                        drawn.add(polygon.delegate.points.get(0).longitude);
            // Two polygons start at 139.7668: the first lot's outline and area, from the default
            // data. Two start at 139.7671: the second lot's outline and area, from the arrays
            // built above. So both lots and both areas are drawn.
            assertEquals(java.util.List.of(139.7668, 139.7668, 139.7671, 139.7671), drawn);
        } finally {
            backend.stop();
        }
    }

    @Test
    public void askingTheWayToACouponPinDrawsTheWalkingRoute() throws Exception {
        // the route comes from the backend stand-in's directions answer (maps.googleapis.com)
        Application app = RuntimeEnvironment.getApplication();
        StartHost.grantAll(app);
        StartHost.bindableServices(app);
        MapActivity activity = Robolectric.buildActivity(MapActivity.class, MapActivity.createIntent(app))
                .setup().visible().get();
        // the splash starts the position tracker before the map opens (SplashActivity)
        jp.co.bralavel.app.pinnar.map.util.LocationTracker.Holder.INSTANCE.start(app);
        android.location.LocationManager platform =
                (android.location.LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        PinnarClusterItem pin = null;
        // Each round feeds a location and looks for the Ramen Tokyo marker by its place name. The
        // loop needs both, because the route starts at the current position.
        for (int i = 0; i < 100 && (pin == null || jp.co.bralavel.app.pinnar.App.currentLatLng == null); i++) {
            simulateFix(platform);
            StartHost.idle(Duration.ofMillis(100));
            for (PinnarClusterItem item : activity.markerController.findItems(MarkerManager.MarkerType.NORMAL))
                if ("Ramen Tokyo".equals(item.markerState.placeData.name))
                    pin = item;
        }
        assertNotNull("no marker", pin);
        assertNotNull("no position", jp.co.bralavel.app.pinnar.App.currentLatLng);
        activity.markerController.itemListener.onClusterItemClick(pin);
        StartHost.idle(Duration.ofMillis(500));
        activity.onNavigateToMarker(pin.markerState);
        java.util.List<?> polylines = activity.mapManager.map.delegate.polylines;
        // Locations keep coming while waiting, because the route request may wait for a position
        // from the tracker. Each round idles 200 ms, for up to 20 s in all.
        for (int i = 0; i < 100 && activity.markerController.directionsPolyline == null; i++) {
            simulateFix(platform);
            StartHost.idle(Duration.ofMillis(200));
        }
        jp.co.bralavel.app.pinnar.map.util.NavigationManager nm = jp.co.bralavel.app.pinnar.map.util.NavigationManager.NavigationHolder.INSTANCE;
        assertNotNull("no route drawn", activity.markerController.directionsPolyline);
        assertTrue("no polyline on the map", !polylines.isEmpty());
        // one straight walking step from the position to the pin, about 290 m
        jp.co.bralavel.app.pinnar.common.googleapi.model.DirectionsData route =
                jp.co.bralavel.app.pinnar.map.util.NavigationManager.NavigationHolder.INSTANCE.route;
        // A single step with two points is a straight line from start to end. The 200 to 400 m
        // range allows for rounding around the expected 290 m.
        assertEquals(2, route.steps.get(0).points.size());
        assertTrue("distance " + route.distance, route.distance > 200 && route.distance < 400);
    }

    @Test
    public void goHereWalksToAShopToArrivalAndTheCloseButtonEndsItThenTheCarIconDrivesToAnother() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartHost.grantAll(app);
        StartHost.bindableServices(app);
        android.location.LocationManager platform =
                (android.location.LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        jp.co.bralavel.app.pinnar.map.util.NavigationManager nm =
                jp.co.bralavel.app.pinnar.map.util.NavigationManager.NavigationHolder.INSTANCE;
        org.robolectric.android.controller.ActivityController<MapActivity> mapScreen = null;
        // Both shops go through the same map. The first round builds the map from the detail's
        // intent, and the second delivers the new intent to that same activity.
        for (String shopId : new String[] {"S1", "S2"}) {
            ShopDetailActivity detail = Robolectric.buildActivity(ShopDetailActivity.class,
                    new android.content.Intent(app, ShopDetailActivity.class).putExtra("EXTRA_SHOP_ID", shopId)).setup().get();
            // The Go button needs the shop's data to say where to go, so the detail must have
            // loaded it first.
            BackendTestServer.await(() -> detail.shopData != null);
            detail.shopContentView.goButton.performClick();
            android.content.Intent next = org.robolectric.Shadows.shadowOf(detail).getNextStartedActivity();
            assertEquals(MapActivity.class.getName(), next.getComponent().getClassName());
            // the one map (CLEAR_TOP): S2's way is asked on the map that guided to S1
            if (mapScreen == null)
                mapScreen = Robolectric.buildActivity(MapActivity.class, next).setup().visible();
            else
                mapScreen.newIntent(next);
            MapActivity map = mapScreen.get();
            // Every wait round feeds the user's position, because the navigation footer and the
            // route both need a current location.
            Runnable atStart = () -> simulateFix(platform, 35.6812, 139.7671);
            until(() -> map.mapFooter.getState() == jp.co.bralavel.app.pinnar.map.view.footer.MapFooterView.FooterState.NAVI_PREPARE, atStart);
            assertEquals(detail.shopData.shopName, map.mapHeaderView.outdoorHeader.naviView.titleView.getText().toString());
            // In NAVI_PREPARE the target is set but no route is drawn yet. The route only appears
            // after Start is pressed.
            assertEquals(null, map.markerController.directionsPolyline);

            // Start walks, as the selected icon says; S2's route goes by the car icon
            boolean walk = "S1".equals(shopId);
            StartHost.idle(Duration.ofMillis(600)); // the footer's slide
            StartHost.seen(map.mapFooter.outdoorView.naviView.walkingIcon);
            // The walking icon is selected by default, so only the driving round taps the car icon
            // before Start.
            if (!walk)
                StartHost.tap(map.mapFooter.outdoorView.naviView.drivingIcon);
            StartHost.tap(map.mapFooter.outdoorView.naviStartButton);
            until(() -> map.markerController.directionsPolyline != null, atStart);
            assertEquals(walk ? NavigationManager.NaviMode.WALKING : NavigationManager.NaviMode.DRIVING, nm.mNaviMode);
            // metres a second: driving is faster than walking
            double speed = nm.route.distance / (double) nm.route.duration;
            // The limits separate the two modes clearly, so a walking route requested as driving,
            // or the reverse, fails here.
            assertTrue("speed " + speed, walk ? speed < 2 : speed > 5);
            PlaceData target = map.naviTarget;
            if (walk) {
                // the footer's AR button opens the AR guidance to the same place
                StartHost.tap(map.mapFooter.outdoorView.arButton);
                android.content.Intent ar = org.robolectric.Shadows.shadowOf(map).getNextStartedActivity();
                assertEquals(ArActivity.class.getName(), ar.getComponent().getClassName());
                assertEquals(target.name, ((PlaceData) ar.getSerializableExtra("EXTRA_PLACEDATA")).name);
                seeTheArGuidance(mapScreen, ar, target, platform);
            } else
                assertTrue(!map.mapFooter.outdoorView.arButton.isShown());

            // Closing must clear the polyline, the target and the NAVI header. Otherwise the
            // second shop would start from a half-ended navigation.
            map.mapHeaderView.outdoorHeader.naviView.closeView.performClick();
            StartHost.idle(Duration.ofMillis(300));
            assertEquals(null, map.markerController.directionsPolyline);
            assertEquals(null, map.naviTarget);
            assertEquals(jp.co.bralavel.app.pinnar.map.view.header.MapHeaderView.HeaderState.NORMAL, map.mapHeaderView.getState());
        }
    }

    /** The AR guidance as the map's AR button opens it: its destination, its caution, its route and steps, the walk to arrival. */
    private static void seeTheArGuidance(org.robolectric.android.controller.ActivityController<MapActivity> mapScreen,
            android.content.Intent intent, PlaceData target, android.location.LocationManager platform) throws Exception {
        // Resetting the accepted flag makes the AR screen show its caution dialog again. The test
        // later checks that pressing "understood" sets it.
        jp.co.bralavel.app.pinnar.App.naviCautionAccepted = false;
        // The map is paused first, as it would be when the AR activity comes on top. After the AR
        // screen is destroyed, it is resumed at the end.
        mapScreen.pause();
        Application app = RuntimeEnvironment.getApplication();
        // The camera is denied first, so the AR screen's first start must request it. It must do
        // so without showing the dialog that sends the user to settings.
        org.robolectric.Shadows.shadowOf(app).denyPermissions(android.Manifest.permission.CAMERA);
        org.robolectric.android.controller.ActivityController<ArActivity> controller =
                Robolectric.buildActivity(ArActivity.class, intent).setup().visible();
        ArActivity ar = controller.get();
        // its first use asks for the camera, with no settings dialog; granted, the guidance shows
        StartHost.idle(Duration.ofMillis(300));
        assertTrue(java.util.Arrays.asList(org.robolectric.Shadows.shadowOf(ar).getLastRequestedPermission()
                .requestedPermissions).contains(android.Manifest.permission.CAMERA));
        assertTrue(!StartHost.texts(ar).contains(ar.getString(jp.co.bralavel.app.pinnar.R.string.messagedialog_require_camera_permission)));
        org.robolectric.Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA);
        // A pause and resume lets the screen see the newly granted permission. It then starts the
        // guidance, and locations are fed until a dialog, the caution, appears (at most 50 rounds
        // of 200 ms).
        controller.pause().resume();
        for (int i = 0; i < 50 && StartHost.dialogs(ar).isEmpty(); i++) {
            simulateFix(platform, 35.6812, 139.7671);
            StartHost.idle(Duration.ofMillis(200));
        }
        assertEquals(target.name, ar.headerView.outdoorHeader.naviView.titleView.getText().toString());
        assertTrue("no caution", ar.isDialogShown(jp.co.bralavel.app.pinnar.map.ArCautionDialog.class));
        assertTrue("footer not shown", ar.footerView.isShown() && ar.footerView.outdoorView.isShown());
        assertEquals(jp.co.bralavel.app.pinnar.map.view.footer.MapFooterView.FooterState.NAVI_WALKING, ar.footerView.getState());
        assertNotNull("no route in the AR view", ar.routeController.routeNodes);
        assertTrue("no step in the footer", ar.footerView.outdoorView.naviView.isShown()
                && ar.footerView.outdoorView.naviView.instructions1Text.getText().length() > 0);
        assertTrue("the AR screen closed itself", !ar.isFinishing());
        // the caution's button: understood, the guidance goes on
        StartHost.tap(StartHost.dialogs(ar).get(0).getDialog().findViewById(jp.co.bralavel.app.pinnar.R.id.understood));
        assertTrue(jp.co.bralavel.app.pinnar.App.naviCautionAccepted);
        assertTrue(StartHost.dialogs(ar).isEmpty() && !ar.isFinishing());
        // walk the route to the shop with the AR screen shown: its header's distance lowers, then it arrives
        android.widget.TextView distance = ar.headerView.outdoorHeader.naviView.distanceView;
        // Every non-digit is removed from the distance text, so "290 m" reads as 290. The value
        // read at step 8 must be smaller.
        int first = Integer.parseInt(distance.getText().toString().replaceAll("\\D", ""));
        NavigationManager nm = NavigationManager.NavigationHolder.INSTANCE;
        for (int i = 1; i <= 40 && !nm.mArrived; i++) {
            // f grows by 1/30 each step and stops at 1. Step 15 puts the user halfway, and steps
            // 30 to 40 hold them at the target until arrival is detected.
            double f = Math.min(1.0, i / 30.0);
            simulateFix(platform, 35.6812 + (target.lat - 35.6812) * f, 139.7671 + (target.lng - 139.7671) * f);
            // Each step idles 1100 ms, a little over a second, so the tracker is likely to accept
            // each new location rather than drop it as too soon.
            StartHost.idle(Duration.ofMillis(1100));
            if (i == 8)
                assertTrue(first + " then " + distance.getText(), Integer.parseInt(distance.getText().toString().replaceAll("\\D", "")) < first);
        }
        assertTrue("not arrived at " + target.name, nm.mArrived);
        assertTrue(StartHost.texts(ar).contains(ar.getString(jp.co.bralavel.app.pinnar.R.string.messagedialog_arrived_destination)));
        // The AR activity is fully torn down and the map resumed, so the next shop's round works
        // on a resumed map.
        controller.pause().stop().destroy();
        mapScreen.resume();
    }

    @Test
    public void anIndoorSpotOpenedByItsIdShowsItsDetail() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartHost.grantAll(app);
        StartHost.bindableServices(app);
        org.robolectric.android.controller.ActivityController<MapActivity> controller = Robolectric.buildActivity(MapActivity.class,
                MapActivity.createIntent(app).putExtra("EXTRA_INDOOR_EC", "102,Sushi Marunouchi")).setup().visible();
        MapActivity map = controller.get();
        android.content.Intent next = null;
        // Polls the map's started activities for up to 10 s, because the detail is only started
        // after the map has loaded what it needs.
        for (int i = 0; i < 100 && next == null; i++) {
            StartHost.idle(Duration.ofMillis(100));
            next = org.robolectric.Shadows.shadowOf(map).getNextStartedActivity();
        }
        assertEquals(IndoorSpotDetailActivity.class.getName(), next.getComponent().getClassName());
        IndoorSpotDetailActivity detail = Robolectric.buildActivity(IndoorSpotDetailActivity.class, next).setup().get();
        BackendTestServer.await(() -> detail.placeData != null);
        assertEquals("Sushi Marunouchi", detail.placeData.name);
        assertEquals(490, detail.placeData.floorLevel.level);

        // its "go here" hands the spot to the map (the one map, CLEAR_TOP): the outdoor map opens
        // the spot's facility indoors on the spot's floor and routes to it
        BackendTestServer.await(() -> map.mapState.facilityList != null);
        detail.shopContentView.goButton.performClick();
        android.content.Intent back = org.robolectric.Shadows.shadowOf(detail).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), back.getComponent().getClassName());
        controller.newIntent(back);
        BackendTestServer.await(() -> map.naviTarget != null);
        // The handed-back spot makes the map go indoors on F1, select the spot's floor 490, and
        // enter NAVI with the spot as target.
        assertEquals(MapMode.INDOOR, map.mapMode);
        assertEquals("F1", map.mapState.selectedFacility.facilityId);
        assertEquals(490, map.floorLevelView.getSelectedData().level);
        assertEquals("102", map.naviTarget.place_id);
        assertEquals(jp.co.bralavel.app.pinnar.map.view.header.MapHeaderView.HeaderState.NAVI, map.mapHeaderView.getState());
    }

    /** Runs the main looper, doing each step, until the condition holds (20 s at most). */
    private static void until(java.util.function.BooleanSupplier done, Runnable each) throws InterruptedException {
        // The step runs before each 200 ms idle, so a condition that needs input, such as a
        // location, gets it before each check. The final assert checks once more after the last
        // idle.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            each.run();
            StartHost.idle(Duration.ofMillis(200));
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private static void simulateFix(android.location.LocationManager platform, double lat, double lng) {
        android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        // Accuracy of 5 m makes the reading precise enough for any accuracy check the tracker
        // applies.
        fix.setAccuracy(5);
        // Wall time and elapsed-realtime are both stamped from the current clocks, so the
        // reading's age is near zero rather than counted from the epoch or from boot.
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        org.robolectric.Shadows.shadowOf(platform).simulateLocation(fix);
    }

    private static void simulateFix(android.location.LocationManager platform) {
        // Every test that needs a position without choosing one places the user at (35.6812,
        // 139.7671). The my-location test expects the camera there, and the AR walk starts from
        // there.
        simulateFix(platform, 35.6812, 139.7671);
    }

    /** The platform geocoder of the host knows no places: this one knows every point's address. */
    @org.robolectric.annotation.Implements(android.location.Geocoder.class)
    public static class AddressGeocoder {
        /**
         * Reporting the geocoder as present lets the app take the geocoding path at all.
         */
        @org.robolectric.annotation.Implementation
        protected static boolean isPresent() {
            return true;
        }

        @org.robolectric.annotation.Implementation
        protected java.util.List<android.location.Address> getFromLocation(double lat, double lng, int max) {
            android.location.Address address = new android.location.Address(java.util.Locale.JAPAN);
            address.setAddressLine(0, "1-1 Marunouchi, Chiyoda-ku, Tokyo");
            address.setLatitude(lat);
            address.setLongitude(lng);
            return java.util.List.of(address);
        }
    }

    @Test
    @org.robolectric.annotation.Config(shadows = AddressGeocoder.class)
    public void theTutorialWalksItsStepsToTheArTutorial() throws Exception {
        // The tutorial must go STEP1 to STEP4 in order: the next button, a long press that adds a
        // marker, a tap on that marker, and then the AR arrow, which starts TutorialArActivity.
        Application app = RuntimeEnvironment.getApplication();
        StartHost.grantAll(app);
        StartHost.bindableServices(app);
        TutorialMapActivity activity = Robolectric.buildActivity(TutorialMapActivity.class,
                new android.content.Intent(app, TutorialMapActivity.class)).setup().visible().get();
        StartHost.idle(Duration.ofMillis(1000));
        assertEquals(TutorialMapActivity.Step.STEP1, activity.currentStep);
        activity.stepOneNextButton.performClick();
        StartHost.idle(Duration.ofMillis(500));
        assertEquals(TutorialMapActivity.Step.STEP2, activity.currentStep);
        activity.mapManager.map.delegate.mapLongClickListener.onMapLongClick(
                new com.google.android.gms.maps.model.LatLng(35.68, 139.76));
        StartHost.idle(Duration.ofMillis(1500));
        BackendTestServer.await(() -> activity.currentStep == TutorialMapActivity.Step.STEP3);
        PinnarClusterItem target = null;
        // The last NORMAL item is taken. After the long press at (35.68, 139.76), that is the
        // marker the press added.
        for (PinnarClusterItem item : activity.markerController.findItems(MarkerManager.MarkerType.NORMAL))
            target = item;
        assertNotNull("no marker at the long press", target);
        activity.markerController.itemListener.onClusterItemClick(target);
        StartHost.idle(Duration.ofMillis(500));
        assertEquals(TutorialMapActivity.Step.STEP4, activity.currentStep);
        activity.arArrowImage.performClick();
        StartHost.idle(Duration.ofMillis(500));
        android.content.Intent next = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(TutorialArActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aTextFromTheTranslatorIsSearchedOnTheMap() throws Exception {
        // as the translator's header button sends it (TranslatorActivityTest)
        Application app = RuntimeEnvironment.getApplication();
        StartHost.grantAll(app);
        StartHost.bindableServices(app);
        MapActivity activity = Robolectric.buildActivity(MapActivity.class, MapActivity.createIntent(app)
                .putExtra("EXTRA_SCANTEXTDATA", new model.TextValue("\u3000Ramen\nTokyo "))).setup().visible().get();

        // Polls for up to 10 s, because the keyword is set only after the map has handled the
        // incoming text.
        for (int i = 0; i < 100 && activity.searchKeyword.isEmpty(); i++)
            StartHost.idle(Duration.ofMillis(100));

        assertEquals("Ramen Tokyo", activity.searchKeyword);
    }

    /** The map opened indoors on the facility F1 by a tap on its group's pin, its parking lot drawn. */
    private static MapActivity openFacility(Application app) throws Exception {
        MapActivity activity = openMap(app);
        BackendTestServer.await(() -> drawnAt(activity, 35.681236, 139.767125) != null);
        activity.mapManager.map.delegate.markerClickListener.onMarkerClick(drawnAt(activity, 35.681236, 139.767125));
        // Non-empty overlay groups mean the facility is open indoors with its parking overlays.
        // Tests using this helper can then open the parking menu from the indoor footer.
        BackendTestServer.await(() -> !activity.markerController.overlayGroups.isEmpty());
        StartHost.idle(Duration.ofMillis(300));
        return activity;
    }

    /** The indoor footer's car button, then the parking menu's button of that id. */
    private static void tapInParkingMenu(MapActivity map, int buttonId) throws Exception {
        StartHost.tap(map.mapFooter.indoorView.myCarIcon);
        // The parking menu is assumed to be the only dialog showing. The helper takes the first
        // one and taps the requested button in it.
        android.app.Dialog menu = StartHost.dialogs(map).get(0).getDialog();
        StartHost.tap(menu.findViewById(buttonId));
    }

    /** The parking screen as the parking menu's register button opens it, its dialog answered by that button. */
    private static jp.co.bralavel.app.pinnar.map.newindoor.IndoorParkingActivity openParking(Application app, MapActivity map, int button) throws Exception {
        tapInParkingMenu(map, jp.co.bralavel.app.pinnar.R.id.parking_register);
        android.content.Intent next = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(jp.co.bralavel.app.pinnar.map.newindoor.IndoorParkingActivity.class.getName(), next.getComponent().getClassName());
        jp.co.bralavel.app.pinnar.map.newindoor.IndoorParkingActivity parking = Robolectric.buildActivity(
                jp.co.bralavel.app.pinnar.map.newindoor.IndoorParkingActivity.class, next).setup().visible().get();
        // with no spot registered yet, away from a parking place, its dialog comes first and says why
        StartHost.idle(Duration.ofMillis(300));
        // The dialog's text must be the registration message before either button is pressed.
        // After the tap, no dialog may remain.
        assertTrue(StartHost.texts(parking).contains(parking.getString(jp.co.bralavel.app.pinnar.R.string.indoorregist_message)));
        StartHost.tap(StartHost.dialogs(parking).get(0).getDialog().findViewById(button));
        assertTrue(StartHost.dialogs(parking).isEmpty());
        return parking;
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp") // a phone's height shows the parking screen's Register button
    public void theCarIsParkedInTheChosenPlaceShownOnTheMapRoutedToAndCleared() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Logging in comes first, because registering a parking spot is refused when logged out,
        // as the next test shows.
        BackendTestServer.logIn("demo@pinnar.example");
        MapActivity map = openFacility(app);
        // the dialog's Go back leaves the parking screen, its OK stays on it
        assertTrue(openParking(app, map, jp.co.bralavel.app.pinnar.R.id.notnow).isFinishing());
        jp.co.bralavel.app.pinnar.map.newindoor.IndoorParkingActivity parking = openParking(app, map, jp.co.bralavel.app.pinnar.R.id.accept);
        assertTrue(StartHost.texts(parking).contains("Station City Mall"));
        // the lot, its area and its floor, as the backend's parking list gives them
        assertEquals("Mall Parking P1", parking.binding.parkingSpinner.getSelectedItem());
        // The first area is selected explicitly, so the stored area name does not depend on the
        // spinner's starting position.
        parking.binding.areaSpinner.setSelection(0);
        assertEquals("A", parking.binding.areaSpinner.getSelectedItem());
        assertEquals("B1", parking.binding.floorSpinner.getSelectedItem());
        StartHost.tap(parking.binding.spotRegist);
        android.content.Intent back = StartHost.runUntilStarted(app, Duration.ofMillis(3000));
        assertEquals(MapActivity.class.getName(), back.getComponent().getClassName());
        // The last stored favorite is the one just registered. Its facility, lot, area and floor
        // must match the spinners.
        org.json.JSONObject stored = servers.backend.stored("favorites").getJSONObject(servers.backend.stored("favorites").length() - 1);
        assertEquals("F1", stored.getString("facilityId"));
        assertEquals("Mall Parking P1", stored.getString("parkingName"));
        assertEquals("A", stored.getString("areaName"));
        assertEquals("B1", stored.getString("floorName"));
        // at the chosen area's centre, not where the user is
        assertEquals(35.68129, stored.getDouble("latitude"), 1e-5);

        // back on the map: the car's marker at its place
        map.onNewIntent(back);
        BackendTestServer.await(() -> map.mapState.parking != null);
        StartHost.idle(Duration.ofMillis(300));
        assertNotNull("no parking marker", shownAt(map, 35.68129, 139.76685));
        // Exactly one PARKING item shows the car marker was added once, even though the map may
        // reload favorites.
        assertTrue(map.markerController.findItems(MarkerManager.MarkerType.PARKING).size() == 1);

        // the menu's route button asks the way there
        tapInParkingMenu(map, jp.co.bralavel.app.pinnar.R.id.parking_route);
        android.content.Intent route = StartHost.runUntilStarted(app, Duration.ofMillis(1000));
        // The route button's intent is also delivered by hand. It must set the lot, area and floor
        // as the target's name and start indoor walking navigation.
        map.onNewIntent(route);
        StartHost.idle(Duration.ofMillis(500));
        assertEquals("Mall Parking P1 - A - B1", map.naviTarget.name);
        assertEquals(jp.co.bralavel.app.pinnar.map.view.footer.MapFooterView.FooterState.NAVI_WALKING, map.mapFooter.indoorView.state);

        // and its delete button clears it
        map.clearRoute();
        tapInParkingMenu(map, jp.co.bralavel.app.pinnar.R.id.parking_delete);
        android.content.Intent cleared = StartHost.runUntilStarted(app, Duration.ofMillis(3000));
        map.onNewIntent(cleared);
        StartHost.idle(Duration.ofMillis(300));
        assertEquals(null, map.mapState.parking);
        assertEquals(0, map.markerController.findItems(MarkerManager.MarkerType.PARKING).size());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp") // a phone's height shows the parking screen's Register button
    public void parkingLoggedOutIsRefusedWithAMessage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Logged out, the register button reaches the backend, which refuses. The refusal's
        // message must show in a dialog and nothing may be stored.
        MapActivity map = openFacility(app);
        jp.co.bralavel.app.pinnar.map.newindoor.IndoorParkingActivity parking = openParking(app, map, jp.co.bralavel.app.pinnar.R.id.accept);
        StartHost.tap(parking.binding.spotRegist);
        StartHost.idle(Duration.ofMillis(1000));
        BackendTestServer.await(() -> !StartHost.dialogs(parking).isEmpty());
        assertTrue(StartHost.texts(parking).toString(), StartHost.texts(parking).contains("Please log in again."));
        assertEquals(0, servers.backend.stored("favorites").length());
    }
}
