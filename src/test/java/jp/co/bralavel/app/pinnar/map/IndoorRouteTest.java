/*
 * Robolectric UI tests that drive MapActivity through the indoor features of one mall: opening it
 * from its pin, choosing floors, routing to shops and to a parked car, and the genre sheet with
 * its spot list. Positions are injected by sdkLocation straight into the SDK's location manager.
 * Because loading, routing and redrawing happen asynchronously, most steps wait through
 * BackendTestServer.await or StartHost.idle. The map is paused while a detail, AR or parking
 * screen is in front, and the intent that screen starts is handed back to the map through
 * newIntent or onNewIntent. Each test closes any guidance it started, and the methods run in name
 * order.
 */
package jp.co.bralavel.app.pinnar.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import es.zaltaren.sdk.ZaltarenSdk;
import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.location.Coordinate;
import es.zaltaren.sdk.model.location.Location;

import java.time.Duration;

import jp.co.bralavel.app.pinnar.StartHost;
import jp.co.bralavel.app.pinnar.common.BackendTestServer;
import jp.co.bralavel.app.pinnar.common.MapMode;
import jp.co.bralavel.app.pinnar.common.googleapi.model.DirectionsData;
import jp.co.bralavel.app.pinnar.map.util.LocationTracker;
import jp.co.bralavel.app.pinnar.map.util.NavigationManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Indoor guidance on the map: a shop of the mall on another floor, routed by the SDK on its
 * building's path graph. Runs in a JVM of its own (pom), as the SDK and the tracker keep their
 * state in statics.
 */
@RunWith(RobolectricTestRunner.class)
@org.junit.FixMethodOrder(org.junit.runners.MethodSorters.NAME_ASCENDING) // the guidance of the first has ended when the second starts
public class IndoorRouteTest {

    /**
     * The backend this rule holds is read in the parking test through servers.backend, to check
     * what the app stored.
     */
    @Rule
    public final StartHost.Servers servers = new StartHost.Servers();

    /**
     * A location that the SDK computed in the mall (building 1001) on that floor, handed to its
     * location manager as its positioning service does (the native core's stand-in computes no
     * indoor position, and GPS gives no floor).
     */
    private static void sdkLocation(String floorId, double lat, double lng) throws InterruptedException {
        // Always building "1001"; the caller picks the floor, and the location is built with a 3f
        // accuracy.
        Point point = new Point("1001", floorId, new Coordinate(lat, lng), null);
        ((es.zaltaren.sdk.location.LocationListener) ZaltarenSdk.locationManager()).onLocationChanged(
                new Location.Builder(System.currentTimeMillis(), "ZALTAREN_PROVIDER", point, 3f).build());
        // After each fix the looper runs for 1.1 seconds so the app can react; the retry loops
        // below repeat this up to 50 times.
        StartHost.idle(Duration.ofMillis(1100));
    }

