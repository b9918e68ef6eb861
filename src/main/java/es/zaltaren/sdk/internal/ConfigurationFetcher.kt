/*
 * Fetches remote configuration key/value pairs for the current account and hands them to a
 * handler. When the device is offline it returns the cached values. When it is online it posts a
 * form request, adding an If-Modified-Since header taken from the cached entry's date. The HTTP
 * callback returns cached values on failure or on an empty body. Otherwise it parses the body as a
 * JSON object, stores the result through saveToCache and then passes it on. All work runs in a
 * scope built from the constructor's coroutine context.
 */
package es.zaltaren.sdk.internal

import android.content.Context
import es.zaltaren.sdk.ZaltarenSdk
import es.zaltaren.sdk.error.Error
import es.zaltaren.sdk.utils.Handler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.coroutines.CoroutineContext

internal class ConfigurationFetcher(
    private val httpClient: HttpClient,
    private val url: ApiEndpoints.UrlPath,
    private val streamReaderStrategy: ResponseParser<String>,
    private val logTag: String,
    coroutineContext: CoroutineContext
) : CoroutineScope, RequestLauncher<List<RemoteConfigurationValue>> {
    /**
     * The scope wraps the given context, and coroutineContext exposes it, so the bare launch
     * inside launch() starts its coroutine in this context.
     */
    private val scope = CoroutineScope(coroutineContext)
    private val cache: ServiceRegistry = ServiceLocator.getRouteDao()

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    override fun launch(
        context: Context?,
        pathParams: Array<String>?,
        queryParams: StringHashMap,
        requestBody: RequestNetworkOptions?,
        handler: Handler<in List<RemoteConfigurationValue>>?
    ) {
        // Without a handler the method returns at once, and no telemetry is logged.
        if (handler == null) return
        EventTelemetry.logEvent("Start " + logTag, "time_measurement")
        launch {
            val currentAccountId = ZaltarenSdk.configuration().currentEmailAccount()
            val storedData = currentAccountId?.let { cache[currentAccountId] }

            // The cache counts only when an entry exists and its values list is non-empty. An
            // entry with an empty values list is treated like no cache, so it can neither be
            // returned nor add the date header.
            val shouldUseCache = storedData != null && !storedData.values.isNullOrEmpty()
            if (!SdkUtils.isNetworkConnected(context)) {
                if (shouldUseCache) {
                    EventTelemetry.logEvent(logTag + " - getting from cache; no internet", "fetch_info")
                    // The !! cannot fail here, because shouldUseCache is only true when storedData
                    // is non-null.
                    handler.onSuccess(storedData!!.values)
                } else {
                    handler.onFailure(ErrorFactory.networkUnavailable())
                }
            } else {
                EventTelemetry.logEvent(logTag + " - getting from server", "fetch_info")
                var path = pathParams?.let { url.buildPath(*it) }
                // With no pathParams, the path is built from a single empty segment.
                if (path == null) path = url.buildPath("")
                val extraHeaders = mutableMapOf<String, String>()
                if (shouldUseCache && storedData != null) {
                    // We already have some values available, so we use cache headers
                    storedData.configuration.date?.let {
                        // This is the GMT string that saveToCache wrote, so the server compares
                        // against a time 60 seconds before the last save.
                        extraHeaders["If-Modified-Since"] = it
                    }
                }
                httpClient.postForm(
                    path,
                    extraHeaders,
                    queryParams,
                    object : NetworkCallbacks.StringCallback {
                        override fun onFailure(error: Error) {
                            // Any request error with usable cache is reported to the handler as
                            // success with the cached values.
                            if (shouldUseCache) handler.onSuccess(storedData!!.values)
                            else handler.onFailure(error)
                        }

                        override fun onSuccess(body: String) {
                            // An empty body with cache returns the old values without saving
                            // again. An empty body without cache falls through to parsing.
                            if (body.isEmpty() && shouldUseCache) {
                                handler.onSuccess(storedData!!.values)
                                return
                            }
                            // The account is read again at callback time, so the saved values are
                            // tagged with whichever account is current then, which may differ from
                            // the one used for the cache lookup.
                            if (ZaltarenSdk.configuration().currentEmailAccount() != null) {
                                val currentAccountId = ZaltarenSdk.configuration().currentEmailAccount()!!
                                try {
                                    val result = streamReaderStrategy.read(body.byteInputStream())
                                    EventTelemetry.logEvent("Finish " + logTag, "time_measurement")
                                    val values = ArrayList<RemoteConfigurationValue>()
                                    if (!result.isNullOrEmpty()) {
                                        val jsonObject = JSONObject(result)
                                        for (current in jsonObject.keys()) {
                                            // An entry is kept only when its string form is
                                            // non-blank and not the literal "null". For example,
                                            // {"a":"1","b":"","c":null} yields only a.
                                            if (!jsonObject.getString(current).isNullOrBlank() &&
                                                jsonObject.getString(current) != "null") {
                                                values.add(
                                                    RemoteConfigurationValue(
                                                        current,
                                                        jsonObject.getString(current),
                                                        currentAccountId
                                                    )
                                                )
                                            }
                                        }
                                    }
                                    // The cache is written before the handler is told, so a caller
                                    // reading the cache in onSuccess sees the new values.
                                    saveToCache(values)
                                    handler.onSuccess(values)
                                } catch (e: JSONException) {
                                    EventTelemetry.logEvent("Error " + logTag, "time_measurement")
                                    handler.onFailure(ErrorFactory.fromException(e))
                                }
                            } else {
                                handler.onFailure(
                                    ZaltarenUtils.internalError(
                                        "Unable to get organizationId"
                                    )
                                )
                            }
                        }
                    }
                )
            }
        }
    }

    /**
     * Saving does nothing when no account is set. Otherwise it registers one RemoteConfiguration
     * for the account, with a timestamp 60 seconds in the past, and then every value. For example,
     * a save at 12:01:00 UTC stores "... 12:00:00 GMT".
     */
    fun saveToCache(values: List<RemoteConfigurationValue>) {
        val currentAccountId = ZaltarenSdk.configuration().currentEmailAccount()
        currentAccountId?.let {
            // The English locale fixes the day and month names. The UTC zone makes the literal
            // 'GMT' suffix true.
            val sdf: DateFormat = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.ENGLISH)
            sdf.timeZone = TimeZone.getTimeZone("UTC")
            val timestamp = System.currentTimeMillis() - 60000
            val entry = RemoteConfiguration(currentAccountId, sdf.format(Date(timestamp)))
            cache.register(entry)
            cache.registerAll(*values.toTypedArray())
        }
    }

    companion object {
        const val TAG = "k0"
    }
}
