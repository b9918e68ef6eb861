/*
 * Wraps Volley for the app's JSON API. Requests are built directly or through the builders, their
 * URLs are moved onto the backend base, and add places them on one lazily made queue.
 * JsonObjectRequest turns each reply into two JSON objects, headers and body, for a
 * JsonResponseListener. Errors reach a JsonErrorListener with any JSON error body. Tag, headers
 * and content type can each be set under more than one field name, and the request takes the first
 * one set.
 */
package jp.co.bralavel.app.pinnar.common;

import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Static helpers over one shared request queue; the queue is made on first use from the
 * application context.
 */
public final class VolleyRequests {
    /**
     * Null until queue() first runs; cancelAll checks it instead of calling queue(), so cancelling
     * never creates a queue.
     */
    public static RequestQueue requestQueue;

    /**
     * Where the backend's placeholder hosts (any host under the reserved ".example" domain:
     * api.service.example, api.videoapp.example, server.example, backend.example,
     * api.backend.example, api.app.example) are sent. Null means R.string.backend_base_url.
     */
    public static String backendBaseUrl;

    public static String backendBaseUrl() {
        // Read from resources once and then kept; setting the field beforehand overrides the
        // resource.
        if (backendBaseUrl == null) {
            backendBaseUrl = App.getAppContext().getString(R.string.backend_base_url);
        }
        return backendBaseUrl;
    }

    /** The URL with a placeholder backend host or Google's web API host (maps.googleapis.com) replaced by the backend base URL; others unchanged. */
    public static String mapUrl(final String url) {
        // Null and "" come back as given.
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        final Uri uri = Uri.parse(url);
        final String host = uri.getHost();
        // Only the bare "example" host, its subdomains and maps.googleapis.com are rewritten; a
        // null host, as in a relative URL, leaves the URL alone.
        if (host == null || !(host.equals("example") || host.endsWith(".example") || host.equals("maps.googleapis.com"))) {
            return url;
        }
        final String base = backendBaseUrl();
        final String path = uri.getEncodedPath();
        final String query = uri.getEncodedQuery();
        // Scheme, host and port all come from the base, and any fragment is dropped; with base
        // "B/", path "/v1/x" and query "a=1" the result is "B/v1/x?a=1".
        return (base.endsWith("/") ? base.substring(0, base.length() - 1) : base)
                + (path != null ? path : "") + (query != null ? "?" + query : "");
    }

    public static RequestQueue queue() {
        // The queue starts as soon as it is built and is reused by every later call; the HurlStack
        // also passes each outgoing URL through mapUrl.
        if (requestQueue == null) {
            // As Volley.newRequestQueue builds it on API 9+: a disk cache and HttpURLConnection.
            RequestQueue queue = new RequestQueue(new DiskBasedCache(new File(App.getAppContext().getCacheDir(), "volley")),
                    new BasicNetwork(new HurlStack(VolleyRequests::mapUrl)));
            queue.start();
            requestQueue = queue;
        }
        return requestQueue;
    }

    // Registers the request with the queue, which hands it to the cache or the network dispatch
    // queue.
    public static void add(final JsonObjectRequest request) {
        // The marker only goes into the request's debug event log.
        request.addMarker("add-to-queue");
        queue().add(request);
    }

    public static void enqueue(final JsonObjectRequest request) {
        add(request);
    }

    public static void cancelAll(final String tag) {
        if (requestQueue == null) {
            return;
        }
        // Matches by getTag, so requests tagged only through n are cancelled too; requests with no
        // tag never match.
        requestQueue.cancelAll(request -> tag.equals(request.getTag()));
    }

    public static void clearCache() {
        // Goes through queue(), so clearing before any request creates the queue.
        queue().getCache().clear();
        VolleyLog.d("Cache cleared.");
    }

