/*
 * Checks two parts of VolleyRequests: how mapUrl rewrites request URLs onto the static
 * backendBaseUrl, and how JsonObjectRequest.parseNetworkResponse packs a response body and its
 * headers into one JSONObject. Every test sets backendBaseUrl first, and the teardown clears it
 * afterwards.
 */
package jp.co.bralavel.app.pinnar.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The host setting and the response wrapping of VolleyRequests.
 */
@RunWith(RobolectricTestRunner.class)
public class VolleyRequestsTest {

    @After
    public void tearDown() {
        // backendBaseUrl is a static field, so it is cleared after each test; otherwise a later
        // test in the same JVM would inherit this test's host.
        VolleyRequests.backendBaseUrl = null;
    }

    @Test
    public void placeholderHostsGoToBackendSettingOthersStay() {
        // This base ends in a slash and the rewritten paths start with one, yet the expected URLs
        // have a single slash between host and path.
        VolleyRequests.backendBaseUrl = "http://localhost:9999/";
        assertEquals("http://localhost:9999/api/video_list?memberId=7",
                VolleyRequests.mapUrl("https://api.videoapp.example/api/video_list?memberId=7"));
        assertEquals("http://localhost:9999/api/user_login",
                VolleyRequests.mapUrl("https://backend.example/api/user_login"));
        // The directions call on maps.googleapis.com is redirected to the configured backend,
        // keeping its path and query.
        assertEquals("http://localhost:9999/maps/api/directions/json?mode=walking",
                VolleyRequests.mapUrl("https://maps.googleapis.com/maps/api/directions/json?mode=walking"));
        assertEquals("https://www.google.com/maps/search/?api=1",
                VolleyRequests.mapUrl("https://www.google.com/maps/search/?api=1"));
    }

    /**
     * Calls parseNetworkResponse directly with method 1 and null listeners, so no queue or network
     * is involved; the one Authorization header is what the wrapped result should carry.
     */
    private static Response<JSONObject> parse(String body) {
        VolleyRequests.JsonObjectRequest request = new VolleyRequests.JsonObjectRequest(1,
                "https://api.service.example/api/area_list", "{}", null, null);
        return request.parseNetworkResponse(new NetworkResponse(body.getBytes(StandardCharsets.UTF_8),
                Collections.singletonMap("Authorization", "token-1")));
    }

    @Test
    public void topLevelArrayKeepsFirstObjectWithHeaders() throws Exception {
        VolleyRequests.backendBaseUrl = "http://localhost:9999";
        Response<JSONObject> response = parse("[{\"status\":\"0\"},{\"status\":\"1\"}]");

        assertTrue(response.isSuccess());
        // Only the first element of the array survives, under "__RESPONSE_BODY__"; the second
        // object, with status "1", is dropped.
        assertEquals("0", response.result.getJSONObject("__RESPONSE_BODY__").getString("status"));
        assertEquals("token-1", response.result.getJSONObject("__RESPONSE_HEADER__").getString("Authorization"));
    }

    @Test
    public void emptyArrayOrNonJsonBodyIsParseError() {
        VolleyRequests.backendBaseUrl = "http://localhost:9999";
        // An empty array has no first object to keep, and an HTML page is not JSON, so both must
        // fail with ParseError rather than succeed with an empty body.
        assertTrue(parse("[]").error instanceof ParseError);
        assertTrue(parse("<html>busy</html>").error instanceof ParseError);
    }
}
