package es.zaltaren.sdk.internal;

/**
 * Request Holder is a convenience class that stores the request parameters.
 */
public class RequestHolder<T> {

    public static final String TAG = "es.zaltaren.sdk.internal.l1";
    public final HttpClient client;
    public ApiEndpoints.UrlPath config;
    public JsonParser2<? extends T> reader;

    public RequestHolder(HttpClient client, ApiEndpoints.UrlPath config, JsonParser2<? extends T> reader) {
        this.client = client;
        this.config = config;
        this.reader = reader;
    }

}
