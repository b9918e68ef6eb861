/*
 * Builds a Directions request URL from two points, sends it through the shared Volley queue and
 * hands the parsed route, a no-route answer or the error to a callback. A static requesting flag
 * is set when a request is queued and cleared when it answers, fails or is cancelled.
 * requestDirections does not check the flag itself, so callers ask canRequestDirections before
 * starting a request. The flag is read and written only under the class lock.
 */
package jp.co.bralavel.app.pinnar.common.googleapi;

import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.maps.model.LatLng;

import java.util.Locale;

import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.common.VolleyRequests;
import jp.co.bralavel.app.pinnar.common.googleapi.model.DirectionsData;

/**
 * Outdoor routes from the Google Directions service, parsed into {@link DirectionsData}. One
 * request runs at a time; {@link #canRequestDirections()} tells whether another may start.
 */
public final class DirectionsHelper {

    public interface DirectionsCallback {
        /** The service answered with no route (a status other than OK). */
        void onFailure();

        void onSuccess(DirectionsData data);

        void onError(VolleyError error);
    }

    private static final String DIRECTIONS_URL = "https://maps.googleapis.com/maps/api/directions/json";
    private static final String API_KEY = "YOUR_API_KEY";

    private static boolean requesting;

    private DirectionsHelper() {
    }

    public static synchronized boolean canRequestDirections() {
        return !requesting;
    }

    private static synchronized void setRequesting(boolean value) {
        requesting = value;
    }

    /**
     * Asks for the route from origin to destination in the given travel mode ("walking",
     * "driving"); with skipSteps only the distance and duration are read. The request is tagged
     * with tag, so {@link #cancelRequests(String)} drops it.
     */
    public static void requestDirections(String tag, String mode, LatLng origin, LatLng destination,
                                         final boolean skipSteps, final DirectionsCallback callback) {
        // Uri.Builder URL-encodes each parameter; language falls back to "ja" when App.language is
        // null.
        final String url = Uri.parse(DIRECTIONS_URL).buildUpon()
                .appendQueryParameter("origin", latLngParam(origin))
                .appendQueryParameter("destination", latLngParam(destination))
                .appendQueryParameter("mode", mode)
                .appendQueryParameter("language", App.language != null ? App.language : "ja")
                .appendQueryParameter("key", API_KEY)
                .build().toString();
        final JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                response -> {
                    setRequesting(false);
                    // Any status other than "OK", including a missing one (optString gives ""),
                    // goes to onFailure and the body is not parsed.
                    if (!"OK".equals(response.optString("status"))) {
                        callback.onFailure();
                        return;
                    }
                    callback.onSuccess(new DirectionsData(response, skipSteps));
                },
                error -> {
                    setRequesting(false);
                    callback.onError(error);
                });
        request.setTag(tag);
        // Set just before queuing, so canRequestDirections is false from here until a listener or
        // cancelRequests clears it.
        setRequesting(true);
        VolleyRequests.queue().add(request);
    }

    public static void cancelRequests(String tag) {
        // Volley delivers no response to cancelled requests, so neither listener would clear the
        // flag; it is cleared here instead.
        VolleyRequests.cancelAll(tag);
        setRequesting(false);
    }

    private static String latLngParam(LatLng latLng) {
        // Locale.US keeps the decimal point a dot, so the comma stays the only separator; %f gives
        // six decimals, so (35.5, 139.75) becomes "35.500000,139.750000".
        return String.format(Locale.US, "%f,%f", latLng.latitude, latLng.longitude);
    }
}
