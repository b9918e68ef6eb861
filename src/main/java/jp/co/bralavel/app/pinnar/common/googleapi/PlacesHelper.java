/*
 * Fetches place details from the Google Places details web service, or from the platform geocoder
 * for place ids that GeocodingHelper built from coordinates, and finds places around a point with
 * the nearby search service. fetchDetails first checks a process-wide cache keyed by field set and
 * place id, then picks the geocoder path or a Volley request; both paths store a successful answer
 * back into that cache. searchNearby sends one request per place kind and merges the answers into
 * one list, filtered by type, which it reports once the last request has answered. The cache is a
 * shared map guarded by its own monitor, and the geocoder runs on a single background thread whose
 * answers are posted back to the main thread.
 */
package jp.co.bralavel.app.pinnar.common.googleapi;

import android.location.Address;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.maps.model.LatLng;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.common.VolleyRequests;
import jp.co.bralavel.app.pinnar.common.googleapi.model.PlaceData;
import jp.co.bralavel.app.pinnar.common.googleapi.model.PlaceDetails;

/**
 * Details of a place, from the Google Places details service. Answers are kept per place and
 * field set for the life of the process, so a screen opened again shows them at once. A place id
 * made by {@link GeocodingHelper} from coordinates is answered from the platform's geocoder.
 * The places of some kinds around a point come from the nearby search service.
 */
public final class PlacesHelper {

    /** The field sets asked for: the basic card, or the contact data with the reviews. */
    public enum DetailsField {
        /**
         * The string is sent as the "fields" parameter; the constant's name is also part of the
         * cache key, so the two sets are cached separately for the same place.
         */
        BASIC("place_id,name,formatted_address,geometry,photo,type"),
        CONTACT_REVIEW("place_id,formatted_phone_number,website,opening_hours,review");

        public final String fields;

        DetailsField(String fields) {
            this.fields = fields;
        }
    }

    /**
     * Told at most once per fetchDetails call, with either the details or the error.
     */
    public interface DetailsListener {
        void onSuccess(PlaceDetails placeDetails);

        void onError(VolleyError error);
    }

    /** A listener for a place shown on the map. */
    public interface PlaceCallback extends DetailsListener {
    }

    /** Told the places found around a point. */
    public interface NearbyListener {
        void onSuccess(ArrayList<PlaceData> places);

        void onError(VolleyError error);
    }

    private static final String DETAILS_URL = "https://maps.googleapis.com/maps/api/place/details/json";
    private static final String NEARBY_URL = "https://maps.googleapis.com/maps/api/place/nearbysearch/json";
    /** Radius in metres around the point that nearby places are searched in. */
    public static final int NEARBY_RADIUS = 5000;
    private static final String API_KEY = "YOUR_API_KEY";

    /**
     * Written from the main thread path and from the geocoder worker, so every access goes through
     * synchronized (cache); entries are never removed.
     */
    private static final HashMap<String, PlaceDetails> cache = new HashMap<>();
    /**
     * One worker thread, so geocoder lookups run one at a time, in the order they were asked, and
     * never block the main thread.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Brings the answers of the cache and of the geocoder worker back to the main thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private PlacesHelper() {
    }

    /** The details of the place kept from an earlier answer, or null. */
    public static PlaceDetails getCachedDetails(String placeId, DetailsField field) {
        synchronized (cache) {
            return cache.get(key(placeId, field));
        }
    }

