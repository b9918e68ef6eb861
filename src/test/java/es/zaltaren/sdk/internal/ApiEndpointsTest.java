/*
 * Checks that every ApiEndpoints path is built from the static DASHBOARD.path. That field is
 * global, so each test instance keeps the value it found and restore puts it back afterwards,
 * leaving later tests on the default.
 */
package es.zaltaren.sdk.internal;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

public class ApiEndpointsTest {

    private final String original = ApiEndpoints.DASHBOARD.path;

    @After
    public void restore() {
        ApiEndpoints.DASHBOARD.path = original;
    }

    @Test
    public void dashboardUrlIsTheOneSettingEveryEndpointIsBuiltFrom() {
        // Configuration.setDashboardURL stores the URL here; every path is rebuilt from it.
        ApiEndpoints.DASHBOARD.path = "http://127.0.0.1:8123";

        assertEquals("http://127.0.0.1:8123/api/v1/auth/access_tokens", ApiEndpoints.ACCESS_TOKENS.buildPath());
        assertEquals("http://127.0.0.1:8123/api/v1/buildings/b1/floors", ApiEndpoints.FLOORS.buildPath("b1"));
        // The building id fills the query, while page and size are fixed.
        assertEquals("http://127.0.0.1:8123/api/v1/geofences/search?building_id=b1&page=1&size=1000000",
                ApiEndpoints.GEOFENCES_SEARCH.buildPath("b1"));
    }

    @Test
    public void resolveJoinsOneSegmentAndFillsEveryPlaceholderOfTheChain() {
        ApiEndpoints.DASHBOARD.path = "http://127.0.0.1:8123";

        // The arguments fill placeholders in order: b1 the building, 7 the segment that resolve
        // joins.
        assertEquals("http://127.0.0.1:8123/api/v1/buildings/b1/pois/7",
                ApiEndpoints.BUILDING_POIS.resolve("/%s/", "b1", "7"));
    }
}
