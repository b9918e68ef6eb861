package api.callbacks;

import android.net.Uri;

import http.BodySource;
import http.HttpBody;

import java.io.File;
import java.io.FileInputStream;
import java.util.logging.Logger;

import stream.DataSink;
import stream.Deadline;
import stream.InputSource;
import stream.Streams;

/** Wraps a file {@link Uri} as a request body. */
public final class UriFileBody extends HttpBody {

    public final BodySource source;
    public final Uri uri;

    public UriFileBody(BodySource source, Uri uri) {
        super();
        this.source = source;
        this.uri = uri;
    }

    @Override
    public final BodySource getSource() {
        return this.source;
    }

    @Override
    public final void writeTo(DataSink sink) {
        try {
            Uri uri = this.uri;
            // A Uri with no path writes nothing, leaving the body empty without any error.
            if (uri.getPath() != null) {
                File file = new File(uri.getPath());
                Logger logger = Streams.logger;
                // try-with-resources closes the file stream even when the write fails.
                try (InputSource input = new InputSource(new FileInputStream(file), Deadline.NONE)) {
                    sink.writeFrom(input);
                }
            }
        } catch (Throwable e) {
            // IO and other checked failures propagate unchanged even though writeTo declares no
            // checked exceptions.
            throw rethrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked exception escape; the declared RuntimeException
        // return is never produced.
        throw (T) thrown;
    }
}
