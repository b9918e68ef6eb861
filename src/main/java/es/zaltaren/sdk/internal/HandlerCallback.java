/*
 * Bridges a network string callback to a Handler. Failures pass straight through. On success the
 * response is run through the reader of the RequestHolder, and the result is delivered to
 * onSuccess, or null is delivered when there is no reader. A JSONException while reading becomes
 * an unreadable-JSON error sent to onFailure. With a null handler both callbacks do nothing.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.utils.Handler;

import org.json.JSONException;

public class HandlerCallback implements NetworkCallbacks.StringCallback {
    public final RequestHolder source;
    public final Handler handler;
    public final String key;

    public HandlerCallback(RequestHolder source, Handler handler, String key) {
        this.source = source;
        this.handler = handler;
        this.key = key;
    }

    @Override // es.zaltaren.sdk.internal.NetworkCallbacks.StringCallback
    public void onFailure(Error error) {
        if (this.handler != null) {
            this.handler.onFailure(error);
        }
    }

    @Override // es.zaltaren.sdk.internal.NetworkCallbacks.StringCallback
    public void onSuccess(String response) {
        if (this.handler != null) {
            // The reader is read from the holder when the response arrives, not when this callback
            // is built.
            JsonParser2 parser = this.source.reader;
            String target = response;
            try {
                if (parser != null) {
                    Object obj = parser.parse(target);
                    this.handler.onSuccess(obj);
                } else {
                    this.handler.onSuccess(null);
                }
            } catch (JSONException jsonException) {
                // Only JSONException is turned into a failure; other exceptions from the reader
                // reach the caller of onSuccess.
                this.handler.onFailure(ErrorFactory.createUnreadableJsonError(jsonException));
            }
        }
    }
}
