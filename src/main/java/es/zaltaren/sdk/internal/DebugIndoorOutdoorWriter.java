/*
 * Adapts the EventSink calls to a FileLogger that the constructor points at a file and switches
 * on. Timed events carry their own timestamp; plain events are stamped with the wall clock when
 * they arrive.
 */
package es.zaltaren.sdk.internal;

import java.io.File;

/**
 * Event sink of the indoor-outdoor positioner when debug logs are to be saved: each event becomes
 * a timestamped line of indoor_outdoor.log in the app's files folder.
 */
public final class DebugIndoorOutdoorWriter implements EventSink {

    public final FileLogger fileLogger = new FileLogger();

    public DebugIndoorOutdoorWriter() {
        // ServiceLocator.appContext must already be set when this runs, since getFilesDir is
        // called on it.
        fileLogger.file = new File(ServiceLocator.appContext.getFilesDir(), "indoor_outdoor.log");
        fileLogger.enabled = true;
    }

    @Override
    public void onClear() {
        // Empties the logger's pending collection only; the log file itself is not touched here.
        fileLogger.pending.clear();
    }

    @Override
    public void onTimedEvent(long timestamp, String event) {
        // Example: timestamp 1700 and event "X" give the line "1700 start X".
        fileLogger.append(timestamp + " start " + event + "\n");
    }

    @Override
    public void onEvent(String code) {
        fileLogger.append(System.currentTimeMillis() + " " + code + "\n");
    }
}
