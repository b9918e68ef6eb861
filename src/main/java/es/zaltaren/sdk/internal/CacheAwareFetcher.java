/*
 * Gets a resource for a handler from one of three sources: a cached file copy, an optional
 * database store, or an HTTP form post, chosen by the cache strategy in the request options.
 * launch picks the source. On network success it saves the raw response to the file cache, parses
 * it, passes the parsed data to the database store and then notifies the handler. On network
 * failure it calls handleError, which may fall back to the cached copy. parseStream turns a stream
 * into a ParseResult and calls clear on the file cache after every attempt; notifyResult maps that
 * result to onSuccess or onFailure.
 */
package es.zaltaren.sdk.internal;

import android.content.Context;

import es.zaltaren.sdk.configuration.network.NetworkOptions;
import es.zaltaren.sdk.utils.Handler;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Objects;

import org.json.JSONException;

/**
 * Base class of data fetchers with ability to read files from cache or making HTTP requests.
 * Supports configuration of the fetch strategy: cache,server,etc.
 */
public class CacheAwareFetcher<T> implements RequestLauncher {

    public static final String TAG = "n0";
    public final HttpClient client;
    public CacheStore<InputStream> fileCache;
    /**
     * Optional store. On cache reads it is checked before the file copy; after a successful
     * network parse it receives the non-null parsed data.
     */
    public final PoiSaveTarget dbCache;
    /**
     * May be null; parseStream then skips reading and reports success with null data.
     */
    public final JsonParser2<? extends T> parser;
    public final String tag;
    public final ApiEndpoints.UrlPath urlBuilder;
    /**
     * A null or empty key turns off both loading from and saving to the file cache.
     */
    public String cacheKey;
    public final ResponseParser<String> stringReader;

    public CacheAwareFetcher(HttpClient client, ApiEndpoints.UrlPath urlBuilder, String cacheKey, CacheStore<InputStream> fileCache, PoiSaveTarget dbCache, ResponseParser<String> stringReader, JsonParser2<? extends T> parser, String tag) {
        this.client = client;
        this.cacheKey = cacheKey;
        this.urlBuilder = urlBuilder;
        this.stringReader = stringReader;
        this.fileCache = fileCache;
        this.dbCache = dbCache;
        this.parser = parser;
        this.tag = tag;
    }

    /**
     * Calls exactly one handler callback; data is cast to T without a check.
     */
    public final void notifyResult(final ParseResult result, final Handler<? super T> handler) {
        if (result.success) {
            handler.onSuccess((T) result.data);
        } else {
            handler.onFailure(result.error);
        }
    }

    @Override public void launch(
            Context context, String[] urlParams, StringHashMap requestParams,
            RequestNetworkOptions options, final Handler handler
    ) {
        // With no handler, nothing is fetched and no telemetry is logged.
        if (handler == null) {
            return;
        }

        // Missing options are replaced by ones created from default image request options.
        if (options == null) {
            options = RequestFactory.create(new RequestOptions.ImageRequestOptions(), null);
        }

        EventTelemetry.logEvent(
                "Start " + tag + " - " + options.getCacheStrategy().name().toUpperCase(),
                "time_measurement"
        );

        // At most one of these flags is true; any other strategy leaves all three false.
        boolean ignoreCache = options.getCacheStrategy() == NetworkOptions.CacheStrategy.IGNORE_CACHE;
        boolean serverFirst = options.getCacheStrategy() == NetworkOptions.CacheStrategy.SERVER_FIRST;
        boolean cacheFirst = options.getCacheStrategy() == NetworkOptions.CacheStrategy.CACHE_FIRST;

        ValueHolder<InputStream> cachedContent = null;
        // IGNORE_CACHE skips the lookup, so cachedContent stays null and no cache fallback can
        // happen later.
        if (!ignoreCache && cacheKey != null && !cacheKey.isEmpty() && fileCache != null) {
            cachedContent = fileCache.load(cacheKey);
        }

        boolean hasCache = cachedContent != null;

        // The cache is used when it exists and one of these holds: the strategy is CACHE_FIRST,
        // the holder's isSet is false, or the device is offline.
        boolean cacheNeeded = hasCache && (cacheFirst || !cachedContent.isSet || !SdkUtils.isNetworkConnected(context));
        // SERVER_FIRST overrides the cache even when it is needed. Example: SERVER_FIRST while
        // offline makes cacheNeeded true, yet this branch is skipped and the offline check below
        // handles the request.
        if (cacheNeeded && !serverFirst) { // cache is needed and configured first
            //DB cache
            if (dbCache != null) {
                boolean hasData;
                try {
                    // A database read that throws is cancelled and treated as a miss, so control
                    // falls through to the file copy.
                    final DbResponse poisResponse = dbCache.fetch();
                    if (poisResponse.hasData) {
                        handler.onSuccess(poisResponse.data);
                        hasData = true;
                    } else {
                        hasData = false;
                    }
                } catch (Exception e) {
                    dbCache.cancel();
                    hasData = false;
                }
                // On a miss the file copy is parsed instead; if the holder's value is null,
                // parseStream sends an internal error to the handler.
                if(hasData) {
                    //database cache hit!
                    EventTelemetry.logEvent(
                            "   ...END " + tag + " (FROM DB)", "time_measurement"
                    );
                    // After a database hit the file copy is cleared without being parsed.
                    if (fileCache != null) {
                        fileCache.clear();
                    }
                    return;
                }
            }
            //file cache hit!
            notifyResult(parseStream(parser, cachedContent.value), handler);
            EventTelemetry.logEvent(
                    tag + " - getting from cache", "fetch_info"
            );
            EventTelemetry.logEvent(
                    "   ...END " + tag + " (FROM FILE)",
                    "time_measurement"
            );
            return;
        }

        // Reached when the cache was not chosen or SERVER_FIRST is set. While offline, the
        // no-connection error goes to handleError, which may still serve cachedContent.
        if (!SdkUtils.isNetworkConnected(context)) { // no internet
            EventTelemetry.logEvent(
                    tag + " - getting from cache; no internet", "fetch_info"
            );
            handleError(ErrorFactory.noConnectionError(), cachedContent, handler);
            EventTelemetry.logEvent(
                    "   ...END " + tag + " (FROM FILE - NO CONN)",
                    "time_measurement"
            );
            return;
        }

        //we need to read from server first
        EventTelemetry.logEvent(
                tag + " - getting from server", "fetch_info"
        );
        // Only urlParams shape the URL; requestParams go as the form body, with an empty header
        // map.
        final String url = urlBuilder.buildPath(urlParams);

        EventTelemetry.logEvent(
                "Thread pre HTTP call: " + Thread.currentThread().getName(),
                "thread_info"
        );

        // Effectively final copy, so the anonymous callback can use the cached holder for its
        // failure fallback.
        final ValueHolder<InputStream> cachedHolder = cachedContent;
        client.postForm(
                url, new HashMap<>(), requestParams, new NetworkCallbacks.StringCallback() {
                    @Override public void onSuccess(String s) {

                        EventTelemetry.logEvent(
                                "Thread onSuccess fetchResource: " + Thread.currentThread().getName(),
                                "thread_info"
                        );

                        // The string's bytes in the platform default charset are saved to the file
                        // cache before parsing.
                        final byte[] response = s.getBytes();
                        // The raw response is saved even if the parse below later fails.
                        if (cacheKey != null && !cacheKey.isEmpty() && fileCache != null) {
                            final InputStream clientResponseStream = new ByteArrayInputStream(response);
                            fileCache.save(cacheKey, clientResponseStream,
                                    new ExtendedConfig(CacheAwareFetcher.this)
                            );
                        }

                        // A second stream is built from the string because the first one was
                        // passed to the cache save.
                        ParseResult result = parseStream(parser, new ByteArrayInputStream(s.getBytes()));
                        if (result.success) {
                            //database cache
                            T cachedData = result.data;
                            // Only a successful parse with non-null data reaches the database
                            // store; the handler is notified in either case.
                            if (dbCache != null && cachedData != null) {
                                dbCache.accept(cachedData);
                            }
                        }
                        notifyResult(result, handler);
                        EventTelemetry.logEvent(
                                "   ...END " + tag + " (FROM NET)",
                                "time_measurement"
                        );
                    }


                    @Override public void onFailure(es.zaltaren.sdk.error.Error error) {
                        // On network failure the cached copy captured before the request is tried.
                        handleError(error, cachedHolder, handler);
                    }
                }
        );

    }

