/*
 * Reads an input stream to its end as text in the platform default charset and returns it. A null
 * stream gives an empty result.
 */
package es.zaltaren.sdk.internal;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class StreamToStringReader implements ResponseParser<String> {

    @Override
    public String read(InputStream inputStream) {
        char[] buffer = new char[4096];
        StringBuilder response = new StringBuilder();
        if (inputStream != null) {
            InputStreamReader reader = null;
            try {
                reader = new InputStreamReader(inputStream);
                int read = -1;
                // read returns -1 at the end of the stream, which ends the loop. Text read before
                // an IOException is still returned.
                while ((read = reader.read(buffer)) > 0) {
                    response.append(buffer, 0, read);
                }
            } catch (IOException ignored) {
                // Keep what was read before the error
            } finally {
                // Closing the reader also closes the underlying stream, so callers cannot reuse
                // the stream afterwards.
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException ignored) {}
                }
            }
        }
        return response.toString();
    }
}
