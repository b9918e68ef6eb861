/*
 * Drives CalibrationManagerImpl through whole calibration sessions under Robolectric: start at a
 * ground-truth point, feed a beacon scan straight into the session, add points, stop, then save,
 * list, undo, cancel or upload. The local tests build the manager by hand through manager(), so
 * saving and listing work on the device's storage alone. The upload and fetch tests instead take
 * the manager that ZaltarenSdk.init builds and point it at a local DashboardServer. Points are
 * given in building metres and turned into geographic coordinates through BUILDING's frame by
 * at(). SensorState.instance and SdkSettings.instance are process-wide, so the registration checks
 * in these tests run against state that other test classes share.
 */
package es.zaltaren.sdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.wifi.ScanResult;


import es.zaltaren.sdk.ZaltarenSdk;
import es.zaltaren.sdk.ZaltarenSdkInitTest;
import es.zaltaren.sdk.calibration.CalibrationListener;
import es.zaltaren.sdk.calibration.CalibrationManager;
import es.zaltaren.sdk.calibration.CalibrationRequest;
import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.model.calibration.CalibrationReport;
import es.zaltaren.sdk.model.calibration.LocalCalibration;
import es.zaltaren.sdk.model.calibration.RemoteCalibration;
import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.model.cartography.Floor;
import es.zaltaren.sdk.model.location.Angle;
import es.zaltaren.sdk.model.location.CartesianCoordinate;
import es.zaltaren.sdk.model.location.Coordinate;
import es.zaltaren.sdk.model.location.Dimensions;
import es.zaltaren.sdk.location.util.CoordinateConverter;
import es.zaltaren.sdk.stub.DashboardServer;
import es.zaltaren.sdk.utils.Handler;

