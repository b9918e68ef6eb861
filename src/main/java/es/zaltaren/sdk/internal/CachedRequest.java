/*
 * Fetches a resource over HTTP or from a cache, depending on the request's cache strategy, and
 * reports the parsed result to a handler. launch loads any cached stream first, then takes one of
 * three paths: it delivers the cached copy, reports a no-internet error, or enqueues an HTTP
 * request. A successful response is saved to the cache and parsed. A failed one goes to
 * handleError, which falls back to the cached stream unless the error code is in the 400–499
 * range. deliverStream is the single point where a stream is parsed and turned into onSuccess or
 * onFailure.
 */
package es.zaltaren.sdk.internal;

import android.content.Context;

import es.zaltaren.sdk.configuration.network.NetworkOptions;
import es.zaltaren.sdk.utils.Handler;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Collections;
import java.util.Map;

public class CachedRequest<T> implements RequestLauncher<T> {

    public final HttpClient client;
    public String cacheKey;
    public CacheStore<InputStream> cache;
    public ResponseParser<? extends T> parser;
    public String url;
    public String tag;

    public CachedRequest(HttpClient client, String url, String cacheKey, CacheStore<InputStream> cache, ResponseParser<? extends T> parser, String tag) {
        this.client = client;
        this.url = url;
        this.cacheKey = cacheKey;
        this.cache = cache;
        this.parser = parser;
        this.tag = tag;
    }

    /**
     * A null stream is a failure. With no parser, success is reported with a null result, and a
     * parser that returns null is treated as a failure.
     */
    public final void deliverStream(InputStream inStream, Handler<? super T> handler) {
        T object;
        String message;
        if (inStream != null) {
            if (parser == null) {
                object = null;
                RemoteConfigLogger.logEvent("Finish " + tag, "time_measurement");
                handler.onSuccess(object);
            } else {
                object = parser.read(inStream);
                if (object != null) {
                    RemoteConfigLogger.logEvent("Finish " + tag, "time_measurement");
                    handler.onSuccess(object);
                } else {
                    RemoteConfigLogger.logEvent("Error " + tag, "time_measurement");
                    message = "content is null";
                    handler.onFailure(ZaltarenUtils.internalError(message));
                }
            }
        } else {
            RemoteConfigLogger.logEvent("Error " + tag, "time_measurement");
            message = "response is null";
            handler.onFailure(ZaltarenUtils.internalError(message));
        }
    }

    public final void handleError(es.zaltaren.sdk.error.Error error, final ValueHolder<InputStream> cachedHolder, final Handler<? super T> handler) {
        if (handler != null) {
            // A missing or empty cache entry is never used. Client errors are never masked by
            // cached data, while other codes are: a 404 with a cached copy fails, but a 500
            // delivers the cached stream.
            if (cachedHolder == null || cachedHolder.value == null || error.getCode() >= 400 && error.getCode() <= 499) {
                error.getMessage();
                RemoteConfigLogger.logEvent("Error " + tag, "time_measurement");
                handler.onFailure(error);
            } else {
                deliverStream(cachedHolder.value, handler);
            }
        }
    }