    /** The main map, the position tracker running, opened indoors on the mall by its group's pin. */
    private static MapActivity openMall(ActivityController<MapActivity> controller) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Permissions and services are prepared before setup, because the activity is created
        // during setup.
        StartHost.grantAll(app);
        StartHost.bindableServices(app);
        MapActivity map = controller.setup().visible().get();
        // the splash starts the position tracker before the map opens (SplashActivity)
        LocationTracker.Holder.INSTANCE.start(app);
        // Waits for the facilities, at least one marker, building 1001 in the tracker, and the SDK
        // location manager; sdkLocation casts that manager, so it must exist first.
        BackendTestServer.await(() -> map.mapState.facilityList != null && !map.mapManager.map.delegate.markers.isEmpty()
                && LocationTracker.buildingsByIdentifier.containsKey("1001") && ZaltarenSdk.locationManager != null);
        return tapMallPin(map);
    }

    /** The facility group's pin opens the mall indoors. */
    private static MapActivity tapMallPin(MapActivity map) throws Exception {
        mapsinternal.MarkerDelegate pin = null;
        // Chooses the marker at latitude 35.681236, within 1e-6, and skips removed, hidden or
        // fully transparent markers; if several match the last one wins, and if none match the pin
        // stays null.
        for (mapsinternal.MarkerDelegate marker : map.mapManager.map.delegate.markers)
            if (!marker.removed && marker.visible && marker.alpha > 0 && Math.abs(marker.position.latitude - 35.681236) < 1e-6)
                pin = marker;
        // Calls the marker click listener directly instead of tapping on the map view.
        map.mapManager.map.delegate.markerClickListener.onMarkerClick(pin);
        // its map, genres and spots loaded, the progress (which takes the taps) gone
        BackendTestServer.await(() -> map.mapHeaderView.indoorHeader.items != null && !map.isProgressShowing());
        assertEquals(MapMode.INDOOR, map.markerController.mapMode);
        return map;
    }

    /** The floor list's row of that level (B1: 490, 1F: 510). */
    private static jp.co.bralavel.app.pinnar.map.view.FloorLevelView.FloorRowView floorRow(MapActivity map, int level) {
        for (int i = 0; i < map.floorLevelView.getChildCount(); i++) {
            jp.co.bralavel.app.pinnar.map.view.FloorLevelView.FloorRowView row =
                    (jp.co.bralavel.app.pinnar.map.view.FloorLevelView.FloorRowView) map.floorLevelView.getChildAt(i);
            // Returns the first row whose floor has that level; when no row matches it returns
            // null, and showFloor then fails on it.
            if (row.floor.level == level)
                return row;
        }
        return null;
    }

    /** A tap on the floor's row, of the list's unit height; its label then reads on the selected row's background. */
    private static void showFloor(MapActivity map, int level) throws InterruptedException {
        // Before the tap, the row as StartHost.seen measures it must be exactly floorUnitHeight
        // tall.
        assertEquals(jp.co.bralavel.app.pinnar.map.view.FloorLevelView.floorUnitHeight, StartHost.seen(floorRow(map, level)).height());
        StartHost.tap(floorRow(map, level));
        StartHost.idle(Duration.ofMillis(300));
        assertEquals(level, map.floorLevelView.getSelectedData().level);
        android.widget.TextView label = floorRow(map, level).label;
        // The selected row's background colour must differ from its label's text colour, so the
        // label stays readable.
        assertTrue(((android.graphics.drawable.ColorDrawable) label.getBackground().getCurrent()).getColor() != label.getCurrentTextColor());
    }

    /**
     * The shown pin of the shop at that longitude, its card, and its detail's Go: the map comes back
     * with the shop and guides the user, who stands on that floor there, to it.
     */
    private static void routeTo(ActivityController<MapActivity> controller, double shopLng, String floorId, double lat, double lng) throws Exception {
        MapActivity map = controller.get();
        showCard(map, shopLng);
        // Tapping the card's place view starts the detail activity, and go picks up that intent.
        StartHost.tap(map.mapFooter.indoorView.placeView);
        go(controller, shopLng, floorId, lat, lng);
    }

    /** The shown pin of the shop at that longitude: its card, under the small header with the facility's name. */
    private static void showCard(MapActivity map, double shopLng) throws Exception {
        // A one-element array lets the lambda passed to await store the marker it finds.
        mapsinternal.MarkerDelegate[] shop = new mapsinternal.MarkerDelegate[1];
        BackendTestServer.await(() -> {
            for (mapsinternal.MarkerDelegate marker : map.mapManager.map.delegate.markers)
                if (!marker.removed && marker.visible && marker.alpha > 0 && Math.abs(marker.position.longitude - shopLng) < 1e-6)
                    shop[0] = marker;
            return shop[0] != null;
        });
        map.mapManager.map.delegate.markerClickListener.onMarkerClick(shop[0]);
        StartHost.idle(Duration.ofMillis(500));
        // An indoor shop card shows the small header carrying the facility's name.
        assertEquals("Station City Mall", map.mapHeaderView.indoorHeader.normalView.title.getText().toString());
        StartHost.seen(map.mapHeaderView.indoorHeader.normalView.title);
    }

    /** The spot's detail that the map has just opened, and its Go: the map comes back and guides the user, who stands there. */
    private static void go(ActivityController<MapActivity> controller, double shopLng, String floorId, double lat, double lng) throws Exception {
        MapActivity map = controller.get();
        // This is the intent the card tap started; it builds the detail screen below.
        android.content.Intent next = org.robolectric.Shadows.shadowOf(map).getNextStartedActivity();
        // The map is paused first, as it would be while another screen is in front.
        controller.pause();
        ActivityController<IndoorSpotDetailActivity> detailController = Robolectric.buildActivity(IndoorSpotDetailActivity.class, next).setup().visible();
        IndoorSpotDetailActivity detail = detailController.get();
        BackendTestServer.await(() -> detail.placeData != null);
        assertEquals(shopLng, detail.placeData.lng, 1e-6);
        android.view.View go = detail.shopContentView.goButton;
        // The detail scrolls, so Go is brought on screen before it is tapped.
        go.requestRectangleOnScreen(new android.graphics.Rect(0, 0, go.getWidth(), go.getHeight()), true); // scrolled down to
        StartHost.idle(Duration.ofMillis(300));
        StartHost.tap(go);
        // the map comes back to the front with the place
        detailController.pause();
        // The intent the detail started is handed to the map through newIntent and then resume, so
        // the map comes back with the target place.
        controller.newIntent(org.robolectric.Shadows.shadowOf(detail).getNextStartedActivity()).resume();
        // Once the map has its intent, the detail is torn down.
        detailController.stop().destroy();
        // Re-sends the user's position up to 50 times, at least 1.1 seconds each, and stops as
        // soon as a route polyline exists; callers assert the polyline afterwards.
        for (int i = 0; i < 50 && map.markerController.directionsPolyline == null; i++)
            sdkLocation(floorId, lat, lng);
    }

    @Test
    public void aShopOnAnotherFloorIsRoutedByTheSdkAndGuidedToArrival() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<MapActivity> controller = Robolectric.buildActivity(MapActivity.class, MapActivity.createIntent(app));
        MapActivity map = openMall(controller);
        // the user stands at the entrance on 1F
        sdkLocation("2001", 35.681065, 139.7671);
        // a shop of the mall on B1: the floor's row, its marker, and its card opens its detail
        showFloor(map, 490);
        routeTo(controller, 139.767265, "2001", 35.681065, 139.7671);
        // Once routing starts, the B1 row shows its icon as the floor the route leads to.
        StartHost.seen(floorRow(map, 490).icon); // the route's floor
        for (int level : new int[] {520, 510, 490}) // each floor's row during the route, clear of the header
            showFloor(map, level);
        // The navigation manager is a single shared instance, so route and arrival state can be
        // read here directly.
        NavigationManager nm = NavigationManager.NavigationHolder.INSTANCE;

        // the SDK's route over its path graph: 1F to the stairs, down to B1, to the shop
        assertNotNull("no route", nm.route);
        java.util.List<Integer> floors = new java.util.ArrayList<>();
        // Segments marked isExtended are skipped, and the levels of the rest, in order, must be 1F
        // (510) then B1 (490).
        for (DirectionsData.Segment segment : nm.route.segments)
            if (!segment.isExtended)
                floors.add(segment.position.level);
        assertEquals(java.util.List.of(510, 490), floors);
        // the part on the floor on show, the shop's (B1), is drawn: from the stairs to the shop
        assertNotNull("no route drawn", map.markerController.directionsPolyline);
        // The drawn points belong to B1 only: the first point is at the stairs (35.6812, 139.7671)
        // and the last at the shop's latitude, 35.68111.
        java.util.List<com.google.android.gms.maps.model.LatLng> drawn = map.markerController.directionsPolyline.delegate.points;
        assertEquals(35.6812, drawn.get(0).latitude, 1e-5);
        assertEquals(139.7671, drawn.get(0).longitude, 1e-5);
        assertEquals(35.68111, drawn.get(drawn.size() - 1).latitude, 1e-5);
        // the footer's AR button: the AR screen's Map button reads on its background, its caution has one and closes it by its icon
        StartHost.tap(map.mapFooter.indoorView.arButton);
        // The map is paused while AR is in front and resumed only after AR has been destroyed.
        controller.pause();
        ActivityController<ArActivity> arScreen = Robolectric.buildActivity(ArActivity.class,
                org.robolectric.Shadows.shadowOf(map).getNextStartedActivity()).setup().visible();
        ArActivity ar = arScreen.get();
        // Keeps sending the entrance position until AR shows its dialog, at most 50 times.
        for (int i = 0; i < 50 && StartHost.dialogs(ar).isEmpty(); i++)
            sdkLocation("2001", 35.681065, 139.7671);
        StartHost.seen(ar.mapButton.textView);
        assertEquals("Map", ar.mapButton.textView.getText().toString());
        // The Map button's background colour must differ from its text colour.
        assertTrue(((android.graphics.drawable.GradientDrawable) ar.mapButton.getBackground()).getColor().getDefaultColor()
                != ar.mapButton.textView.getCurrentTextColor());
        android.widget.ImageView close = StartHost.dialogs(ar).get(0).getDialog().findViewById(jp.co.bralavel.app.pinnar.R.id.cancel);
        // The close icon needs both an image and a parent with a background to be visible.
        assertTrue(((android.view.View) close.getParent()).getBackground() != null && close.getDrawable() != null);
        StartHost.tap(close);
        // Closing the caution through its icon finishes the whole AR screen.
        assertTrue(ar.isFinishing());
        arScreen.pause().stop().destroy();
        controller.resume();

        // walk it: north on 1F to the stairs, down, and east on B1 to the shop
        double before = nm.getRemainingDistance();
        // Six fixes on 1F, stepping north by 0.000027 degrees each, for a total of 0.000135
        // degrees (about 15 m); the remaining distance must drop by more than 10.
        for (int i = 0; i <= 5; i++)
            sdkLocation("2001", 35.681065 + i * 0.000027, 139.7671);
        assertTrue("no progress on 1F", nm.getRemainingDistance() < before - 10);
        for (int i = 0; i <= 10 && !nm.mArrived; i++) {
            // f stays 0 up to i=4, then rises by 0.2 per step to 1 at i=9. At i=7 it is 0.6,
            // giving latitude 35.6812-0.000054=35.681146. The first fixes stay at the stairs and
            // the later ones walk to the shop; the loop ends once mArrived is set.
            double f = Math.min(1.0, Math.max(0, i - 4) / 5.0);
            sdkLocation("2003", 35.6812 - f * 0.00009, 139.7671 + f * 0.000165);
        }
        // At arrival the current segment must be on B1.
        assertEquals(490, nm.mSegment.position.level);
        assertTrue("not arrived at the shop", nm.mArrived);
        // the arrival dialog's OK ends the guidance
        StartHost.tap(StartHost.dialogs(map).get(0).getDialog().findViewById(android.R.id.button1));
        // After OK the target is cleared and the manager no longer reports RUN.
        assertEquals(null, map.naviTarget);
        assertTrue(nm.mStatus != NavigationManager.Status.RUN);
        // the mall's pins are back: another spot, on 1F, is picked and routed to
        showFloor(map, 510);
        // A second route, starting from the previous shop on B1 and leading to a spot on 1F; the
        // last drawn point must have that spot's longitude.
        routeTo(controller, 139.7671, "2003", 35.68111, 139.767265);
        drawn = map.markerController.directionsPolyline.delegate.points;
        assertEquals(139.7671, drawn.get(drawn.size() - 1).longitude, 1e-6);
    }

    /** The indoor footer's car button, then the shown parking menu's button of that id. */
    private static void tapInParkingMenu(MapActivity map, int buttonId) throws Exception {
        // The car icon opens the parking menu as a dialog.
        StartHost.tap(map.mapFooter.indoorView.myCarIcon);
        android.view.View button = null;
        for (androidx.fragment.app.DialogFragment dialog : StartHost.dialogs(map)) // (over the mall's welcome popup)
            button = button != null ? button : dialog.getDialog().findViewById(buttonId);
        StartHost.tap(button);
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp") // a phone's height shows the parking screen's Register button
    public void theCarIsRegisteredWhereTheUserStandsInTheParkingAndRoutedBackTo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Logs in first, because registering the car stores a favorite on the backend, which is
        // read back below.
        BackendTestServer.logIn("demo@pinnar.example");
        MapActivity map = openMall(Robolectric.buildActivity(MapActivity.class, MapActivity.createIntent(app)));
        // in the mall's parking area A on B1, off its centre
        sdkLocation("2003", 35.68125, 139.76683);
        showFloor(map, 490);
        tapInParkingMenu(map, jp.co.bralavel.app.pinnar.R.id.parking_register);
        ActivityController<jp.co.bralavel.app.pinnar.map.newindoor.IndoorParkingActivity> parkingScreen = Robolectric.buildActivity(
                jp.co.bralavel.app.pinnar.map.newindoor.IndoorParkingActivity.class, org.robolectric.Shadows.shadowOf(app).getNextStartedActivity());
        jp.co.bralavel.app.pinnar.map.newindoor.IndoorParkingActivity parking = parkingScreen.setup().visible().get();
        StartHost.idle(Duration.ofMillis(300));
        // The parking screen opens with a dialog that must be accepted before Register can be
        // tapped.
        StartHost.tap(StartHost.dialogs(parking).get(0).getDialog().findViewById(jp.co.bralavel.app.pinnar.R.id.accept));
        StartHost.tap(parking.binding.spotRegist);
        // Waits up to 3 seconds for the next started activity; its intent is handed to the map
        // below.
        android.content.Intent back = StartHost.runUntilStarted(app, Duration.ofMillis(3000));
        // The first stored favorite must carry the position given at registration, within 1e-6.
        org.json.JSONObject stored = servers.backend.stored("favorites").getJSONObject(0);
        assertEquals(35.68125, stored.getDouble("latitude"), 1e-6);
        assertEquals(139.76683, stored.getDouble("longitude"), 1e-6);
        map.onNewIntent(back);
        // The map has taken up the registered car once mapState.parking is set.
        BackendTestServer.await(() -> map.mapState.parking != null);

        // walked away to the shop on B1, the route button: the way back to the car is drawn
        sdkLocation("2003", 35.68111, 139.767265);
        tapInParkingMenu(map, jp.co.bralavel.app.pinnar.R.id.parking_route);
        map.onNewIntent(StartHost.runUntilStarted(app, Duration.ofMillis(1000)));
        // The same retry loop as in go: up to 50 fixes until the route is drawn.
        for (int i = 0; i < 50 && map.markerController.directionsPolyline == null; i++)
            sdkLocation("2003", 35.68111, 139.767265);
        assertNotNull("no route drawn", map.markerController.directionsPolyline);
        java.util.List<com.google.android.gms.maps.model.LatLng> drawn = map.markerController.directionsPolyline.delegate.points;
        // The route ends at the car, so its last point has the registered latitude.
        assertEquals(35.68125, drawn.get(drawn.size() - 1).latitude, 1e-6);
        for (int level : new int[] {520, 510, 490})
            showFloor(map, level);
        // the footer's floor label and the route's step each in a place of its own
        jp.co.bralavel.app.pinnar.map.view.footer.IndoorFooterView footer = map.mapFooter.indoorView;
        // The floor label and the first instruction line must not overlap on screen.
        assertTrue(!android.graphics.Rect.intersects(StartHost.seen(footer.floorLevelText), StartHost.seen(footer.naviView.instructions1Text)));
        // the navi header's close ends the guidance (left on, it keeps the mall's pins off the map when the next test opens it)
        StartHost.tap(map.mapHeaderView.indoorHeader.smallView.closeButton);
    }

    /** The names of the spots in the map's spot list, in its order. */
    private static java.util.List<String> listed(MapActivity map) {
        // Reads the names in the list's current order, so the ordering asserts compare whole
        // lists.
        java.util.List<String> names = new java.util.ArrayList<>();
        for (app.api.model.CouponDetail spot : map.indoorSpotListView.spots)
            names.add(spot.name);
        return names;
    }

    @Test
    public void theHeadersGenresAndTheSheetListTheFacilitysSpots() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<MapActivity> controller = Robolectric.buildActivity(MapActivity.class, MapActivity.createIntent(app));
        MapActivity map = openMall(controller);
        // This position decides which spot counts as nearest when the order changes below.
        sdkLocation("2002", 35.6812, 139.76699); // by Urban Wear on 2F
        jp.co.bralavel.app.pinnar.map.view.header.IndoorNormalHeaderView header = map.mapHeaderView.indoorHeader.searchView;
        StartHost.seen(header.genreView1);
        assertEquals("Restaurants", header.genreView1.nameView.getText().toString());

        // a genre with children: the sheet opens at them, over the root grid, and its back icon goes back
        jp.co.bralavel.app.pinnar.map.view.IndoorSpotGenreBottomSheetLayout sheet = map.indoorSpotGenreSheet;
        StartHost.tap(header.genreView1);
        // When a genre has children, the sheet opens on page 1 (tag 1).
        BackendTestServer.await(() -> sheet.isExpanded() && sheet.pager.findViewWithTag(1) != null);
        jp.co.bralavel.app.pinnar.map.view.IndoorSpotGenreView page = sheet.pager.findViewWithTag(1);
        assertEquals("Restaurants", page.nameText.getText().toString());
        StartHost.seen(page.listView.getChildAt(0));
        assertEquals("Cafes", ((android.widget.TextView) page.listView.getChildAt(0)).getText().toString());
        StartHost.tap(page.prevIcon);
        // The back icon returns to page 0 and leaves one entry on genreStack.
        assertEquals(0, sheet.pager.getCurrentItem());
        assertEquals(1, sheet.genreStack.size());
        // the root grid: Stores, then the facility's genres; Stores lists all its spots
        android.widget.GridView grid = sheet.pager.findViewWithTag(0);
        java.util.List<String> cells = new java.util.ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++)
            cells.add(((jp.co.bralavel.app.pinnar.map.view.IndoorSpotRootGenreGridView.CellView) grid.getChildAt(i)).nameText.getText().toString());
        // The root grid must list Stores first, then the genres.
        assertEquals(java.util.List.of("Stores", "Restaurants", "Fashion", "Services"), cells);
        // the grid's genre with children pushes its page, and the back key goes back
        StartHost.tap(grid.getChildAt(1));
        // Tapping Restaurants in the grid must push page 1 again.
        BackendTestServer.await(() -> sheet.pager.getCurrentItem() == 1 && sheet.pager.findViewWithTag(1) != null);
        // Only an ACTION_UP back event is sent, and it has to take the pager back to page 0.
        map.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        StartHost.idle(Duration.ofMillis(300));
        assertEquals(0, sheet.pager.getCurrentItem());
        StartHost.tap(grid.getChildAt(0));
        // Stores hides the sheet and lists every spot, five in all.
        BackendTestServer.await(() -> !sheet.isShown() && map.indoorSpotListView.isShown() && map.indoorSpotListView.spots.size() == 5);

        // a genre without children, from the header: its spots on two floors, in its default order (by name)
        StartHost.tap(header.genreView2);
        // Waits for the second genre's two spots to replace the five.
        BackendTestServer.await(() -> map.indoorSpotListView.spots.size() == 2);
        assertEquals(java.util.List.of("Denim Works", "Urban Wear"), listed(map));
        // Compared as sets, so the spots may be on 1F and 2F in either order.
        assertEquals(java.util.Set.of(510, 520), java.util.Set.of(map.indoorSpotListView.spots.get(0).floor.level, map.indoorSpotListView.spots.get(1).floor.level));
        // the order control: nearest first
        StartHost.tap(map.indoorSpotListView.orderLabel);
        // Tapping the order label switches to NEAR; with the user by Urban Wear on 2F, it moves to
        // the top.
        BackendTestServer.await(() -> map.indoorSpotListView.order == jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper.IndoorNaviSpotOrder.NEAR);
        assertEquals(java.util.List.of("Urban Wear", "Denim Works"), listed(map));
        // each row reads its distance and walking time, on the user's floor and one floor down
        for (int i = 0; i < 2; i++) {
            jp.co.bralavel.app.pinnar.map.view.PlaceView row = (jp.co.bralavel.app.pinnar.map.view.PlaceView) map.indoorSpotListView.recyclerView.getChildAt(i);
            StartHost.seen(row.distanceText);
            StartHost.seen(row.walkTimeText);
        }
        // the back key closes the list, and the map's pins take taps again: a spot's pin on 1F (shown) and its card
        map.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        StartHost.idle(Duration.ofMillis(500));
        // After the back key the list must be GONE, not just hidden behind something.
        assertEquals(android.view.View.GONE, map.indoorSpotListView.getVisibility());
        // Longitude 139.76715 is Denim Works' pin on 1F; its header title is read below.
        showCard(map, 139.76715);
        // a tap on the map: the normal header again, with its genres and More, the small header's name gone
        map.mapManager.map.delegate.mapClickListener.onMapClick(new com.google.android.gms.maps.model.LatLng(35.6812, 139.7672));
        StartHost.idle(Duration.ofMillis(500));
        StartHost.seen(header.genreView1);
        StartHost.seen(header.moreButton);
        assertTrue(!map.mapHeaderView.indoorHeader.normalView.isShown());
        // the pin's card again, its detail's Go: the guidance header reads the target's name alone
        routeTo(controller, 139.76715, "2002", 35.6812, 139.76699);
        assertEquals("Denim Works", map.mapHeaderView.indoorHeader.smallView.titleView.getText().toString());
        StartHost.seen(map.mapHeaderView.indoorHeader.smallView.titleView);
        assertTrue(!map.mapHeaderView.indoorHeader.normalView.isShown());
        StartHost.tap(map.mapHeaderView.indoorHeader.smallView.closeButton);

        // listed again from More's root grid, by a user at the entrance on 1F
        sdkLocation("2001", 35.681065, 139.7671);
        // More opens the sheet on its root grid (tag 0).
        StartHost.tap(header.moreButton);
        BackendTestServer.await(() -> sheet.isExpanded() && sheet.pager.findViewWithTag(0) != null);
        // Child 2 is Fashion in the grid order asserted earlier; it lists the same two spots.
        StartHost.tap(((android.widget.GridView) sheet.pager.findViewWithTag(0)).getChildAt(2));
        BackendTestServer.await(() -> map.indoorSpotListView.isShown() && map.indoorSpotListView.spots.size() == 2);
        // a listed spot's detail, then Go: the route is seen, with no list over it
        StartHost.tap(map.indoorSpotListView.recyclerView.getChildAt(listed(map).indexOf("Urban Wear")));
        // The detail must be Urban Wear's (longitude 139.76699); the user stands at the entrance
        // on 1F.
        go(controller, 139.76699, "2001", 35.681065, 139.7671);
        assertNotNull("no route drawn", map.markerController.directionsPolyline);
        // Starting guidance from the list hides the list, so the route is not covered.
        assertTrue(!map.indoorSpotListView.isShown());

        // the navi header's close ends the guidance; the header's close leaves the mall, and a second visit shows its genres again
        StartHost.tap(map.mapHeaderView.indoorHeader.smallView.closeButton);
        // The search header's close leaves the mall and takes the map back to OUTDOOR.
        StartHost.tap(header.closeButton);
        assertEquals(MapMode.OUTDOOR, map.markerController.mapMode);
        StartHost.seen(map.mapHeaderView.outdoorHeader);
        // The mall is opened again from its pin; its genres must show again without rebuilding the
        // activity.
        tapMallPin(map);
        StartHost.seen(header.genreView1);
        assertEquals("Restaurants", header.genreView1.nameView.getText().toString());
        // More reads whole
        assertEquals("More", header.moreButton.textView.getText().toString());
        StartHost.seen(header.moreButton.textView);
        // An ellipsis count of 0 on the first line means More is not truncated.
        assertEquals(0, header.moreButton.textView.getLayout().getEllipsisCount(0));
    }
}
