package es.zaltaren.sdk.internal;

/**
 * Adapts an HTTP response into a String result and passes success or failure to the delegate.
 */
public class ForwardingCallback
            extends HttpCallbackAdapter
        implements NetworkCallbacks.StringCallback {

    public final NetworkCallbacks.StringCallback delegate;

    public ForwardingCallback(NetworkCallbacks.StringCallback delegate) {
        super(delegate);
        this.delegate = delegate;
    }

    @Override
    public Object extractResult(Http.HttpResponse response) {
        // The whole response body is read as a single string.
        return response.body.asString();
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
