/*
 * Bundles unrelated single-method callbacks that keep no state; the constructor's int is ignored,
 * so every instance behaves the same.
 */
package app.callback;

import android.content.Context;
import android.database.Cursor;

import app.movie.ui.MovieFragmentBase;
import app.movie.ui.MovieListFragment;

import async.Continuation;
import async.Task;

import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.platforminfo.LibraryVersionComponent;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;

import jp.co.bralavel.app.pinnar.common.FirebaseAnalyticsHelper;
import jp.co.bralavel.app.pinnar.movie.MovieMainActivity;

public final class MiscCallbacks implements Spot.Function, LibraryVersionComponent.VersionExtractor, Continuation, MovieFragmentBase.ActivityCallback {
    public MiscCallbacks(int i) {}

    /**
     * Returns the builder rather than a string so callers can keep appending; a null argument is
     * appended as "null".
     */
    public static StringBuilder concat(String str, String str2) {
        return new StringBuilder().append(str).append(str2);
    }

    @Override
    public Object apply(Object obj) {
        Cursor cursor = (Cursor) obj;
        Long zero = 0L;
        // Reads column 0 of the first row only: a cursor with no rows gives 0L, and a first row
        // holding 5 gives 5L.
        if (cursor.moveToNext()) {
            return Long.valueOf(cursor.getLong(0));
        }
        return zero;
    }

    @Override
    public void onActivityReady(MovieMainActivity movieMainActivity) {
        int i2 = MovieListFragment.REQUEST_NONE;
        // Logs a location-based video event with both labels null and makes no other use of the
        // activity.
        FirebaseAnalyticsHelper.logEvent(FirebaseAnalyticsHelper.FaCategory.VIDEO, FirebaseAnalyticsHelper.FaAction.VIDEO_LOCATION_BASED, (String) null, (String) null);
    }

    @Override // com.google.firebase.platforminfo.LibraryVersionComponent.VersionExtractor
    public String extract(Object obj) {
        return FirebaseCommonRegistrar.c((Context) obj);
    }

    @Override
    public Task then(Object obj) {
        return FirebaseRemoteConfig.a((ConfigFetchHandler.FetchResponse) obj);
    }

}
