/*
 * Copies the stream into memory in 8 KB chunks and always closes it. A null stream gives an empty
 * array, and an IOException mid-read returns the partial data with no sign that it failed.
 */
package es.zaltaren.sdk.internal;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a response stream fully into a byte array (floor images, building models). A read error
 * keeps the bytes read before it.
 */
public class StreamBytesReader implements ResponseParser<byte[]> {

    @Override
    public byte[] read(InputStream inputStream) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (inputStream != null) {
            byte[] buffer = new byte[8192];
            try {
                int read;
                while ((read = inputStream.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } catch (IOException ignored) {
                // Keep what was read before the error
            } finally {
                try {
                    // Closing in finally releases the stream even after a read error; a failure
                    // while closing is ignored because the bytes are already in out.
                    inputStream.close();
                } catch (IOException ignored) {}
            }
        }
        return out.toByteArray();
    }
}
