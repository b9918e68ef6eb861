/*
 * Tests SDK location updates under Robolectric against a dashboard server that the class starts
 * locally once. initSdk grants permissions, makes services bindable, initialises the SDK and sets
 * the server URL. It then repeats the grants for the application the SDK actually holds, which may
 * differ from the current one. The first test keeps feeding simulated GPS fixes to that
 * application's platform location service until the SDK's listener reports a location. The second
 * starts indoor positioning through the internal manager and stops it at once, checking that it
 * stays inactive.
 */
package es.zaltaren.sdk.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import es.zaltaren.sdk.ZaltarenSdk;
import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.internal.PositionRequestManager;
import es.zaltaren.sdk.internal.ServiceLocator;
import es.zaltaren.sdk.model.location.Location;
import es.zaltaren.sdk.stub.DashboardServer;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import jp.co.bralavel.app.pinnar.StartHost;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GlobalLocationTest {

    private static DashboardServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = DashboardServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Starts the SDK on the stand-in dashboard; returns the application the SDK keeps. */
    private static Application initSdk() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartHost.grantAll(app);
        StartHost.bindableServices(app);
        ZaltarenSdk.init(app);
        ZaltarenSdk.configuration().setDashboardURL(server.url());
        // The SDK keeps the application of its first init for the whole JVM, and the test classes
        // share one sandbox: permissions, services and fixes go to that application.
        Application sdkApp = (Application) ServiceLocator.appContext;
        // Compared by reference: the grants are repeated only when the SDK holds a different
        // application from the one just initialised.
        if (sdkApp != app) {
            StartHost.grantAll(sdkApp);
            StartHost.bindableServices(sdkApp);
        }
        // Callers must use this application, not RuntimeEnvironment's, to reach the system
        // services the SDK listens on.
        return sdkApp;
    }

    /** A listener that keeps the last location and the last error. */
    private static LocationListener listener(AtomicReference<Location> received, AtomicReference<Error> failure) {
        return new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                received.set(location);
            }

            // Status changes are ignored; the tests observe only the location and the error.
            @Override
            public void onStatusChanged(LocationStatus status) {
            }

            @Override
            public void onError(Error error) {
                failure.set(error);
            }
        };
    }

    @Test
    public void aGpsFixReachesTheListenerAsAnOutdoorLocationOfTheSdk() throws Exception {
        Application sdkApp = initSdk();
        AtomicReference<Location> received = new AtomicReference<>();
        AtomicReference<Error> failure = new AtomicReference<>();
        // GPS only, with Wi-Fi, BLE and the foreground service off, so the simulated platform
        // fixes below are the only source the SDK can use.
        ZaltarenSdk.locationManager().requestLocationUpdates(
                new LocationRequest.Builder().useGps(true).useWifi(false).useBle(false)
                        .useForegroundService(false).build(),
                listener(received, failure));

        // Taken from sdkApp so that the simulated fixes reach the same LocationManager the SDK
        // registered with.
        android.location.LocationManager platform =
                (android.location.LocationManager) sdkApp.getSystemService(Context.LOCATION_SERVICE);
        // Loops for at most 20 seconds of wall-clock time and stops as soon as the listener holds
        // a location. Each pass posts a fresh fix stamped with the current time and advances the
        // main looper by 500 ms so queued callbacks run. It then sleeps 20 ms so work on other
        // threads can progress.
        long end = System.currentTimeMillis() + 20_000;
        while (received.get() == null && System.currentTimeMillis() < end) {
            android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
            fix.setLatitude(35.6812);
            fix.setLongitude(139.7671);
            fix.setAccuracy(5);
            fix.setTime(System.currentTimeMillis());
            shadowOf(platform).simulateLocation(fix);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(20);
        }

        Location location = received.get();
        // The message carries any error the listener received, so a timeout shows why no location
        // arrived.
        assertNotNull("no location; error: " + failure.get(), location);
        assertEquals(35.6812, location.getCoordinate().getLatitude(), 1e-6);
        // The SDK reports its own provider name, not the platform's GPS provider.
        assertEquals("ZALTAREN_PROVIDER", location.getProvider());
    }

    @Test
    public void anIndoorStartStoppedBeforeItRunsStaysStopped() throws Exception {
        initSdk();
        // The internal manager is used directly so that the start and stop can be issued with
        // nothing run in between.
        PositionRequestManager manager = ServiceLocator.eventBus;
        AtomicReference<Error> failure = new AtomicReference<>();
        manager.startPositioning(new LocationRequest.Builder().buildingIdentifier("1").useGps(false)
                        .useForegroundService(false).build(),
                listener(new AtomicReference<>(), failure), false, 1000, false);
        // The stop comes right after the start and before the main looper runs anything the start
        // posted, which is the order under test.
        manager.stopPositioning();
        // Idling runs whatever the start queued. If that work ignored the stop, isActive below
        // would be true or an error would be set.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(failure.get());
        assertFalse("positioning runs after its stop", manager.isActive());
    }
}
