/*
 * Runs one RealtimePositionTask against a LocationUpdatesTask whose DAO is replaced by an
 * in-memory recorder, and checks which positions and found items it stores. The SDK's static
 * context and device id are set first, since the stored position carries device 5. A beacon scan
 * fed to the task's onWifiScan marks followed device 8 as seen, so positions are stored for this
 * device and for 8, but not for 9, which was never seen.
 */
package es.zaltaren.sdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import es.zaltaren.sdk.ZaltarenSdk;
import es.zaltaren.sdk.location.LocationRequest;
import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.location.Coordinate;
import es.zaltaren.sdk.model.location.Location;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.altbeacon.beacon.Beacon;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RealtimePositionTaskTest {

    /**
     * Keeps inserted positions and updated found items; loads return empty lists and deletes do
     * nothing.
     */
    static final class RecordingDao implements ModelDao {
        final List<RealtimePosition> positions = new ArrayList<>();
        final List<RealtimeFoundItem> foundItems = new ArrayList<>();

        @Override public List<Long> loadIds() { return Collections.emptyList(); }
        @Override public List<MapRequestItem> load(String buildingIdentifier, long id) { return Collections.emptyList(); }
        @Override public List<MapRequestItem> loadRange(String buildingIdentifier, long from, long to) { return Collections.emptyList(); }
        @Override public void insert(RealtimePosition... positions) { this.positions.addAll(Arrays.asList(positions)); }
        @Override public void update(List<RealtimeFoundItem> repos) { foundItems.addAll(repos); }
        @Override public void delete(List<RealtimePosition> poi) { }
        @Override public void deleteByIds(List<String> ids) { }
    }

    @Test
    public void positionIsStoredForThisDeviceAndForFollowedDevicesRecentlySeen() {
        ZaltarenSdk.context = RuntimeEnvironment.getApplication();
        ZaltarenSdk.deviceId = 5L;
        Building building = CalibrationManagerImplTest.building();
        Location location = new Location.Builder(1000L, "ZALTAREN",
                new Point(building, "3", new Coordinate(42.8782, -8.5448)), 4f).build();
        RecordingDao dao = new RecordingDao();
        // Runnable::run as the second argument runs handed-over work on the calling thread.
        LocationUpdatesTask task = new LocationUpdatesTask(null, Runnable::run);
        task.modelDao = dao;
        task.userEmail = "walker@example.com";
        task.interval = LocationRequest.RealtimeUpdateInterval.FAST;
        // Device 8 (major 0, minor 8) was seen just now; device 9 never was.
        task.devicesToFollow.addAll(Arrays.asList(8L, 9L));
        task.onWifiScan(new BeaconScanResult(System.currentTimeMillis(), Collections.singletonList(
                new Beacon.Builder().setId1("2f234454-cf6d-4a0f-adf2-f4911ba9ffa6").setId2("0").setId3("8")
                        .setRssi(-70).build())));
        RealtimeState state = new RealtimeState(location);
        state.building = building;

        // run() is called directly, so all DAO writes are done when it returns.
        new RealtimePositionTask(task, BuildingLocation.fromLocation(location), state).run();

        assertEquals(2, dao.positions.size());
        // This device's position comes first, then the followed device's.
        assertEquals("5", dao.positions.get(0).deviceId);
        assertEquals("8", dao.positions.get(1).deviceId);
        RealtimePosition stored = dao.positions.get(0);
        assertNotNull(stored.indoor);
        assertNull(stored.outdoor);
        assertEquals("12", stored.indoor.buildingId);
        // The location lies on the building's centre, and 50 is half of the 100 m width, so x is
        // 50.
        assertEquals(50, stored.indoor.x, 0.01);
        RealtimeFoundItem item = dao.foundItems.get(0);
        // One found item of type BUILDING with the building's identifier, tagged with the task's
        // user email.
        assertEquals("BUILDING", item.type);
        assertEquals("12", item.id);
        assertEquals("walker@example.com", item.realtimePositionId);
    }
}
