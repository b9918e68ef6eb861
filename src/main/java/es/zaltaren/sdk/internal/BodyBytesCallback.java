/*
 * Turns an OkHttp response into the whole body as a byte array for a byte-array network callback,
 * and checks the length it read against the declared content length.
 */
package es.zaltaren.sdk.internal;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.BufferedSource;

public class BodyBytesCallback extends ResponseCallback<byte[], NetworkCallbacks.ByteArrayCallback> {


    public BodyBytesCallback(NetworkCallbacks.ByteArrayCallback target) {
        super(target);
    }

    @Override
    public byte[] parseResponse(Response response) throws IOException {
        final ResponseBody body = response.body();
        final long contentLength = body.contentLength();
        if (contentLength > Integer.MAX_VALUE) {
            // Bodies larger than Integer.MAX_VALUE can't be buffered into a byte array
            throw new IOException(kotlin.jvm.internal.Intrinsics.stringPlus("Cannot buffer entire body for content length: ", Long.valueOf(contentLength)));
        }
        final byte[] bytes;
        // Try-with-resources closes the body source even when reading fails.
        try (BufferedSource source = body.source()) {
            bytes = source.readByteArray();
        }
        int len = bytes.length;
        // OkHttp reports -1 when the length is unknown, so only a declared length is compared; for
        // example, a declared 100 with 80 bytes read throws.
        if (contentLength != -1 && contentLength != len) {
            throw new IOException("Content-Length (" + contentLength + ") and stream length (" + len + ") disagree");
        }
        return bytes;
    }

    @Override
    public void onFailure(es.zaltaren.sdk.error.Error error) {

    }

    @Override
    public void onSuccess(byte[] result) {
        byte[] bytes = result;
    }
}
