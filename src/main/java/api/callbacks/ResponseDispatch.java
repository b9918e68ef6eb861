/*
 * One class carries four single-method interfaces, and each method does one fixed thing. apply
 * always throws a SynchronizationException that wraps its argument. onActivityReady finishes the
 * activity it is given. extract and then cast their argument and pass it to a static library
 * method. Two string helpers sit beside them.
 */
package api.callbacks;

import android.content.Context;

import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationException;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.platforminfo.LibraryVersionComponent;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.internal.ConfigContainer;

import app.movie.ui.MovieFragmentBase;

import jp.co.bralavel.app.pinnar.movie.MovieMainActivity;

public final class ResponseDispatch implements
        SQLiteEventStore.Function,
        LibraryVersionComponent.VersionExtractor,
        SuccessContinuation,
        MovieFragmentBase.ActivityCallback {

    // The argument is not used.
    public ResponseDispatch(int type) {
    }

    /**
     * length only sets the builder's starting capacity, so concat(8, "id", 42) gives "id42". A
     * negative length throws NegativeArraySizeException.
     */
    public static String concat(int length, String str, int num) {
        return new StringBuilder(length).append(str).append(num).toString();
    }

    public static String concat3(String s0, String s1, String s2) {
        // A null part becomes the text "null", so concat3("a", null, "b") gives "anullb".
        return s0 + s1 + s2;
    }

    @Override
    public Object apply(Object error) {
        // Never returns. A non-Throwable argument fails the cast with ClassCastException before
        // the exception is built, while null is allowed as the cause.
        throw new SynchronizationException(
                "Timed out while trying to open db.", (Throwable) error);
    }

    @Override
    public void onActivityReady(MovieMainActivity activity) {
        activity.finish();
    }

    @Override
    public String extract(Object context) {
        // The argument must be a Context, or the cast throws ClassCastException.
        return FirebaseCommonRegistrar.b((Context) context);
    }

    @Override
    public Task then(Object container) {
        // The argument must be a ConfigContainer, or the cast throws ClassCastException.
        return FirebaseRemoteConfig.e((ConfigContainer) container);
    }
}
