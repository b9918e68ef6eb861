/*
 * Works out the video work folder once, when the class is loaded. Without an application context
 * it falls back to a relative path.
 */
package core;

import android.content.Context;

import jp.co.bralavel.app.pinnar.App;

/**
 * Folder of the app's own video work files (the recording, the trimmed and transcoded copy and
 * its thumbnail), ending in a slash. It lies in the app's private storage, so no storage
 * permission is needed for it.
 */
public final class StoragePaths {
    /**
     * Computed once, at class load. If the class loads before the application exists, the relative
     * fallback stays for the whole process.
     */
    public static final String baseUrl = videoFolder();

    private StoragePaths() {
    }

    private static String videoFolder() {
        try {
            Context context = App.getAppContext();
            // A files folder of /x/files gives /x/files/video/, always with a trailing slash.
            return context.getFilesDir().getAbsolutePath() + "/video/";
        } catch (RuntimeException e) {
            // No application yet: a path relative to the working folder.
            return "video/";
        }
    }
}