    /**
     * Fetches the field set of the place and reports it to listener on the main thread; the
     * request is tagged with tag, so the screen's requests are cancelled with it.
     */
    public static void fetchDetails(String tag, final String placeId, final DetailsField field, final DetailsListener listener) {
        // The cached answer is posted rather than delivered directly, so the listener always runs
        // after fetchDetails has returned, as it does on the other paths.
        final PlaceDetails cached = getCachedDetails(placeId, field);
        if (cached != null) {
            mainHandler.post(() -> listener.onSuccess(cached));
            return;
        }
        // A non-null point marks an id made from coordinates; such ids never reach the web
        // service.
        final LatLng point = GeocodingHelper.latLngOf(placeId);
        if (point != null) {
            fetchFromGeocoder(placeId, point, field, listener);
            return;
        }
        // The language falls back to "ja" when App.language is null.
        final String url = Uri.parse(DETAILS_URL).buildUpon()
                .appendQueryParameter("place_id", placeId)
                .appendQueryParameter("fields", field.fields)
                .appendQueryParameter("language", App.language != null ? App.language : "ja")
                .appendQueryParameter("key", API_KEY)
                .build().toString();
        final JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                response -> {
                    // Any status but OK, e.g. NOT_FOUND, becomes an error whose message is the
                    // status; nothing is cached, so a later call asks the service again.
                    final String status = response.optString("status");
                    if (!"OK".equals(status)) {
                        listener.onError(new VolleyError(status));
                        return;
                    }
                    final PlaceDetails details = parse(response.optJSONObject("result"), placeId);
                    // Only answers with status OK are cached.
                    put(placeId, field, details);
                    listener.onSuccess(details);
                },
                listener::onError);
        // The tag lets the screen cancel the request; the geocoder path sends no request, so
        // cancelling the tag does not stop it.
        request.setTag(tag);
        VolleyRequests.queue().add(request);
    }

    /**
     * Finds the places of the given kinds (Places types) around location, one nearby search per
     * kind of types and orTypes, and reports those that are also of every kind of andTypes and of
     * none of notTypes, each once, on the main thread. Either array of andTypes, orTypes and
     * notTypes may be null.
     */
    public static void searchNearby(String tag, LatLng location, String[] types, final String[] andTypes,
                                    String[] orTypes, final String[] notTypes, final NearbyListener listener) {
        // One request per entry, types first and then orTypes; a kind given twice is asked twice.
        // With types {"cafe"} and orTypes {"bakery"}, two requests go out.
        final ArrayList<String> kinds = new ArrayList<>(Arrays.asList(types));
        if (orTypes != null) {
            kinds.addAll(Arrays.asList(orTypes));
        }
        // Keyed by place_id: a place returned for several kinds is kept once, at the position
        // where it was first seen, holding the copy from the latest answer.
        final LinkedHashMap<String, PlaceData> found = new LinkedHashMap<>();
        // One-element arrays let the lambdas change the count and the failure. Every answer, good
        // or failed, counts down once; with two kinds the first answer leaves 1 and the second
        // reaches 0 and reports. When kinds is empty, no request is sent and the listener is never
        // told.
        final int[] pending = {kinds.size()};
        final VolleyError[] failure = {null};
        // the last answer reports what all of them found, or the failure when none found anything
        final Runnable answered = () -> {
            if (--pending[0] == 0) {
                if (failure[0] != null && found.isEmpty()) {
                    listener.onError(failure[0]);
                } else {
                    listener.onSuccess(new ArrayList<>(found.values()));
                }
            }
        };
        for (String kind : kinds) {
            final String url = Uri.parse(NEARBY_URL).buildUpon()
                    .appendQueryParameter("location", location.latitude + "," + location.longitude)
                    .appendQueryParameter("radius", String.valueOf(NEARBY_RADIUS))
                    .appendQueryParameter("type", kind)
                    .appendQueryParameter("language", App.language != null ? App.language : "ja")
                    .appendQueryParameter("key", API_KEY)
                    .build().toString();
            final JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                    response -> {
                        final String status = response.optString("status");
                        // ZERO_RESULTS means an empty answer, not a failure; any other status is
                        // recorded, yet the answer's results are still read and the count still
                        // drops.
                        if (!"OK".equals(status) && !"ZERO_RESULTS".equals(status)) {
                            failure[0] = new VolleyError(status);
                        }
                        final JSONArray results = response.optJSONArray("results");
                        for (int i = 0; results != null && i < results.length(); i++) {
                            final JSONObject result = results.optJSONObject(i);
                            final List<String> placeTypes = new ArrayList<>();
                            final JSONArray typeArray = result.optJSONArray("types");
                            for (int j = 0; typeArray != null && j < typeArray.length(); j++) {
                                placeTypes.add(typeArray.optString(j));
                            }
                            // A place passes when its types hold every andTypes entry and no
                            // notTypes entry: with andTypes {"food"} and notTypes {"lodging"},
                            // types [cafe, food, store] pass and [food, lodging] do not.
                            if ((andTypes == null || placeTypes.containsAll(Arrays.asList(andTypes)))
                                    && (notTypes == null || Collections.disjoint(placeTypes, Arrays.asList(notTypes)))) {
                                final PlaceData place = PlaceData.fromNearBySearch(result);
                                found.put(place.place_id, place);
                            }
                        }
                        answered.run();
                    },
                    error -> {
                        // A transport error is recorded too; only the latest failure is kept, and
                        // it is reported only when no request found anything.
                        failure[0] = error;
                        answered.run();
                    });
            request.setTag(tag);
            VolleyRequests.queue().add(request);
        }
    }

    /** Details of a point named by its coordinates: its address from the geocoder. */
    private static void fetchFromGeocoder(final String placeId, final LatLng point, final DetailsField field, final DetailsListener listener) {
        executor.execute(() -> {
            try {
                final Address address = GeocodingHelper.lookup(point.latitude, point.longitude);
                // Coordinates are always filled; the text fields are set only when the geocoder
                // found an address, with its missing parts as "".
                final PlaceDetails details = new PlaceDetails();
                details.placeId = placeId;
                details.lat = point.latitude;
                details.lng = point.longitude;
                details.latLng = point;
                if (address != null) {
                    details.address = GeocodingHelper.addressLine(address);
                    details.name = address.getFeatureName() != null ? address.getFeatureName() : "";
                    details.phoneNumber = address.getPhone() != null ? address.getPhone() : "";
                    details.website = address.getUrl() != null ? address.getUrl() : "";
                }
                // Cached under the field set that was asked, although the content is the same for
                // either set.
                put(placeId, field, details);
                mainHandler.post(() -> listener.onSuccess(details));
            } catch (IOException | IllegalArgumentException e) {
                // A failed lookup is wrapped in a VolleyError; nothing is cached, so the next call
                // tries again.
                mainHandler.post(() -> listener.onError(new VolleyError(e)));
            }
        });
    }

    /** The details in a "result" object of the details service. */
    static PlaceDetails parse(JSONObject result, String placeId) {
        final PlaceDetails details = new PlaceDetails();
        // A missing result still gives details carrying the requested id, with every other field
        // left as PlaceDetails sets it.
        if (result == null) {
            details.placeId = placeId;
            return details;
        }
        // optString gives "" for an absent key, so missing fields are empty strings rather than
        // null; the id falls back to the requested one.
        details.placeId = result.optString("place_id", placeId);
        details.name = result.optString("name");
        details.address = result.optString("formatted_address");
        details.phoneNumber = result.optString("formatted_phone_number");
        details.website = result.optString("website");
        final JSONObject location = result.optJSONObject("geometry") != null
                ? result.optJSONObject("geometry").optJSONObject("location") : null;
        if (location != null) {
            // optDouble gives NaN when the key is absent, and the LatLng is then built from NaN.
            details.lat = location.optDouble("lat");
            details.lng = location.optDouble("lng");
            details.latLng = new LatLng(details.lat, details.lng);
        }
        final JSONArray types = result.optJSONArray("types");
        for (int i = 0; types != null && i < types.length(); i++) {
            details.types.add(types.optString(i));
        }
        final JSONObject hours = result.optJSONObject("opening_hours");
        // The lines are joined with newlines: ["Mon: 9–5", "Tue: closed"] becomes "Mon: 9–5\nTue:
        // closed"; without weekday_text, openingHours is left as it was.
        final JSONArray weekdays = hours != null ? hours.optJSONArray("weekday_text") : null;
        if (weekdays != null) {
            final StringBuilder text = new StringBuilder();
            for (int i = 0; i < weekdays.length(); i++) {
                if (i > 0) {
                    text.append('\n');
                }
                text.append(weekdays.optString(i));
            }
            details.openingHours = text.toString();
        }
        // Photos come only with the BASIC set and reviews only with CONTACT_REVIEW; both keep the
        // order of the answer.
        final JSONArray photos = result.optJSONArray("photos");
        for (int i = 0; photos != null && i < photos.length(); i++) {
            details.photos.add(new PlaceDetails.PlacePhoto(photos.optJSONObject(i)));
        }
        final JSONArray reviews = result.optJSONArray("reviews");
        for (int i = 0; reviews != null && i < reviews.length(); i++) {
            details.reviews.add(new PlaceDetails.PlaceReview(reviews.optJSONObject(i)));
        }
        return details;
    }

    private static void put(String placeId, DetailsField field, PlaceDetails details) {
        synchronized (cache) {
            cache.put(key(placeId, field), details);
        }
    }

    private static String key(String placeId, DetailsField field) {
        // E.g. the BASIC set of place "abc" is kept under "BASIC:abc".
        return field.name() + ":" + placeId;
    }
}
