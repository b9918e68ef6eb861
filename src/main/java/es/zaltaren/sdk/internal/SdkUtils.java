/*
 * Static helpers for hashing strings to hex SHA-256, formatting dates with one shared pattern,
 * checking network connectivity, and reading a numeric device id from the Android ID with a
 * process-wide cache.
 */
package es.zaltaren.sdk.internal;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SdkUtils {
    /**
     * Day, month, year, then 24-hour hour, minute and second, all dash-separated; parseDate and
     * formatDate share this instance.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd-MM-yyyy-HH-mm-ss");
    /**
     * null or 0 means no usable id has been read yet.
     */
    public static Long cachedDeviceId = null;

    public static String sha256(String s) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA256");
            digest.reset();
            digest.update(s.getBytes(StandardCharsets.UTF_8));
            byte[] hash = digest.digest();
            String result = "";
            for (byte aHash : hash) {
                // Adding 256 forces three hex digits, and dropping the first keeps exactly two:
                // byte 0x0A gives 266, "10a", then "0a".
                String hex = Integer.toString((0xFF & aHash) + 256, 16).substring(1);
                result += hex;
            }
            return result;
        } catch (Exception e) {
            // If hashing fails for any reason, the input comes back unhashed.
            return s;
        }
    }

    public static Date parseDate(String dateStr) throws ParseException {
        return DATE_FORMAT.parse(dateStr);
    }

    public static String formatDate(Date date) {
        return DATE_FORMAT.format(date);
    }

    public static boolean isNetworkConnected(Context ctx) {
        ConnectivityManager connManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connManager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static long getDeviceId(Context ctx) {
        // A cached 0 is retried on the next call, so a null context or failed read does not stick;
        // a non-zero id is kept for the process.
        if (cachedDeviceId == null || cachedDeviceId == 0) {
            cachedDeviceId = ctx == null ? 0 : readAndroidId(ctx);
        }
        return cachedDeviceId;
    }

    public static long readAndroidId(Context ctx) {
        String androidIdString = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidIdString != null && !androidIdString.isEmpty()) {
            try {
                // The first character is dropped unless it is the only one, the rest is parsed as
                // hex, and only the low 40 bits are kept; "1abc" parses "abc" to 2748.
                return 0xffffffffffL & Long.parseLong(
                        androidIdString.length() > 1 ? androidIdString.substring(1) : androidIdString, 16);
            } catch (NumberFormatException nfe) {
                // Non-hex text, or a value too large for a long, yields 0, as does a missing or
                // empty id.
                return 0;
            }
        } else {
            return 0;
        }
    }
}
