/*
 * Classifies a video URI by its scheme alone.
 */
package media;

import android.content.ContentResolver;
import android.net.Uri;

/**
 * Tells apart the videos the user picked from the gallery and the ones recorded by the app.
 */
public final class UriUtils {

    private UriUtils() {
    }

    /**
     * True for a video picked from the gallery, which the picker hands over as a content URI; a
     * video recorded by the app is a plain file path (RecordVideoActivity.videoOutputPath).
     */
    public static boolean isPickedVideo(Uri uri) {
        // Only the scheme is checked and the URI is never opened; a null uri gives false, the same
        // as a recorded file path.
        return uri != null && ContentResolver.SCHEME_CONTENT.equals(uri.getScheme());
    }
}
