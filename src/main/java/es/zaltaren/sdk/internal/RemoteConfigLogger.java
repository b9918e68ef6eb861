/*
 * Process-wide singleton coroutine scope whose work runs on the IO dispatcher; logEvent takes an
 * event and its type, and both must be non-null.
 */
package es.zaltaren.sdk.internal;

public final class RemoteConfigLogger implements kotlinx.coroutines.CoroutineScope {

    public static final RemoteConfigLogger instance = new RemoteConfigLogger();

    public static final void logEvent(String event, String eventType) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(event, "event");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(eventType, "eventType");

        synchronized (instance) {
        }
    }

    @Override
    public kotlin.coroutines.CoroutineContext getCoroutineContext() {
        return kotlinx.coroutines.Dispatchers.getIO();
    }
}
