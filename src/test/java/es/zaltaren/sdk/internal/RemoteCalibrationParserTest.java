/*
 * Parses a dashboard calibration list through BaseJsonAdapter with RemoteCalibrationParser: a full
 * entry maps its id, floor, "used" state and ISO-8601 update time, while a sparse entry with an
 * unrecognised state is still parsed, with defaults.
 */
package es.zaltaren.sdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import es.zaltaren.sdk.model.calibration.RemoteCalibration;

import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RemoteCalibrationParserTest {

    @Test
    public void buildingCalibrationListIsParsed() throws Exception {
        List<RemoteCalibration> calibrations = new BaseJsonAdapter<>(new RemoteCalibrationParser()).parse(
                "[{\"id\":\"51\",\"name\":\"walk\",\"building_id\":\"12\",\"floor_id\":\"3\",\"state\":\"used\","
                        + "\"updated_at\":\"2024-05-02T10:00:00.000Z\"},"
                        + "{\"id\":\"52\",\"state\":\"SOMETHING_NEW\"}]");

        // The second entry, with only id and state, is kept rather than skipped.
        assertEquals(2, calibrations.size());
        RemoteCalibration first = calibrations.get(0);
        assertEquals("51", first.getIdentifier());
        assertEquals("3", first.getFloorIdentifier());
        assertTrue(first.isUsed());
        // The trailing Z makes the update time UTC, checked as milliseconds since the epoch.
        assertEquals(1714644000000L, first.getUpdatedAt().getTime());
        // An unknown state maps to UNKNOWN, and a missing date to the epoch.
        assertEquals(RemoteCalibration.State.UNKNOWN, calibrations.get(1).getState());
        assertEquals(new Date(0), calibrations.get(1).getUpdatedAt());
    }
}
