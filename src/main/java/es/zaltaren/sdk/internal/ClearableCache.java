/*
 * Extends the building cache so that clear empties the cache directory and then calls clear on
 * every registered Clearable.
 */
package es.zaltaren.sdk.internal;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;


public final class ClearableCache extends BuildingCacheManager implements MarkerInterface {

    public List<Clearable> listeners;

    public ClearableCache(Context context) {
        super(context);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        listeners = new ArrayList<>();
    }

    @Override
    public void clear() {
        // Deleting and recreating run under the instance lock, so code synchronizing on this
        // object does not see the gap between the two steps. Listeners are called after the lock
        // is released.
        synchronized (this) {
            FileUtils2.deleteRecursively(cacheDir);
            FileUtils2.mkdirsQuietly(cacheDir);
        }

        for (Clearable listener : listeners) {
            listener.clear();
        }
    }
}
