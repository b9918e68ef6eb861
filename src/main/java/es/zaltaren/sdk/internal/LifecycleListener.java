/*
 * Callback pair told when something starts and when it stops; CacheStore.save takes one.
 */
package es.zaltaren.sdk.internal;

public interface LifecycleListener {
    void onStart();
    void onStop();
}