    /**
     * Falls back to the cached stream unless the error code is between 400 and 499, in which case
     * the error is passed on. Example: code 503 with a cached value parses the cache; code 404
     * calls onFailure even when a cached value exists.
     */
    public final void handleError(es.zaltaren.sdk.error.Error error, ValueHolder<InputStream> cachedContent, Handler<? super T> handler) {

        Objects.toString(error);
        boolean cacheFallback = cachedContent != null && cachedContent.value != null &&
                (error.getCode() < 400 || error.getCode() > 499);


        if (cacheFallback) {
            // fall back to the cached content
            notifyResult(parseStream(parser, cachedContent.value), handler);
        } else {
            EventTelemetry.logEvent("Error " + tag, "time_measurement");
            handler.onFailure(error);
        }
    }

    /**
     * Parses the stream and clears the file cache.
     * Creates an error if stream is null
     */
    public final ParseResult parseStream(JsonParser2<? extends T> parser, InputStream jsonStream) {
        // Starts with success false; each branch below sets data, error and success.
        ParseResult parseResult = new ParseResult();
        try {
            // A null stream gives an internal error result without reading anything.
            if (jsonStream == null) {
                EventTelemetry.logEvent("Error " + tag, "time_measurement");
                parseResult.error = ZaltarenUtils.internalError("jsonStream is null");
                parseResult.data = null;
                parseResult.success = false;
            } else {
                // With no parser, the stream is not read and success is reported with null data.
                if (parser != null) {
                    String content = stringReader.read(jsonStream);
                    EventTelemetry.logEvent("Finish " + tag, "time_measurement");
                    parseResult.data = parser.parse(content);
                }else {
                    EventTelemetry.logEvent("Finish " + tag, "time_measurement");
                    parseResult.data =  null;
                }
                parseResult.error = null;
                parseResult.success = true;
            }

        } catch (JSONException e) {
            // Only JSONException becomes an error result; any unchecked exception from the reader
            // or parser goes up to the caller and skips the clear below.
            EventTelemetry.logEvent("Error " + tag, "time_measurement");
            parseResult.error = ErrorFactory.parseError(e);
            parseResult.data = null;
            parseResult.success = false;
        }
        // Runs after a null stream, a success or a JSON error alike.
        if (fileCache != null) {
            fileCache.clear();
        }
        return parseResult;
    }

    /**
     * Inner class, so its data is typed by the enclosing fetcher's T; success is false until a
     * branch sets it.
     */
    public class ParseResult {

        public T data;
        public es.zaltaren.sdk.error.Error error;
        public boolean success = false;
    }

}
