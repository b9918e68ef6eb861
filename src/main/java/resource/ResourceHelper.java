/*
 * Builds an android.resource URI from the app's package and a numeric resource id, for loaders
 * that take URIs.
 */
package resource;

import android.content.ContentResolver;
import android.net.Uri;

import jp.co.bralavel.app.pinnar.App;

/**
 * Resource URIs for images that are loaded by URL (map markers).
 */
public final class ResourceHelper {

    private ResourceHelper() {
    }

    /** android.resource://&lt;package&gt;/&lt;resId&gt; for a drawable of the app. */
    public static Uri getIconUri(int resId) {
        // The package name comes from the application context, so the URI points into this app;
        // the id becomes a single path segment.
        return new Uri.Builder().scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                .authority(App.getAppContext().getPackageName())
                .appendPath(String.valueOf(resId))
                .build();
    }
}
