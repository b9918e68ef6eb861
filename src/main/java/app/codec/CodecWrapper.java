/*
 * Holds one MediaCodec in a public final field that is set once at construction.
 */
package app.codec;

import android.media.MediaCodec;

/**
 * Wrapper around a MediaCodec.
 */
public final class CodecWrapper {

    public final MediaCodec codec;

    public CodecWrapper(MediaCodec codec) {
        this.codec = codec;
    }

}
