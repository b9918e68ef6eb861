/*
 * Adapts a string network response to a Handler: on success the request's parser turns the text
 * into the result, and a JSONException becomes a parse error sent to onFailure. With a null
 * callback both paths do nothing; a null parser reports success with null.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.utils.Handler;

import java.util.Objects;

import org.json.JSONException;

public class ParsedStringCallback implements NetworkCallbacks.StringCallback {
    public final GenericRequest request;
    public final Handler callback;

    public ParsedStringCallback(GenericRequest request, Handler callback) {
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void onFailure(Error e) {
        if (callback != null) {
            Objects.toString(e);
            callback.onFailure(e);
        }
    }

    @Override
    public void onSuccess(String value) {
        if (callback != null) {
            // Read from the request when the response arrives, not at construction.
            JsonParser2 parser = request.parser;
            try {
                if (parser != null) {
                    callback.onSuccess(parser.parse(value));
                } else {
                    callback.onSuccess(null);
                }
            } catch (JSONException e) {
                // Only JSONException is caught; other exceptions from the parser or the callback
                // reach the caller.
                callback.onFailure(ErrorFactory.fromParseException(e));
            }
        }
    }

}
