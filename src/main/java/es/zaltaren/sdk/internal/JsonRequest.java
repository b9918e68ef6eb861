/*
 * Binds an HTTP client, an endpoint and a response parser so a JSON body can be posted and the
 * answer parsed. post fills the endpoint's path parameters, sends the body through postJson, and
 * on success runs deliverParsed, which hands the parsed object or a failure to the handler.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.utils.Handler;

import java.util.Objects;

import org.json.JSONException;

public class JsonRequest<T> {
    public static final String TAG = "es.zaltaren.sdk.internal.t0";
    public final HttpClient client;
    public ApiEndpoints.UrlPath endpoint;
    public JsonParser2<? extends T> parser;

    public JsonRequest(HttpClient httpClient, ApiEndpoints.UrlPath urlPath, JsonParser2<T> jsonParser) {
        this.client = httpClient;
        this.endpoint = urlPath;
        this.parser = jsonParser;
    }

    /**
     * A null parser reports success with null. Only JSONException becomes a failure; other
     * exceptions thrown by the parser propagate to the caller.
     */
    public static void deliverParsed(JsonRequest request, JsonParser2 jsonParser, String response, Handler handler) {
        try {
            if (jsonParser != null) {
                handler.onSuccess(jsonParser.parse(response));
            } else {
                handler.onSuccess(null);
            }
        } catch (JSONException e) {
            handler.onFailure(ErrorFactory.fromException(e));
        }
    }

    public void post(String body, String[] pathParams, final Handler<? super T> handler) {
        String buildPath = this.endpoint.buildPath(pathParams);
        this.client.postJson("POST", buildPath, body, new NetworkCallbacks.StringCallback() {
            @Override
            public void onSuccess(String response) {
                // With a null handler the request is still sent but its outcome is discarded.
                if (handler != null) {
                    JsonRequest.deliverParsed(JsonRequest.this, JsonRequest.this.parser, response, handler);
                }
            }

            @Override
            public void onFailure(es.zaltaren.sdk.error.Error error) {
                if (handler != null) {
                    Objects.toString(error);
                    handler.onFailure(error);
                }
            }
        });
    }
}
