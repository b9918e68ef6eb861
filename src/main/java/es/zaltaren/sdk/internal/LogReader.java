/*
 * Thin front of LogStore. Lines are stamped with timeProvider rather than read straight from the
 * system clock, and that timestamp also picks the day file.
 */
package es.zaltaren.sdk.internal;

/**
 * Gives the log uploader access to the log store and the clock that stamps its lines.
 */
public final class LogReader {

    public final LogStore logStore;
    public final TimeProvider timeProvider;

    public LogReader(LogStore logStore, TimeProvider timeProvider) {
        this.logStore = logStore;
        this.timeProvider = timeProvider;
    }

    /**
     * Appends a line stamped with the current time.
     */
    public void write(String tag, String message) {
        logStore.append(timeProvider.currentTimeMillis(), tag, message);
    }
}
