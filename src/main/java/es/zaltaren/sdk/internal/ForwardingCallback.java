/*
 * String callback that reads an OkHttp response body as text and relays success and failure to the
 * wrapped callback, which is also passed to ResponseCallback.
 */
package es.zaltaren.sdk.internal;

import java.io.IOException;

import okhttp3.Response;

public class ForwardingCallback
            extends ResponseCallback<String, NetworkCallbacks.StringCallback>
        implements NetworkCallbacks.StringCallback {

    public final NetworkCallbacks.StringCallback delegate;

    public ForwardingCallback(NetworkCallbacks.StringCallback delegate) {
        super(delegate);
        this.delegate = delegate;
    }

    @Override
    public String parseResponse(Response response) throws IOException {
        // string() reads the whole body into memory and closes it, so it works only once per
        // response.
        return response.body().string();
    }

    @Override
    public void onSuccess(String result) {
        delegate.onSuccess(result);
    }

    @Override
    public void onFailure(es.zaltaren.sdk.error.Error error) {
        delegate.onFailure(error);
    }
}
