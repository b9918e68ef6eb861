/*
 * Streams a file or content Uri as an OkHttp request body. contentType returns the stored
 * MediaType, contentLength looks up the size through the ContentResolver or the file system, and
 * writeTo copies the bytes into the sink.
 */
package api.callbacks;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import android.content.ContentResolver;

import app.video.ui.VideoUtils;

import logging.Logger2;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import jp.co.bralavel.app.pinnar.App;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/** A file or content {@link Uri} as a request body (the video upload). @noinspection DataFlowIssue*/
public final class UriContentTask extends RequestBody {
    public final MediaType owner;
    public final Uri uri;

    public UriContentTask(MediaType contentType, Uri target) {
        owner = contentType;
        uri = target;
    }

    @SuppressLint("Range")
    @Override
    public final long contentLength() {
        // -1 tells OkHttp the length is unknown. It is returned if the cursor is null or has no
        // rows, or if an exception is thrown before a size is read.
        long size = -1;
        try {
            if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
                Cursor cursor = App.getAppContext().getContentResolver().query(uri, null, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        size = cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE));
                    }
                    cursor.close();
                }
            } else {
                // Non-content Uris are treated as file paths, and a null path becomes an empty
                // one. File.length returns 0 for a missing file, so this branch reports 0 rather
                // than -1.
                File f = new File(uri.getPath() != null ? uri.getPath() : "");
                size = f.length();
            }
        } catch (Exception e) {
            // Failures are logged and swallowed, so a lookup error does not abort the upload.
            Logger2.e(e);
        }
        return size;
    }

    @Override
    public final MediaType contentType() {
        return owner;
    }

    @Override
    public final void writeTo(BufferedSink sink) throws IOException {
        // Each call opens a fresh stream. The try-with-resources block closes the Okio source, and
        // with it the stream, once writeAll has copied the stream to its end.
        InputStream inStream = VideoUtils.openStream(uri);
        try (Source inSrc = Okio.source(inStream)) {
            sink.writeAll(inSrc);
        }
    }
}
