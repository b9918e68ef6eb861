/*
 * Decides whether a URI is an image by finding its MIME type, first from the content resolver for
 * content URIs, then from the file extension.
 */
package media;

import android.content.ContentResolver;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import jp.co.bralavel.app.pinnar.App;

/**
 * What kind of media a picked or recorded file is.
 */
public final class MediaUtils {

    private MediaUtils() {
    }

    /** True when the uri holds a still image rather than a video. */
    public static boolean isImage(Uri uri) {
        if (uri == null) {
            return false;
        }
        String type = null;
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            // Only content URIs are sent to the resolver; a file URI or any other URI goes
            // straight to the extension lookup.
            type = App.getAppContext().getContentResolver().getType(uri);
        }
        if (type == null) {
            // This lookup is also the fallback when the resolver knows no type; the extension is
            // lowercased first, so a name ending in .PNG is looked up as png.
            String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            if (extension != null) {
                type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
            }
        }
        // No type at all, or a video or other type, gives false.
        return type != null && type.startsWith("image/");
    }
}
