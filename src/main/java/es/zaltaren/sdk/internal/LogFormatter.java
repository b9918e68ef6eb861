/*
 * Stateless. A new SimpleDateFormat is made on every call, so no format is shared between threads,
 * and it uses the device's default time zone.
 */
package es.zaltaren.sdk.internal;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats one log line as "yyyy-MM-dd HH:mm:ss.SSS tag: message".
 */
public final class LogFormatter {

    public String format(long timestamp, String tag, String message) {
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH).format(new Date(timestamp));
        return date + " " + tag + ": " + message;
    }
}
