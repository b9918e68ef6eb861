package jp.co.bralavel.app.pinnar.map.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import es.zaltaren.sdk.internal.ApiEndpoints;
import es.zaltaren.sdk.stub.DashboardServer;

import java.time.Duration;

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
 * The app's start runs LocationTracker on the SDK: a GPS fix inside the mall reaches the app as a
 * location computed by the SDK, and the tracker fetches the mall through the SDK's communication
 * manager. Runs in a JVM of its own (pom), as the SDK and the tracker keep their state in statics.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationTrackerTest {

    DashboardServer dashboard;

    @Before
    public void setUp() throws Exception {
        dashboard = DashboardServer.start();
        ApiEndpoints.DASHBOARD.path = dashboard.url();
        StartHost.reset();
    }

    @After
    public void tearDown() {
        dashboard.stop();
    }

    @Test
    public void theStartTracksTheSdkLocationAndFetchesTheMall() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartHost.grantAll(app);
        StartHost.bindableServices(app);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(SplashActivity.class, launcher).setup();

        LocationManager platform = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        for (int i = 0; i < 200 && App.currentFloor == null; i++) {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(35.6812);
            fix.setLongitude(139.7671);
            fix.setAccuracy(5);
            fix.setTime(System.currentTimeMillis());
            shadowOf(platform).simulateLocation(fix);
            StartHost.idle(Duration.ofMillis(200));
        }
        LocationTracker tracker = LocationTracker.Holder.INSTANCE;
        assertNotNull("no location from the SDK", App.currentFloor);
        assertEquals(35.6812, tracker.lastLocation.latitude, 1e-6);

        tracker.fetchBuilding("1001");
        for (int i = 0; i < 100 && tracker.fetching; i++)
            StartHost.idle(Duration.ofMillis(100));

        assertTrue(LocationTracker.buildingsByIdentifier.containsKey("1001"));
        assertEquals("1001", LocationTracker.findBuildingId(35.6812, 139.7671));
        assertNotNull(LocationTracker.findFloor(510, "1001"));
    }
}