    /** Form encoding in UTF-8 (spaces become "+"); a value that cannot be encoded gives "". */
    static String urlEncode(String text) {
        try {
            return URLEncoder.encode(text, "utf-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Shared state for request builders; build copies these fields into the request it makes.
     */
    public static abstract class BaseRequestBuilder<T extends JsonObjectRequest> {
        public JsonResponseListener successListener;
        public JsonErrorListener errorListener;
        public String contentType;
        public String tag, url, body;
        /**
         * A raw map whose entries become the request's extra headers.
         */
        public final HashMap headers = new HashMap();

        /**
         * Pairs the arguments as key, value: ("a", "1", "b", "x y") gives "a=1&b=x+y". A trailing
         * unpaired key is dropped, and fewer than two arguments give "". Any earlier body and
         * content type are replaced by the form ones.
         */
        public final void formEncode(String... strings) {
            StringBuilder sb = new StringBuilder();
            for (int i = 1; i < strings.length; i += 2) {
                // The ampersand goes before every pair but the first.
                if (i > 1) {
                    sb.append('&');
                }
                sb.append(urlEncode(strings[i - 1]));
                sb.append('=');
                sb.append(urlEncode(strings[i]));
            }
            body = sb.toString();
            contentType = "application/x-www-form-urlencoded; charset=utf-8";
        }
    }

    /**
     * Adds nothing to JsonObjectRequest; the same holds for ApiRequest, JsonRequest, GetRequest
     * and ApiRequestBuilder below.
     */
    public static final class SimpleRequest extends JsonObjectRequest {
        public SimpleRequest(int method, String url, String requestBody, JsonResponseListener listener, JsonErrorListener errorListener) {
            super(method, url, requestBody, listener, errorListener);
        }
    }

    public static final class ApiRequest extends JsonObjectRequest {
        public ApiRequest(int method, String url, String requestBody, JsonResponseListener listener, JsonErrorListener errorListener) {
            super(method, url, requestBody, listener, errorListener);
        }
    }

    public static final class JsonRequest extends JsonObjectRequest {
        public JsonRequest(int method, String url, String requestBody, JsonResponseListener listener, JsonErrorListener errorListener) {
            super(method, url, requestBody, listener, errorListener);
        }
    }

    public static final class GetRequest extends JsonObjectRequest {
        public GetRequest(int method, String url, String requestBody, JsonResponseListener listener, JsonErrorListener errorListener) {
            super(method, url, requestBody, listener, errorListener);
        }
    }

    public static final class ApiRequestBuilder extends JsonObjectRequest {
        public ApiRequestBuilder(int method, String url, String requestBody, JsonResponseListener listener, JsonErrorListener errorListener) {
            super(method, url, requestBody, listener, errorListener);
        }
    }

    public static final class PostRequest extends JsonObjectRequest {
        public PostRequest(int method, String url, String requestBody, JsonResponseListener listener, JsonErrorListener errorListener) {
            super(method, url, requestBody, listener, errorListener);
        }

        public static class PostRequestBuilder extends BaseRequestBuilder<PostRequest> {

            public final JsonObjectRequest build() {
                // An empty or null body makes a GET, any other body a POST.
                JsonObjectRequest request = new PostRequest(!TextUtils.isEmpty(body) ? Request.Method.POST : Request.Method.GET, url, body, successListener, errorListener);
                // The key goes into the builder's own map, which the request then holds by
                // reference.
                headers.put("X-Api-Key", "YOUR_API_KEY");
                request.tag = tag;
                request.headers = headers;
                request.contentType = contentType;
                // build queues the request itself, and the return value is for tagging or
                // cancelling; calling add on it again would put it in the queue a second time.
                add(request);
                return request;
            }
        }

        /** A form-encoded POST: addParams takes alternating keys and values, execute queues it. */
        public static final class Builder extends PostRequestBuilder {
            public JsonResponseListener listener;

            public final void addParams(String... params) {
                formEncode(params);
            }

            public final JsonObjectRequest execute() {
                // A null listener keeps whatever successListener was set directly.
                if (listener != null) {
                    successListener = listener;
                }
                return build();
            }
        }
    }

    public static class JsonObjectRequest extends com.android.volley.toolbox.JsonRequest<JSONObject> {
        public String tag;
        public HashMap headers;
        public String contentType;
        // Other names the callers set the same two values under.
        public String n;
        public HashMap headers2;
        public String contentType2, bodyContentType, params, payload, body;

        public JsonObjectRequest(int method, String url, String requestBody, final JsonResponseListener listener, final JsonErrorListener errorListener) {
            // The URL is rewritten here, so getUrl returns the backend URL.
            super(method, mapUrl(url), requestBody, response -> {
                if (listener != null) {
                    // Unpacks the two objects stored under the keys set in parseNetworkResponse;
                    // with a null listener the reply is dropped.
                    listener.onResponse(response.optJSONObject("__RESPONSE_HEADER__"), response.optJSONObject("__RESPONSE_BODY__"));
                }
            }, error -> {
                if (errorListener != null) {
                    errorListener.onError(error, errorBody(error));
                }
            });
            // The constructor sets a 60-second timeout with no retries, and the cache is skipped.
            setRetryPolicy(new DefaultRetryPolicy(60_000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            setShouldCache(false);
        }

        /** The JSON body of an error response; an empty object when there is none. */
        static JSONObject errorBody(VolleyError error) {
            final NetworkResponse response = error != null ? error.networkResponse : null;
            if (response != null && response.data != null && response.data.length > 0) {
                try {
                    final Object value = new JSONTokener(new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"))).nextValue();
                    // A JSON array or scalar body also gives the empty object; the charset comes
                    // from the response headers and defaults to UTF-8.
                    if (value instanceof JSONObject) {
                        return (JSONObject) value;
                    }
                } catch (Exception e) {
                    // Not JSON: reported as an empty body.
                }
            }
            return new JSONObject();
        }

        @Override
        public Object getTag() {
            // tag wins, and n is used only when tag is null.
            return tag != null ? tag : n;
        }

        @Override
        public final Map<String, String> getHeaders() throws AuthFailureError {
            // headers is preferred over headers2; an empty or missing map gives an immutable empty
            // map, and otherwise the entries are copied into a new HashMap, so the request's own
            // map is not handed out.
            Map headers = Collections.emptyMap();
            final Map set = this.headers != null ? this.headers : headers2;
            if (set != null && !set.isEmpty()) {
                final Map allHeaders = new HashMap(headers);
                allHeaders.putAll(set);
                headers = allHeaders;
            }
            return headers;
        }

        // Wraps the response headers and the (first) JSON body object into one result object.
        @Override
        protected final Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
            final Map<String, String> headers = response.headers;
            try {
                final JSONObject json = new JSONObject();
                final JSONObject jsonObjectHeader = new JSONObject(headers != null ? headers : Collections.emptyMap());
                String jsonString = new String(response.data, HttpHeaderParser.parseCharset(headers, "utf-8"));
                final Object jsonValue = new JSONTokener(jsonString).nextValue();
                JSONObject jsonObjectBody;
                // A top-level array yields its first object; an empty array, or a first element
                // that is not an object, throws and becomes a ParseError.
                if (jsonValue instanceof JSONArray) {
                    jsonObjectBody = ((JSONArray) jsonValue).getJSONObject(0);
                } else {
                    // The string is parsed again as an object; a bare string or number here throws
                    // and gives a ParseError.
                    jsonObjectBody = new JSONObject(jsonString);
                }
                json.put("__RESPONSE_HEADER__", jsonObjectHeader);
                json.put("__RESPONSE_BODY__", jsonObjectBody);
                // Cache headers are still parsed, even though the constructor has turned caching
                // off.
                return Response.success(json, HttpHeaderParser.parseCacheHeaders(response));
            } catch (Exception e) {
                return Response.error(new ParseError(e));
            }
        }

        @Override
        public final String getBodyContentType() {
            // The first non-empty field, taken in this order, is used as the content type.
            String type = firstNonEmpty(contentType, contentType2, bodyContentType, params, payload, body);
            // An empty content type falls back to the base request's default (JSON).
            return TextUtils.isEmpty(type) ? super.getBodyContentType() : type;
        }

        private static String firstNonEmpty(String... values) {
            for (String value : values) {
                if (!TextUtils.isEmpty(value)) {
                    return value;
                }
            }
            return null;
        }

        public static final int NO_FLAGS = 0;
    }

    public interface JsonErrorListener {
        /**
         * When called from JsonObjectRequest, responseBody is never null.
         */
        void onError(VolleyError error, JSONObject responseBody);
    }

    public interface JsonResponseListener {
        /**
         * When called from JsonObjectRequest, both are the objects parseNetworkResponse stored, so
         * neither is null.
         */
        void onResponse(JSONObject responseHeader, JSONObject responseBody);
    }
}
