/*
 * Injects GPS fixes through Robolectric's shadow LocationManager and follows them through the
 * app's start, the SDK and LocationTracker. Before each test a new dashboard server starts, the
 * SDK's dashboard endpoint is pointed at it, and StartHost is reset; the server stops after. The
 * test walks fixes into the mall and checks that the SDK keeps reporting locations, that the
 * tracker fetches and indexes the building, and that positions are uploaded and can be read back
 * through the SDK's realtime manager. Each stage loops on fixes until the dashboard or the app
 * shows the expected effect, so the stages must run in this order.
 */
package jp.co.bralavel.app.pinnar.map.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import es.zaltaren.sdk.ZaltarenSdk;
import es.zaltaren.sdk.internal.ApiEndpoints;
import es.zaltaren.sdk.location.LocationListener;
import es.zaltaren.sdk.location.LocationStatus;
import es.zaltaren.sdk.model.realtime.RealTimeData;
import es.zaltaren.sdk.realtime.RealTimeListener;
import es.zaltaren.sdk.realtime.RealTimeRequest;
import es.zaltaren.sdk.stub.DashboardServer;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.SplashActivity;
import jp.co.bralavel.app.pinnar.StartHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start runs LocationTracker on the SDK: GPS fixes on a walk into the mall reach the app as
 * locations computed by the SDK, and the tracker fetches the mall through the SDK's communication
 * manager. Runs in a JVM of its own (pom), as the SDK and the tracker keep their state in statics.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationTrackerTest {

    DashboardServer dashboard;

    @Before
    public void setUp() throws Exception {
        dashboard = DashboardServer.start();
        // The endpoint path is static, so it must be set before the app or the SDK make their
        // first dashboard request.
        ApiEndpoints.DASHBOARD.path = dashboard.url();
        StartHost.reset();
    }

    @After
    public void tearDown() {
        dashboard.stop();
    }

    /** What the SDK tells a listener added through its public API. */
    static final class Recorder implements LocationListener {
        final List<es.zaltaren.sdk.model.location.Location> locations = new CopyOnWriteArrayList<>();
        final List<Integer> errors = new CopyOnWriteArrayList<>();
        final List<LocationStatus> statuses = new CopyOnWriteArrayList<>();

        @Override public void onLocationChanged(es.zaltaren.sdk.model.location.Location location) { locations.add(location); }
        @Override public void onStatusChanged(LocationStatus status) { statuses.add(status); }
        @Override public void onError(es.zaltaren.sdk.error.Error error) { errors.add(error.getCode()); }
    }

    public static void fix(LocationManager platform, double latitude, double longitude) throws InterruptedException {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // A fix with accuracy, wall-clock time and elapsed-realtime time is complete by Android's
        // rules, so location listeners accept it.
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(platform).simulateLocation(fix);
        // Every fix idles 200 ms, so a loop of N fixes takes at least N times 200 ms.
        StartHost.idle(Duration.ofMillis(200));
    }

    /**
     * A walk from 300 m south into the mall: the SDK detects it (by the geofences it asks for both
     * buildings of the dashboard's data at once), fetches its model and keeps on,
     * and uploads the positions to the dashboard's realtime service.
     */
    @Test
    public void theStartTracksTheSdkLocationIntoTheMallUploadsItAndFetchesTheMall() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartHost.grantAll(app);
        StartHost.bindableServices(app);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Building the splash with the launcher intent starts tracking as a real app start does.
        Robolectric.buildActivity(SplashActivity.class, launcher).setup();

        LocationManager platform = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Recorder recorder = new Recorder();
        // Waits up to about 10 seconds for the SDK to create its location manager before a
        // listener is added.
        for (int i = 0; i < 100 && ZaltarenSdk.locationManager == null; i++)
            StartHost.idle(Duration.ofMillis(100));
        ZaltarenSdk.locationManager().addLocationListener(recorder);
        // Repeats the starting fix until the app knows a floor, at most 200 fixes.
        for (int i = 0; i < 200 && App.currentFloor == null; i++)
            fix(platform, 35.6785, 139.7671);
        // Eleven steps of 0.00027 degrees north: at i = 10 the latitude is 35.6785 + 0.0027 =
        // 35.6812, about 300 m further and inside the mall.
        for (int i = 0; i <= 10; i++)
            fix(platform, 35.6785 + i * 0.00027, 139.7671);
        // Stays at the mall until the dashboard has received the model request for building 1001.
        for (int i = 0; i < 300 && !dashboard.requests.contains("GET /1001"); i++)
            fix(platform, 35.6812, 139.7671);
        // Five more locations after the model fetch show that tracking continues inside the
        // building rather than stopping.
        int afterModel = recorder.locations.size();
        for (int i = 0; i < 100 && recorder.locations.size() < afterModel + 5; i++)
            fix(platform, 35.6812, 139.7671);

        LocationTracker tracker = LocationTracker.Holder.INSTANCE;
        assertNotNull("no location from the SDK", App.currentFloor);
        assertTrue("model not fetched: " + dashboard.requests, dashboard.requests.contains("GET /1001"));
        assertTrue("locations stopped inside: " + recorder.errors + " " + recorder.statuses,
                recorder.locations.size() >= afterModel + 5);
        // Error code 8003 must not appear and the status must never be STOPPED.
        assertFalse(recorder.errors.contains(8003));
        assertFalse(recorder.statuses.contains(LocationStatus.STOPPED));
        assertEquals(35.6812, recorder.locations.get(recorder.locations.size() - 1).getCoordinate().getLatitude(), 1e-6);
        assertEquals(35.6812, tracker.lastLocation.latitude, 1e-6);

        // Fetches the building directly and then polls the fetching flag, up to about 10 seconds.
        tracker.fetchBuilding("1001");
        for (int i = 0; i < 100 && tracker.fetching; i++)
            StartHost.idle(Duration.ofMillis(100));

        assertTrue(LocationTracker.buildingsByIdentifier.containsKey("1001"));
        // Once the building is indexed, the mall's coordinate resolves to it and floor 510 is
        // found in it.
        assertEquals("1001", LocationTracker.findBuildingId(35.6812, 139.7671));
        assertNotNull(LocationTracker.findFloor(510, "1001"));

        // The positions stored on the way are uploaded at the app's realtime interval (SLOW) and
        // read back by building.
        for (int i = 0; i < 300 && !dashboard.requests.contains("POST /api/v1/realtime/positions"); i++)
            fix(platform, 35.6812, 139.7671);
        assertTrue(dashboard.requests.contains("POST /api/v1/realtime/positions"));
        AtomicReference<Object> read = new AtomicReference<>();
        // The listener stores either the data or the error, so one wait covers both outcomes and
        // the assertion message shows whichever came.
        ZaltarenSdk.realtimeManager().requestRealTimeUpdates(new RealTimeRequest.Builder()
                .building(LocationTracker.buildingsByIdentifier.get("1001")).build(), new RealTimeListener() {
            @Override public void onUserLocations(RealTimeData data) { read.set(data); }
            @Override public void onError(es.zaltaren.sdk.error.Error error) { read.set(error); }
        });
        for (int i = 0; i < 100 && read.get() == null; i++)
            StartHost.idle(Duration.ofMillis(100));
        // Updates are removed before asserting, so the listener is detached even if an assertion
        // fails.
        ZaltarenSdk.realtimeManager().removeRealTimeUpdates();
        assertTrue(String.valueOf(read.get()), read.get() instanceof RealTimeData);
        es.zaltaren.sdk.model.location.Location mine = ((RealTimeData) read.get()).getLocations().get(0);
        // The device id is compared as text, because the SDK's id is turned into a string first.
        assertEquals(String.valueOf(ZaltarenSdk.getDeviceID()), mine.getDeviceId());
        assertEquals(35.6812, mine.getCoordinate().getLatitude(), 1e-6);
    }
}
