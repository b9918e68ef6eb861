/*
 * Turns a map point into an address line and a place id built from the point itself. The lookup
 * runs through the platform Geocoder on one background thread, and the result is reported on the
 * main thread. placeIdFor and latLngOf are inverses for ids that carry the coordinate prefix, so a
 * point can travel as a place id string and be recovered later. A point with no address is
 * reported as a success with empty strings, and only I/O or argument errors reach onError, wrapped
 * in a VolleyError.
 */
package jp.co.bralavel.app.pinnar.common.googleapi;

import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.VolleyError;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jp.co.bralavel.app.pinnar.App;

/**
 * Reverse geocoding of a point on the map into the place the map shows for it, through the
 * platform's {@link Geocoder}. A point with an address gets a place id made of its coordinates
 * (see {@link #placeIdFor(LatLng)}), which {@link PlacesHelper} can turn back into details.
 */
public final class GeocodingHelper {

    /** Prefix of the place ids made from coordinates. */
    public static final String COORDINATE_PLACE_ID_PREFIX = "LATLNG_";

    public interface GeocodeListener {
        /**
         * The place at the point: its id and address, or an empty id and address when the point
         * has no address.
         */
        void onSuccess(String placeId, String address);

        void onError(VolleyError error);
    }

    /**
     * One thread, so lookups run one at a time in the order they were asked for; Geocoder calls
     * block and must stay off the main thread.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private GeocodingHelper() {
    }

    /**
     * Looks up the address of latLng off the main thread and reports it to listener on the main
     * thread. tag names the caller's requests, as the Volley requests are tagged.
     */
    public static void reverseGeocode(String tag, final LatLng latLng, final GeocodeListener listener) {
        executor.execute(() -> {
            try {
                final Address address = lookup(latLng.latitude, latLng.longitude);
                // The id comes from the requested point, not from the address found, so the same
                // point always gives the same id.
                final String placeId = address != null ? placeIdFor(latLng) : "";
                final String line = address != null ? addressLine(address) : "";
                mainHandler.post(() -> listener.onSuccess(placeId, line));
            } catch (IOException | IllegalArgumentException e) {
                mainHandler.post(() -> listener.onError(new VolleyError(e)));
            }
        });
    }

    /** The first address the platform knows at the point, or null. */
    static Address lookup(double latitude, double longitude) throws IOException {
        // With no Geocoder backend on the device, the point is treated as having no address rather
        // than as an error.
        if (!Geocoder.isPresent()) {
            return null;
        }
        final Geocoder geocoder = new Geocoder(App.getAppContext(), Locale.getDefault());
        final List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
        return addresses == null || addresses.isEmpty() ? null : addresses.get(0);
    }

    /** The address's lines joined by ", ". */
    static String addressLine(Address address) {
        final StringBuilder builder = new StringBuilder();
        // getMaxAddressLineIndex is inclusive and is -1 when there are no lines, in which case the
        // loop runs zero times.
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            if (address.getAddressLine(i) == null) {
                continue;
            }
            // The separator goes only between lines that exist, so the lines "A", null, "B" give
            // "A, B".
            if (builder.length() > 0) {
                builder.append(", ");
            }
            builder.append(address.getAddressLine(i));
        }
        // The feature name is used only when no line had text; if that is missing too, the result
        // is empty.
        if (builder.length() == 0 && address.getFeatureName() != null) {
            builder.append(address.getFeatureName());
        }
        return builder.toString();
    }

    /** The place id of a point: its coordinates with six decimals. */
    public static String placeIdFor(LatLng latLng) {
        // Locale.US keeps the decimal point so that latLngOf can split on the comma; (35.6895,
        // 139.6917) gives "LATLNG_35.689500,139.691700", rounded to six decimals.
        return String.format(Locale.US, "%s%.6f,%.6f", COORDINATE_PLACE_ID_PREFIX, latLng.latitude, latLng.longitude);
    }

    /** The point of a place id made by {@link #placeIdFor(LatLng)}, or null for any other id. */
    public static LatLng latLngOf(String placeId) {
        if (placeId == null || !placeId.startsWith(COORDINATE_PLACE_ID_PREFIX)) {
            return null;
        }
        // A negative part such as "-33.868800" parses normally; an extra comma or a missing one
        // fails the length check.
        final String[] parts = placeId.substring(COORDINATE_PLACE_ID_PREFIX.length()).split(",");
        if (parts.length != 2) {
            return null;
        }
        try {
            // Parts that are not numbers give null instead of an exception.
            return new LatLng(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
