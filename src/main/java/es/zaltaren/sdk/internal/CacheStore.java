/*
 * Contract for a keyed cache of T values kept under a cache directory, with load, save and clear.
 */
package es.zaltaren.sdk.internal;

import java.io.File;

public interface CacheStore<T> {
    File getCacheDir();
    ValueHolder<T> load(String key);
    boolean save(String key, T value, LifecycleListener listener);
    void clear();
}
