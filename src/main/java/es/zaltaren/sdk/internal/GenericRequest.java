package es.zaltaren.sdk.internal;

public class GenericRequest<T> {

    public static final String TAG = "es.zaltaren.sdk.internal.s0";

    public final HttpClient requestQueue;
    public ApiEndpoints.UrlPath responseFactory;
    public JsonParser2<? extends T> parser;


    public GenericRequest(HttpClient requestQueue, ApiEndpoints.UrlPath apiEndpoint, JsonParser2<T> parser) {
        this.requestQueue = requestQueue;
        this.responseFactory = apiEndpoint;
        // The parser argument is kept in the field, so ParsedStringCallback
        // reports the parsed result on success.
        this.parser = parser;
    }

}
