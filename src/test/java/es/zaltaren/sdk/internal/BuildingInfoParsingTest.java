/*
 * Feeds JSON text to CartographyParsers.BuildingParser and ClickOccurrence.OccurrenceParser and
 * checks the model they build, casting to BuildingInfoImpl and Building2 to read their fields. The
 * tests cover a full answer, an answer with null server_url and paths, and occurrence dates with
 * one readable and one unreadable value.
 */
package es.zaltaren.sdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import es.zaltaren.sdk.model.cartography.Poi;
import es.zaltaren.sdk.model.geofencing.EventOccurrence;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BuildingInfoParsingTest {

    @Test
    public void buildingInfoAnswerIsParsedIntoTheModel() throws Exception {
        // paths arrives as a JSON string rather than an object, and its text is kept as it stands
        // in info.mode.value.
        BuildingInfoImpl info = (BuildingInfoImpl) new CartographyParsers.BuildingParser().parse(
                "{\"id\":\"b1\",\"name\":\"Pinnar Mall\",\"description\":\"Test mall\",\"server_url\":\"http://x\","
                        + "\"version\":3,\"picture_url\":\"\",\"rotation\":0.0,"
                        + "\"dimensions\":{\"width\":60.0,\"length\":40.0},\"location\":{\"lat\":35.68,\"lng\":139.76},"
                        + "\"floors\":[{\"id\":\"f1\",\"name\":\"1F\",\"level\":0},{\"id\":\"f2\",\"name\":\"2F\",\"level\":1}],"
                        + "\"indoor_pois\":[{\"id\":\"101\",\"project_id\":\"b1\",\"name\":\"Cafe\","
                        + "\"position\":{\"floor_id\":\"f1\",\"x\":10.0,\"y\":5.0,\"lat\":35.6812,\"lng\":139.7672}}],"
                        + "\"paths\":\"{}\"}");

        Building2 building = (Building2) info.getBuilding();
        assertEquals("b1", building.getIdentifier());
        assertEquals("Pinnar Mall", building.getName());
        // A server URL turns indoor positioning on.
        assertTrue(building.indoorEnabled);
        assertEquals(3L, building.extras.getVersion());
        assertEquals(2, info.getFloors().size());
        Poi poi = info.getIndoorPOIs().iterator().next();
        assertEquals("f1", poi.getPosition().getFloorIdentifier());
        // info.enabled is true here and false in the next test, where server_url and paths are
        // both null.
        assertTrue(info.enabled);
        assertEquals("{}", info.mode.value);
    }

    @Test
    public void buildingWithoutServerUrlHasNoIndoorPositioningAndNoModelText() throws Exception {
        BuildingInfoImpl info = (BuildingInfoImpl) new CartographyParsers.BuildingParser().parse(
                "{\"id\":\"b2\",\"server_url\":null,\"paths\":null}");

        assertFalse(((Building2) info.getBuilding()).indoorEnabled);
        assertFalse(info.enabled);
        assertNull(info.mode.value);
        // A missing floors key gives an empty list, not null.
        assertTrue(info.getFloors().isEmpty());
    }

    @Test
    public void occurrenceDatesUseTheServerFormatAndBadDatesAreLeftUnset() throws Exception {
        EventOccurrence occurrence = (EventOccurrence) new ClickOccurrence.OccurrenceParser().parse(
                "{\"id\":7,\"event_id\":3,\"clicked_at\":\"2024-05-02T10:00:00.000Z\",\"converted_at\":\"yesterday\"}");

        // The Z-suffixed timestamp with milliseconds is read as UTC, giving these epoch
        // milliseconds.
        assertEquals(1714644000000L, occurrence.getWhenClicked().getTime());
        // An unreadable converted_at leaves that date null without failing the whole parse.
        assertNull(occurrence.getWhenConverted());
    }
}
