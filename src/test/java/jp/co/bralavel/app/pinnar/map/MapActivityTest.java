package jp.co.bralavel.app.pinnar.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import es.zaltaren.sdk.internal.ApiEndpoints;
import es.zaltaren.sdk.stub.DashboardServer;

import java.time.Duration;

import jp.co.bralavel.app.pinnar.StartHost;
import jp.co.bralavel.app.pinnar.common.BackendTestServer;
import jp.co.bralavel.app.pinnar.common.googleapi.model.PlaceData;
import jp.co.bralavel.app.pinnar.map.model.PinnarClusterItem;
import jp.co.bralavel.app.pinnar.common.MapMode;
import jp.co.bralavel.app.pinnar.map.util.MarkerManager;
import jp.co.bralavel.app.pinnar.map.view.FloorLevelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The main map, as App.startMainActivity opens it after the tutorial. */
@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {

    BackendTestServer backend;
    DashboardServer dashboard;

    @Before
    public void setUp() throws Exception {
        backend = BackendTestServer.start();
        dashboard = DashboardServer.start();
        ApiEndpoints.DASHBOARD.path = dashboard.url();
        StartHost.reset();
    }

    @After
    public void tearDown() {
        backend.stop();
        dashboard.stop();
    }

    @Test
    public void theMapShowsTheBackendsMapPinCouponsAsMarkers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartHost.grantAll(app);
        StartHost.bindableServices(app);
        MapActivity activity = Robolectric.buildActivity(MapActivity.class, MapActivity.createIntent(app))
                .setup().get();

        PinnarClusterItem pin = null;
        for (int i = 0; i < 100 && pin == null; i++) {
            StartHost.idle(Duration.ofMillis(100));
            for (PinnarClusterItem item : activity.markerController.findItems(MarkerManager.MarkerType.NORMAL))
                pin = item;
        }
        assertNotNull("no marker from special_coupon_list", pin);
        PlaceData place = pin.markerState.placeData;
        assertEquals("Ramen Tokyo", place.name);
        assertEquals(35.68, place.lat, 1e-6);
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

        activity.openIndoorFacility("F1", null);
        BackendTestServer.await(() -> !activity.markerController.overlayGroups.isEmpty());
        assertEquals(MapMode.INDOOR, activity.markerController.mapMode);
        assertEquals("F1", activity.markerController.overlayGroups.get(0).facilityId);

        FloorLevelView floors = activity.floorLevelView;
        StartHost.idle(Duration.ofMillis(300));
        assertTrue("no floor rows", floors.getChildCount() > 0);
        FloorLevelView.FloorRowView row = (FloorLevelView.FloorRowView) floors.getChildAt(0);
        row.performClick();
        StartHost.idle(Duration.ofMillis(500));
        assertEquals(row.floor, activity.markerController.floorLevel);

        activity.switchToOutdoor();
        StartHost.idle(Duration.ofMillis(300));
        assertEquals(MapMode.OUTDOOR, activity.markerController.mapMode);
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
        for (int i = 0; i < 100 && (pin == null || jp.co.bralavel.app.pinnar.App.currentLatLng == null); i++) {
            simulateFix(platform);
            StartHost.idle(Duration.ofMillis(100));
            for (PinnarClusterItem item : activity.markerController.findItems(MarkerManager.MarkerType.NORMAL))
                pin = item;
        }
        assertNotNull("no marker", pin);
        assertNotNull("no position", jp.co.bralavel.app.pinnar.App.currentLatLng);
        activity.markerController.itemListener.onClusterItemClick(pin);
        StartHost.idle(Duration.ofMillis(500));
        activity.onNavigateToMarker(pin.markerState);
        java.util.List<?> polylines = activity.mapManager.map.delegate.polylines;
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
        assertEquals(2, route.steps.get(0).points.size());
        assertTrue("distance " + route.distance, route.distance > 200 && route.distance < 400);
    }

    private static void simulateFix(android.location.LocationManager platform) {
        android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(35.6812);
        fix.setLongitude(139.7671);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        org.robolectric.Shadows.shadowOf(platform).simulateLocation(fix);
    }

    /** The platform geocoder of the host knows no places: this one knows every point's address. */
    @org.robolectric.annotation.Implements(android.location.Geocoder.class)
    public static class AddressGeocoder {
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
}
