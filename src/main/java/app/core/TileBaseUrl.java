/*
 * Holds fixed map defaults that are computed once, when the class loads.
 */
package app.core;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;

import jp.co.bralavel.app.pinnar.App;

/**
 * Map defaults: the position used when none is known (Tokyo Station) and the folder that holds
 * the indoor map tiles, laid out as facilityId/tileVersion[/floor]/zoom/x/y.png.
 */
public final class TileBaseUrl {
    public static final LatLng defaultPosition = new LatLng(35.681236, 139.767125);
    /**
     * Another name for the same LatLng object.
     */
    public static final LatLng defaultLatLng = defaultPosition;
    /**
     * basePath is computed the first time the class loads, so it stays relative if that happens
     * before the application context can be read.
     */
    public static final String basePath = tileFolder();

    private TileBaseUrl() {
    }

    private static String tileFolder() {
        try {
            Context context = App.getAppContext();
            // Returns the app's internal files folder plus "/maptile/". The trailing slash lets
            // facility paths be appended directly. Any RuntimeException, including the
            // NullPointerException from a null context, takes the fallback.
            return context.getFilesDir().getAbsolutePath() + "/maptile/";
        } catch (RuntimeException e) {
            // No application yet: a path relative to the working folder.
            return "maptile/";
        }
    }
}
