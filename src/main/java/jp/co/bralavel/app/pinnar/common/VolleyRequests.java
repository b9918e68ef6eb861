package jp.co.bralavel.app.pinnar.common;

import android.text.TextUtils;
import android.util.Log;

import ar.ArActivityHolder;

import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.gms.internal.ads.wh;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import app.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Static helpers over one shared request queue; requestQueue must be set before any of these are
 * called.
 */
public final class VolleyRequests {
    public static w2.f_2 requestQueue;

    // Registers the request with the queue, then hands it to the cache or the network dispatch queue.
    public static void add(final JsonObjectRequest request) {
        final w2.f_2 queue = requestQueue;
        request.h = queue;
        // The current-request set is shared with dispatcher threads, so it is guarded by its own
        // monitor.
        synchronized (queue.b) {
            queue.b.add(request);
        }
        // Sequence numbers come from an atomic counter so requests added concurrently still get
        // distinct values.
        request.g = queue.a.incrementAndGet();
        request.a("add-to-queue");
        queue.a(request, 0);
        // Requests built here set i to false, so JsonObjectRequest instances take the first
        // branch.
        if (!request.i) {
            queue.d.add(request);
        } else {
            queue.c.add(request);
        }
    }

    public static void cancelAll(final String tag) {
        final w2.f_2 queue = requestQueue;
        synchronized (queue.b) {
            for (Request request : (HashSet<Request>) queue.b) {
                // tag.equals is used, so a null tag throws; requests whose tag is null never
                // match.
                if (tag.equals(request.n)) {
                    request.b();
                }
            }
        }
    }

    public static void clearCache() {
        final x2.c_2 cache = (x2.c_2) requestQueue.e;
        synchronized (cache) {
            // Files are deleted before the in-memory index is cleared, all under the cache lock so
            // no read sees a half-cleared cache.
            final File[] files = ((x2.j_2) cache.c).a().listFiles();
            if (files != null) {
                for (File file : files) {
                    file.delete();
                }
            }
            cache.a.clear();
            cache.b = 0L;
            com.android.volley.e_2.b("Cache cleared.");
        }
    }

    public static abstract class BaseRequestBuilder<T extends JsonObjectRequest> {
        public JsonResponseListener successListener;
        public JsonErrorListener errorListener;
        public String contentType;
        public String tag, url, body;
        public final HashMap headers = new HashMap();

        /**
         * Takes alternating key, value arguments: ("a","1","b","2") gives "a=1&b=2". A trailing
         * odd key is dropped and no pairs give an empty body.
         */
        public final void formEncode(String... strings) {
            StringBuilder sb = new StringBuilder();
            for (int i = 1; i < strings.length; i += 2) {
                if (i > 1) {
                    sb.append('&');
                }
                sb.append(AppUtils.urlEncode(strings[i - 1]));
                sb.append('=');
                sb.append(AppUtils.urlEncode(strings[i]));
            }
            body = sb.toString();
            contentType = "application/x-www-form-urlencoded; charset=utf-8";
        }
    }

    public static final class SimpleRequest extends JsonObjectRequest {
        public SimpleRequest(int method, String url, String requestBody, JsonResponseListener listener, JsonErrorListener errorListener) {
            super(method, url, requestBody, listener, errorListener);
        }
    }

    public static final class PostRequest extends JsonObjectRequest {
        public PostRequest(int method, String url, String requestBody, JsonResponseListener listener, JsonErrorListener errorListener) {
            super(method, url, requestBody, listener, errorListener);
        }

        public static final class PostRequestBuilder extends BaseRequestBuilder<PostRequest> {

            public final JsonObjectRequest build() {
                // An empty or null body makes the request a GET; any body makes it a POST.
                JsonObjectRequest request = new PostRequest(!TextUtils.isEmpty(body) ? Request.Method.POST : Request.Method.GET, url, body, successListener, errorListener);
                headers.put("X-Api-Key", "YOUR_API_KEY");
                request.n = tag;
                request.headers2 = headers;
                request.contentType2 = contentType;
                // build() both creates and enqueues the request.
                add(request);
                return request;
            }
        }
    }

    public static class JsonObjectRequest extends x2.g_2<JSONObject> {
        public HashMap headers2;
        public String contentType2;

        public JsonObjectRequest(int method, String url, String requestBody, JsonResponseListener listener, JsonErrorListener errorListener) {
            // The constructor sets a 60-second timeout with no retries.
            super(method, url, requestBody, new ArActivityHolder(listener, 3), new androidx.room.d_2(errorListener, url));
            l = new wh(60_000, 0);
            i = false;
        }

        @Override
        public final Map<String, String> h() {
            Map headers = Collections.emptyMap();
            // headers2 must be set before dispatch; a null map throws here.
            if (!headers2.isEmpty()) {
                final Map allHeaders = new HashMap(headers);
                allHeaders.putAll(headers2);
                headers = allHeaders;
            }
            return headers;
        }

        // Wraps the response headers and the (first) JSON body object into one result object.
        @Override
        public final com.android.volley.d_2<JSONObject> n(w2.e_2 response) {
            final Map<String, String> headers = response.b;
            try {
                final JSONObject json = new JSONObject();
                final JSONObject jsonObjectHeader = new JSONObject(headers);
                // Decoded with the charset from the response headers.
                String jsonString = new String(response.a, x2.d_2.b(headers));
                final Object jsonValue = new JSONTokener(jsonString).nextValue();
                JSONObject jsonObjectBody;
                if (jsonValue instanceof JSONArray) {
                    // For a top-level array only element 0 is kept; an empty array throws and
                    // becomes a ParseError.
                    jsonObjectBody = ((JSONArray) jsonValue).getJSONObject(0);
                } else {
                    jsonObjectBody = new JSONObject(jsonString);
                }
                json.put("__RESPONSE_HEADER__", jsonObjectHeader);
                json.put("__RESPONSE_BODY__", jsonObjectBody);
                return new com.android.volley.d_2<>(json, x2.d_2.a(response));
            } catch (Exception e) {
                return new com.android.volley.d_2<>(new ParseError(e));
            }
        }

        @Override
        public final String f() {
            // An empty content type falls back to the base request's default.
            return TextUtils.isEmpty(contentType2) ? x2.g_2.s : contentType2;
        }

        @Override
        public final byte[] e() {
            final String body = r;
            try {
                return body == null ? null : body.getBytes("utf-8");
            } catch (UnsupportedEncodingException uee) {
                Log.wtf("Volley", com.android.volley.e_2.a("Unsupported Encoding while trying to get the bytes of %s using %s", body, "utf-8"));
                return null;
            }
        }

        public static final int NO_FLAGS = 0;
    }

    public interface JsonErrorListener {
        void onError(VolleyError error, JSONObject responseBody);
    }

    public interface JsonResponseListener {
        void onResponse(JSONObject responseBody, JSONObject responseHeader);
    }
}
