/*
 * Static-only helper. log is an alias of logEvent, and both write at debug level through Android's
 * Log.
 */
package es.zaltaren.sdk.internal;

import android.util.Log;

/**
 * Debug telemetry of the SDK: each event is a message under a category (for example
 * "thread_info", "fetch_info", "time_measurement"), written to the log with the category as tag.
 */
public final class EventTelemetry {

    private EventTelemetry() {
    }

    public static void logEvent(String message, String category) {
        // String.valueOf writes a null message as "null". The tag is "Zaltaren/" plus the
        // category, for example "Zaltaren/fetch_info".
        Log.d("Zaltaren/" + category, String.valueOf(message));
    }

    public static void log(String message, String category) {
        logEvent(message, category);
    }
}