    @Override
    public void launch(final Context context, String[] urlParams, StringHashMap queryParams, RequestNetworkOptions options, final Handler handler) {
        if (handler == null) {
            return;
        }
        ValueHolder<InputStream> cachedHolder = null;

        // Without options, defaults are built from image request options, so a cache strategy is
        // always available below.
        if (options == null) {
            options = RequestFactory.create(new RequestOptions.ImageRequestOptions(), null);
        }
        RemoteConfigLogger.logEvent("Start " + tag + " - " + options.getCacheStrategy().name().toUpperCase(), "time_measurement");

        final boolean ignoreCache = options.getCacheStrategy() == NetworkOptions.CacheStrategy.IGNORE_CACHE;
        final boolean serverFirst = options.getCacheStrategy() == NetworkOptions.CacheStrategy.SERVER_FIRST;
        final boolean cacheFirst = options.getCacheStrategy() == NetworkOptions.CacheStrategy.CACHE_FIRST;

        // The cache is read only when the strategy is not IGNORE_CACHE, the key is non-empty and a
        // cache exists. Otherwise cachedHolder stays null and the cached branch below cannot be
        // taken.
        if (!ignoreCache) {
            String cacheKey = this.cacheKey;
            if (cacheKey != null && !cacheKey.isEmpty() && cache != null) {
                cachedHolder = cache.load(this.cacheKey);
            }
        }

        // The cache is served when a holder exists and the strategy is not SERVER_FIRST, and
        // either the strategy is CACHE_FIRST or the holder is unset or the device is offline. For
        // example, CACHE_FIRST with a loaded holder never touches the network, while SERVER_FIRST
        // always goes on to the connectivity check.
        if (!((cachedHolder == null) || (!cacheFirst && cachedHolder.isSet && (SdkUtils.isNetworkConnected(context))))
                && !serverFirst) {
            RemoteConfigLogger.logEvent(tag + " - getting from cache", "fetch_info");
            deliverStream(cachedHolder.value, handler);
        } else if (!SdkUtils.isNetworkConnected(context)) {
            RemoteConfigLogger.logEvent(tag + " - getting from cache; no internet", "fetch_info");
            handleError(ErrorFactory.noInternet(), cachedHolder, handler);
        } else {
            RemoteConfigLogger.logEvent(tag + " - getting from server", "fetch_info");
            RemoteConfigLogger.logEvent("Thread pre http call: " + Thread.currentThread().getName(), "thread_info");

            HttpClient httpClient = this.client;
            // Parameters fill the URL's format specifiers: a url of "items/%s" with {"42"} becomes
            // "items/42".
            String url = (urlParams == null || urlParams.length <= 0) ? this.url : String.format(this.url, (Object[]) urlParams);

            // An effectively final copy is needed so the anonymous callback can capture the
            // holder.
            final ValueHolder<InputStream> cachedHolder3 = cachedHolder;
            NetworkCallbacks.ByteArrayCallback callback = new NetworkCallbacks.ByteArrayCallback(){

                @Override
                public void onFailure(es.zaltaren.sdk.error.Error error) {
                    CachedRequest.this.handleError(error, cachedHolder3, handler);
                }

                @Override
                public void onSuccess(byte[] result) {
                    byte[] bArr = result;
                    RemoteConfigLogger.logEvent("Thread FetchFile onSuccess: " + Thread.currentThread().getName(), "thread_info");
                    // This stream is handed to the cache save. The parser gets its own stream over
                    // the same bytes, so the parser's read position does not depend on how much of
                    // this stream the save consumed.
                    ByteArrayInputStream stream = new ByteArrayInputStream(bArr);
                    String key = CachedRequest.this.cacheKey;
                    if (key != null && !key.isEmpty()) {
                        CacheStore<InputStream> responseCache = CachedRequest.this.cache;
                        if (responseCache != null) {
                            responseCache.save(CachedRequest.this.cacheKey, stream, new BaseLifecycleListener() {});
                        }
                    }
                    if (handler != null) {
                        CachedRequest.this.deliverStream(new ByteArrayInputStream(bArr), handler);
                    }
                }
            };
            Map<String, String> headers = Collections.emptyMap();
            // Without credentials nothing is sent, and handleError may still deliver cached data.
            if (!httpClient.credentials.hasCredentials()) {
                handleError(ErrorFactory.fromMessage("No credentials set"), cachedHolder, handler);
            } else {
                okhttp3.HttpUrl httpUrl = httpClient.buildUrl(url, queryParams);
                if (httpUrl == null) {
                    // An unbuildable URL is reported through the same callback, so it also ends in
                    // handleError.
                    httpClient.reportInvalidUrl(url, callback);
                } else {
                    okhttp3.Request.Builder requestBuilder = new okhttp3.Request.Builder();
                    requestBuilder.headers(httpClient.buildHeaders(headers));
                    requestBuilder.url(httpUrl);
                    httpClient.enqueueRequest(requestBuilder.build(), new BodyBytesCallback(callback));
                }
            }
        }
    }
}
