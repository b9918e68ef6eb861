/*
 * Receives a request's response text and passes it, with the request's parser, to
 * JsonRequest.deliverParsed for the handler; errors go to the handler directly.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.utils.Handler;

import java.util.Objects;

public class StringResultCallback implements NetworkCallbacks.StringCallback {

    public final JsonRequest target;
    public final Handler handler;

    public StringResultCallback(JsonRequest targetRequest, Handler handler) {
        this.target = targetRequest;
        this.handler = handler;
    }

    @Override
    public void onFailure(es.zaltaren.sdk.error.Error error) {
        // With no handler, both failures and results are dropped.
        if (handler != null) {
            Objects.toString(error);
            handler.onFailure(error);
        }
    }

    @Override
    public void onSuccess(String resultString) {
        if (handler != null) {
            JsonRequest.deliverParsed(
                    target, target.parser, resultString, handler);
        }
    }
}
