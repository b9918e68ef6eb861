/*
 * Callback contract for clears, timestamped events and coded events.
 */
package es.zaltaren.sdk.internal;

public interface EventSink {
    int DEFAULT_STATE = 0;

    void onClear();
    void onTimedEvent(long timestamp, String event);
    void onEvent(String code);
}
