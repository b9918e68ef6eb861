/*
 * Holds two SimpleDateFormat instances built by the same helper with the same UTC, US-locale
 * pattern. They are created once when the class loads and shared by every user.
 */
package es.zaltaren.sdk.internal;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date formats shared by the SDK. {@link #serverFormat} is the ISO 8601 form the dashboard API
 * reads and writes, in UTC; {@link #DATE_TIME} is the same form kept by the legacy v1 models.
 */
public final class DateFormats {

    public static final DateFormat serverFormat = utc("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

    public static final DateFormat DATE_TIME = utc("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

    private DateFormats() {
    }

    private static DateFormat utc(String pattern) {
        // Locale.US keeps digits and separators independent of the device language.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        // Without the UTC zone, the literal 'Z' suffix would be written next to local time.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }
}
