package es.zaltaren.sdk.internal;

import java.io.IOException;

public class BodyBytesCallback extends ResponseCallback<byte[], NetworkCallbacks.ByteArrayCallback> {


    public BodyBytesCallback(NetworkCallbacks.ByteArrayCallback target) {
        super(target);
    }

    @Override
    public Object parseBody(se.z_2 response) throws IOException {
        final se.b0_2 body = response.g;
        final long contentLength = body.a();
        if (contentLength > Integer.MAX_VALUE) {
            // Bodies larger than Integer.MAX_VALUE can't be buffered into a byte array
            throw new IOException(kotlin.jvm.internal.Intrinsics.stringPlus("Cannot buffer entire body for content length: ", Long.valueOf(contentLength)));
        }
        final byte[] bytes;
        try (ef.f_2 source = body.e()) {
            bytes = source.w();
        }
        int len = bytes.length;
        // A contentLength of -1 means the length is unknown, so only a known length is compared;
        // for example, a declared 100 with 98 bytes read fails.
        if (contentLength != -1 && contentLength != len) {
            throw new IOException("Content-Length (" + contentLength + ") and stream length (" + len + ") disagree");
        }
        return bytes;
    }

    /**
     * Both results are ignored by this callback.
     */
    @Override
    public void onFailure(es.zaltaren.sdk.error.Error error) {

    }

    @Override
    public void onSuccess(Object result) {
        byte[] bytes = (byte[]) result;
    }
}