import com.google.protobuf.CodedInputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.altbeacon.beacon.Beacon;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A calibration walk through the manager as ZaltarenSdk.init builds it: start, walk, stop, save.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CalibrationManagerImplTest {

    /**
     * Shared building of every test here; RealtimePositionTaskTest reuses building() so its stored
     * positions refer to the same identifier "12".
     */
    static final Building BUILDING = building();

    /**
     * Floor "3" of building "12": the first test reads it back from the saved file as the int
     * floor id 3 and the building identifier "12".
     */
    static final Floor FLOOR = new Floor.Builder().buildingIdentifier("12").identifier("3").build();

    /**
     * Keeps only what the tests assert: a running beacon total and every error code, in arrival
     * order; all other callbacks are ignored.
     */
    static final class RecordingListener implements CalibrationListener {
        final List<CalibrationManager.Code> errors = new ArrayList<>();
        int beaconsSeen;

        /**
         * Adds rather than overwrites, so the total is the sum over all scans; one scan of one
         * beacon gives 1.
         */
        @Override public void onBleScanned(int beaconCount) { beaconsSeen += beaconCount; }
        @Override public void onWifiScanned(int networkCount) { }
        @Override public void onScanResults(WifiScanSnapshot snapshot) { }
        @Override public void onDistanceCalibratedUpdate(float totalDistance) { }
        @Override public void onSpeedUpdate(float speed) { }
        @Override public void onPedometerSpeedUpdate(float speed) { }
        @Override public void onError(CalibrationManager.Code code) { errors.add(code); }
    }

    /**
     * A 100 by 50 m building with no rotation and identifier "12", set after the chained calls and
     * before build().
     */
    static Building building() {
        Building.Builder builder = new Building.Builder()
                .name("Mall")
                .dimensions(new Dimensions(100, 50))
                .center(new Coordinate(42.8782, -8.5448))
                .rotation(Angle.fromDegrees(0));
        builder.identifier("12");
        return builder.build();
    }

    /**
     * The same CalibrationLoader instance is handed in directly and wrapped by the
     * CalibrationSaver, so files written by save() are the ones getSavedCalibrations() lists. Both
     * CountItem arguments start with an empty list and the window 60000 ms, and the
     * CalibrationUploader gets nulls, so the tests using this manager never upload.
     */
    static CalibrationManagerImpl manager(Application context) {
        CalibrationLoader loader = new CalibrationLoader(context);
        return new CalibrationManagerImpl(77L, "pixel", new ContextHolder(context),
                new CountItem<Beacon>(new ArrayList<Long>(), 60000L),
                new CountItem<ScanResult>(new ArrayList<Long>(), 60000L),
                loader, new CalibrationUploader(null, null), new CalibrationSaver(loader),
                SensorState.instance, SdkSettings.instance);
    }

    /**
     * Converts building metres to latitude and longitude with BUILDING's own dimensions, centre
     * and rotation, so at(10, 10) lies 10 m along x and 10 m along y in the same frame the
     * calibration uses.
     */
    static Coordinate at(double x, double y) {
        return new CoordinateConverter(BUILDING.getDimensions(), BUILDING.getCenter(), BUILDING.getRotation())
                .toCoordinate(new CartesianCoordinate(x, y));
    }

    /**
     * A single beacon at RSSI -60; each scan in these tests carries exactly one, so the listener
     * total becomes 1.
     */
    static Beacon beacon() {
        return new Beacon.Builder().setId1("2f234454-cf6d-4a0f-adf2-f4911ba9ffa6").setId2("1").setId3("2")
                .setRssi(-60).build();
    }

    /**
     * Start adds the first ground-truth point and registers the session with SensorState; two adds
     * make three points; stop must unregister the session and report all three.
     */
    @Test
    public void walkIsSavedBetweenItsFirstAndLastGroundTruth() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        CalibrationManagerImpl manager = manager(context);
        RecordingListener listener = new RecordingListener();
        CalibrationRequest request = CalibrationRequest.newBuilder()
                .building(BUILDING).floor(FLOOR).recordBle(true).build();

        manager.start(request, at(10, 10), listener);
        assertTrue(manager.isCalibrating());
        assertTrue(SensorState.instance.listeners.contains(manager.calibrationSession));
        // The scan goes straight to the session's onWifiScan, standing in for the scanner's
        // callback; it is what makes beaconsSeen 1.
        manager.calibrationSession.onWifiScan(new BeaconScanResult(System.currentTimeMillis(),
                Collections.singletonList(beacon())));
        assertTrue(manager.add(at(20, 10)));
        assertTrue(manager.add(at(30, 10)));
        CalibrationReport report = manager.stop();

        assertFalse(manager.isCalibrating());
        assertFalse(SensorState.instance.listeners.contains(manager.calibrationSession));
        assertEquals(1, listener.beaconsSeen);
        assertTrue(listener.errors.isEmpty());
        // Three points: the start point at x 10 plus the two added at x 20 and x 30.
        assertEquals(3, report.getPoints());

        LocalCalibration saved = manager.save();

        assertTrue(saved.getFile().exists());
        // The file holds one length-delimited BuildingInfoProto, so it must be read with
        // parseDelimitedFrom, which consumes the length prefix first.
        InputStream in = new FileInputStream(saved.getFile());
        BuildingInfoProto data = BuildingInfoProto.parseDelimitedFrom(in);
        in.close();
        // Events before the first and after the last ground truth are dropped on save.
        assertEquals(SensorEvent2.EventInfoCase.GT, data.getEvents(0).getEventInfoCase());
        assertEquals(SensorEvent2.EventInfoCase.GT,
                data.getEvents(data.getEventsCount() - 1).getEventInfoCase());
        // One GT event per point is expected, three in all, with the beacon scan and other events
        // lying between them.
        int gtEvents = 0;
        for (SensorEvent2 event : data.getEventsList()) {
            if (event.getEventInfoCase() == SensorEvent2.EventInfoCase.GT) {
                gtEvents++;
            }
        }
        assertEquals(3, gtEvents);
        List<LocalCalibration> listed = manager.getSavedCalibrations();
        assertEquals(1, listed.size());
        // The floor id comes back as the int 3 from FLOOR's identifier "3".
        assertEquals(3, listed.get(0).getFloorId());
        assertEquals("12", listed.get(0).getBuildingIdentifier());
    }

    /**
     * Four points are added (start plus x 20, 30, 40), undone to three after stop; the saved file
     * must end at the sample closed when x 30 was added, not at x 40.
     */
    @Test
    public void saveAfterUndoEndsAtTheLastKeptPoint() throws Exception {
        CalibrationManagerImpl manager = manager(RuntimeEnvironment.getApplication());
        manager.start(CalibrationRequest.newBuilder().building(BUILDING).floor(FLOOR).recordBle(true).build(),
                at(10, 10), new RecordingListener());
        manager.calibrationSession.onWifiScan(new BeaconScanResult(System.currentTimeMillis(),
                Collections.singletonList(beacon())));
        List<Long> addedAt = new ArrayList<>();
        for (int x = 20; x <= 40; x += 10) {
            // The 20 ms pause gives each add its own, increasing timestamp, so the saved end can
            // be placed strictly between the adds of x 30 and x 40.
            Thread.sleep(20);
            addedAt.add(System.currentTimeMillis());
            manager.add(at(x, 10));
        }
        manager.stop();
        // undoPoint() after stop drops the x 40 point: four points become three.
        assertEquals(3, manager.undoPoint().getPoints());

        LocalCalibration saved = manager.save();

        // The file's end timestamp (field 6, no getter on the message) after the length prefix.
        FileInputStream file = new FileInputStream(saved.getFile());
        CodedInputStream in = CodedInputStream.newInstance(file);
        // Skips the varint length prefix written before the delimited message; readTag then
        // returns 0 at the end of the stream, which ends the loop.
        in.readRawVarint32();
        long endTimestamp = 0;
        for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
            // 6 << 3 is field 6 with wire type 0 (a varint), tag value 48; every other field is
            // skipped whole with skipField.
            if (tag == (6 << 3)) {
                endTimestamp = in.readInt64();
            } else {
                in.skipField(tag);
            }
        }
        file.close();
        // Kept after the undo: points x 10, 20, 30; the last closed sample ends when x 30 was
        // added, not when the undone x 40 was.
        assertTrue(endTimestamp > 0);
        // addedAt holds the times of x 20, 30 and 40 at indices 0, 1 and 2, so the end must be no
        // earlier than x 30's add and earlier than x 40's.
        assertTrue(endTimestamp >= addedAt.get(1));
        assertTrue("saved end " + endTimestamp + " is not before the undone point, added at " + addedAt.get(2),
                endTimestamp < addedAt.get(2));
    }

    /**
     * An empty scan after a beacon scan must not undo the count: the report has no error code, two
     * points and one beacon.
     */
    @Test
    public void anEmptyScanAfterABeaconScanKeepsTheWalkReportable() {
        CalibrationManagerImpl manager = manager(RuntimeEnvironment.getApplication());
        manager.start(CalibrationRequest.newBuilder().building(BUILDING).floor(FLOOR).recordBle(true).build(),
                at(10, 10), new RecordingListener());
        manager.calibrationSession.onWifiScan(new BeaconScanResult(System.currentTimeMillis(),
                Collections.singletonList(beacon())));
        manager.calibrationSession.onWifiScan(new BeaconScanResult(System.currentTimeMillis(),
                Collections.<Beacon>emptyList()));
        manager.add(at(20, 10));

        CalibrationReport report = manager.stop();

        assertNull(report.getErrorCode());
        assertEquals(2, report.getPoints());
        assertEquals(1, report.getNumBeacons());
    }

    /**
     * Helper for the upload tests: a three-point walk with one beacon scan, stopped and saved,
     * returning what save() returns.
     */
    static LocalCalibration walk(CalibrationManagerImpl manager) throws Exception {
        manager.start(CalibrationRequest.newBuilder().building(BUILDING).floor(FLOOR).recordBle(true).build(),
                at(10, 10), new RecordingListener());
        manager.calibrationSession.onWifiScan(new BeaconScanResult(System.currentTimeMillis(),
                Collections.singletonList(beacon())));
        manager.add(at(20, 10));
        manager.add(at(30, 10));
        manager.stop();
        return manager.save();
    }

    @Test
    public void savedWalksAreUploadedToTheDashboardAndListedThere() throws Exception {
        DashboardServer server = DashboardServer.start();
        try {
            // Upload and fetch go through the manager built by init, with the dashboard URL then
            // set to the local server.
            ZaltarenSdk.init(RuntimeEnvironment.getApplication());
            ZaltarenSdk.configuration().setDashboardURL(server.url());
            CalibrationManagerImpl manager = (CalibrationManagerImpl) ZaltarenSdk.calibrationManager();

            // What save() returns, then what the saved list holds.
            LocalCalibration first = walk(manager);
            ZaltarenSdkInitTest.Result<List<LocalCalibration>> uploaded = new ZaltarenSdkInitTest.Result<>();
            manager.upload(Collections.singletonList(first), uploaded);
            // Blocks until the handler has answered; the result must be exactly the list that was
            // uploaded.
            ZaltarenSdkInitTest.await(uploaded::done);
            assertEquals(Collections.singletonList(first), uploaded.value.get());
            // A second walk is saved after the first was uploaded; the saved list then holds one
            // calibration, so the uploaded file is no longer listed.
            walk(manager);
            List<LocalCalibration> saved = manager.getSavedCalibrations();
            assertEquals(1, saved.size());
            ZaltarenSdkInitTest.Result<List<LocalCalibration>> uploadedSaved = new ZaltarenSdkInitTest.Result<>();
            manager.upload(saved, uploadedSaved);
            ZaltarenSdkInitTest.await(uploadedSaved::done);
            assertEquals(saved, uploadedSaved.value.get());

            ZaltarenSdkInitTest.Result<List<RemoteCalibration>> remote = new ZaltarenSdkInitTest.Result<>();
            manager.fetchCalibrations(BUILDING, remote);
            ZaltarenSdkInitTest.await(remote::done);
            // The server lists both uploads, the first one named after the first walk's file name
            // and on floor "3".
            assertEquals(2, remote.value.get().size());
            assertEquals("3", remote.value.get().get(0).getFloorIdentifier());
            assertEquals(first.getFile().getName(), remote.value.get().get(0).getName());
        } finally {
            server.stop();
        }
    }

    @Test
    public void calibrationsOfFloorsThreeFourThreeAreUploadedOncePerFloor() throws Exception {
        DashboardServer server = DashboardServer.start();
        try {
            ZaltarenSdk.init(RuntimeEnvironment.getApplication());
            ZaltarenSdk.configuration().setDashboardURL(server.url());
            CalibrationManagerImpl manager = (CalibrationManagerImpl) ZaltarenSdk.calibrationManager();
            List<LocalCalibration> calibrations = new ArrayList<>();
            // Three files written directly into the storage directory, their names leading with
            // floors 3, 4 and 3 as the test's name says; the three-byte contents are only there so
            // the files exist.
            for (String name : new String[]{"3-01-02-2026-10-00-00-a-77_12", "4-01-02-2026-10-05-00-b-77_12",
                    "3-01-02-2026-10-10-00-c-77_12"}) {
                File file = new File(manager.calibrationStorage.calibrationsDir, name + ".calib");
                Files.write(file.toPath(), new byte[]{1, 2, 3});
                calibrations.add(new LocalCalibration(file));
            }
            List<Object> answers = new ArrayList<>();

            manager.upload(calibrations, new Handler<List<LocalCalibration>>() {
                @Override public void onSuccess(List<LocalCalibration> uploaded) { answers.add(uploaded); }
                @Override public void onFailure(Error error) { answers.add(error); }
            });
            // Waits for two answers, one per distinct floor; the fetch that follows gives any
            // further answer time to arrive before the count is checked.
            ZaltarenSdkInitTest.await(() -> answers.size() >= 2);
            // A later round trip, so any further upload has reached the server too.
            ZaltarenSdkInitTest.Result<List<RemoteCalibration>> remote = new ZaltarenSdkInitTest.Result<>();
            manager.fetchCalibrations(BUILDING, remote);
            ZaltarenSdkInitTest.await(remote::done);

            // Exactly two answers for three files on two floors, while all three files reach the
            // server.
            assertEquals(answers.toString(), 2, answers.size());
            assertEquals(3, remote.value.get().size());
        } finally {
            server.stop();
        }
    }

    /**
     * After cancel the manager is no longer calibrating and add must throw IllegalStateException.
     */
    @Test
    public void operationsAfterCancelThrow() {
        Application context = RuntimeEnvironment.getApplication();
        CalibrationManagerImpl manager = manager(context);
        manager.start(CalibrationRequest.newBuilder().building(BUILDING).floor(FLOOR).build(), at(10, 10),
                new RecordingListener());

        manager.cancel();

        assertFalse(manager.isCalibrating());
        try {
            manager.add(at(20, 10));
            // Reached only if add returned normally, which fails the test.
            throw new AssertionError("add after cancel must throw");
        } catch (IllegalStateException expected) {
        }
    }
}
