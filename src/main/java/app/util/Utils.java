/*
 * One static check on a Uri's scheme. The private constructor keeps the class from being
 * instantiated.
 */
package app.util;

import android.content.ContentResolver;
import android.net.Uri;

/**
 * Small helpers on Uris.
 */
public final class Utils {

    private Utils() {}

    /**
     * A content Uri (a document or media item from a picker) is read through the content resolver;
     * any other Uri is taken as a file path.
     */
    public static boolean isDocumentsUri(Uri uri) {
        // Null gives false, and only the content scheme counts, so file and http Uris give false.
        return uri != null && ContentResolver.SCHEME_CONTENT.equals(uri.getScheme());
    }
}
