/*
 * Static wrappers around android.util.Log. Each message goes through String.valueOf, so a null
 * message is logged as "null", and the Throwable overloads also pass the stack trace.
 */
package logging;

import android.util.Log;

/**
 * The app's log output: messages and errors go to logcat under one tag.
 */
public final class Logger2 {

    public static final String TAG = "Pinnar";

    private Logger2() {}

    public static void d(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    /**
     * This is the only overload that uses the caller's tag instead of TAG.
     */
    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void log(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    /**
     * Logged at warning level, while log uses info.
     */
    public static void f(String message) {
        Log.w(TAG, String.valueOf(message));
    }

    /**
     * e and error(Throwable) write the same entry: the throwable's string as the message, plus its
     * stack trace.
     */
    public static void e(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable), throwable);
    }

    public static void error(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable), throwable);
    }

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void logError(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
