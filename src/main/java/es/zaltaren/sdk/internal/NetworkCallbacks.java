package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.error.Error;

/**
 * Callback interface for delivering responses.
 */
public interface NetworkCallbacks<T> {
    /** Called when a response is received. */
    void onSuccess(T value);

    /** Called when the request fails. */
    void onFailure(Error e);

    /**
     * Marker types that fix the payload as String or byte[].
     */
    interface StringCallback extends NetworkCallbacks<String> {}
    interface ByteArrayCallback extends NetworkCallbacks<byte[]> {}
}
