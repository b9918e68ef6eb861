package jp.co.bralavel.app.pinnar.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import es.zaltaren.sdk.internal.ApiEndpoints;
import es.zaltaren.sdk.stub.DashboardServer;

import java.time.Duration;

import jp.co.bralavel.app.pinnar.StartHost;
import jp.co.bralavel.app.pinnar.common.BackendTestServer;
import jp.co.bralavel.app.pinnar.common.googleapi.model.PlaceData;
import jp.co.bralavel.app.pinnar.map.model.PinnarClusterItem;
import jp.co.bralavel.app.pinnar.map.util.MarkerManager;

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
}
