/*
 * Decodes a response stream with BitmapFactory; it returns null when the data cannot be decoded.
 */
package es.zaltaren.sdk.internal;

import android.graphics.BitmapFactory;

import java.io.InputStream;

public class BitmapDecoder implements ResponseParser {

    @Override
    public Object read(InputStream inputStream) {
        return BitmapFactory.decodeStream(inputStream);
    }
}
