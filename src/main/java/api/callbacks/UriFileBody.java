/*
 * An OkHttp request body that streams the whole file at a Uri's path into the request. Its content
 * type is the MediaType given to the constructor.
 */
package api.callbacks;

import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/** Wraps a file {@link Uri} as a request body. */
public final class UriFileBody extends RequestBody {

    public final MediaType source;
    public final Uri uri;

    public UriFileBody(MediaType source, Uri uri) {
        super();
        this.source = source;
        this.uri = uri;
    }

    @Override
    public final MediaType contentType() {
        return this.source;
    }

    @Override
    public final void writeTo(BufferedSink sink) {
        try {
            Uri uri = this.uri;
            // A Uri with no path writes nothing, so the request goes out with an empty body.
            if (uri.getPath() != null) {
                File file = new File(uri.getPath());
                // try-with-resources closes the file source even when writeAll fails partway.
                try (Source input = Okio.source(new FileInputStream(file))) {
                    sink.writeAll(input);
                }
            }
        } catch (Throwable e) {
            // Failures such as FileNotFoundException pass through unwrapped, so OkHttp sees the
            // original IOException.
            throw rethrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is erased, so this cast does no runtime check and the same object is thrown.
        throw (T) thrown;
    }
}
