/*
 * Wraps one private SharedPreferences file in static getters and setters, and every write goes
 * through apply(). Session values are read with an empty-string default, plain keys with the
 * caller's default, and objects through Java serialization stored as Base64 text. putObject and
 * getObject form a pair: loadList, the history readers, the destination reader and the translation
 * pairs all read back what putObject or putList wrote. A value that fails to encode is removed,
 * and one that fails to decode or has the wrong class reads back as null or is skipped.
 */
package jp.co.bralavel.app.pinnar.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.map.model.SearchHistoryData;
import jp.co.bralavel.app.pinnar.scantext.model.LangPair;
import app.api.model.Popup;

/**
 * The app's stored settings in one SharedPreferences file: the member's API token
 * ("pinnar_api_authorization") and id ("pinnar_api_userid"), flags, and lists of Serializable
 * entries (popups, search history) kept as Base64 of their serialized form.
 */
public final class AppPreferences {
    public static final String PREFS_NAME = "pinnar_preferences";
    public static final String KEY_AUTHORIZATION = "pinnar_api_authorization";
    public static final String KEY_USER_ID = "pinnar_api_userid";

    private AppPreferences() {
    }

    /**
     * Looked up on every call instead of being kept in a field; App.getAppContext() must already
     * be available when any method here runs.
     */
    public static SharedPreferences prefs() {
        return App.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    // --- member session ---

    public static String getApiAuthorization() {
        // An empty string, never null, when the key was never stored, so callers test isEmpty.
        return prefs().getString(KEY_AUTHORIZATION, "");
    }

    public static String getAuthorization() {
        return getApiAuthorization();
    }

    public static String getUserId() {
        return prefs().getString(KEY_USER_ID, "");
    }

    /** Stores the token and member id handed back by user_login / user_regist. */
    public static void setSession(String authorization, String userId) {
        // Both keys go in one edit, so they are applied together; with SharedPreferences, putting
        // a null string removes that key.
        prefs().edit().putString(KEY_AUTHORIZATION, authorization).putString(KEY_USER_ID, userId).apply();
    }

    // --- plain values ---

    public static String getString3(String key) {
        // Unlike the session getters, this returns null for a missing key.
        return prefs().getString(key, null);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void putString2(String key, String value) {
        putString(key, value);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static boolean getBoolean2(String key, boolean defValue) {
        return getBoolean(key, defValue);
    }

    public static void putBoolean2(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    /** Stores a Boolean, Integer, Long, Float or String under its own type; other values as text. */
    public static void put(String key, Object value) {
        // For example, put("count", 3) stores an int that getInt can read, while a Double 3.0
        // matches no branch and is stored as the string "3.0"; reading a key with a getter of
        // another type throws ClassCastException.
        SharedPreferences.Editor editor = prefs().edit();
        // A null value removes the key instead of storing anything.
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    public static void save(String key, Object value) {
        put(key, value);
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }

    public static void remove2(String key) {
        remove(key);
    }

    public static void removeKey(String key) {
        remove(key);
    }

    // --- flags of the start-up flow ---

    public static void setSkippedTutorial(boolean skipped) {
        // Both flags go in one edit and are always opposite: skipped true writes
        // needs_video_tutorial false, and skipped false writes it true.
        prefs().edit().putBoolean("skipped_video_tutorial", skipped).putBoolean("needs_video_tutorial", !skipped).apply();
    }

    public static void setTutorialFinished(boolean finished) {
        putBoolean2("tutorial_finished", finished);
    }

    // --- serialized objects and lists ---

    public static void putObject(String key, Serializable value) {
        // Null clears the key, so getObject then returns null for it.
        if (value == null) {
            remove(key);
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // The whole object graph is serialized into memory, then stored as one Base64 line;
            // NO_WRAP keeps line breaks out, and getObject decodes with the same flag.
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(value);
            }
            putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
        } catch (Exception e) {
            // A value that cannot be serialized is not stored.
            remove(key);
        }
    }

    public static <T> T getObject(Class<T> type, String key) {
        String text = prefs().getString(key, null);
        if (text == null) {
            return null;
        }
        // A corrupt string, a class that no longer matches its stored form, or an object of
        // another type all yield null instead of an exception.
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)))) {
            Object value = in.readObject();
            return type.isInstance(value) ? type.cast(value) : null;
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> void putList(String key, List<T> list, Class<T> type) {
        // Copied into an ArrayList so the stored object is always an ArrayList, which loadList
        // asks for by class; if any element cannot be serialized, putObject removes the key and
        // nothing is stored.
        putObject(key, list == null ? null : new ArrayList<>(list));
    }

    public static <T> void saveList(String key, List<T> list, Class<T> type) {
        putList(key, list, type);
    }

    /** The stored list with only entries of the given type; empty when nothing is stored. */
    public static <T> ArrayList<T> loadList(Class<T> type, String key) {
        ArrayList<T> result = new ArrayList<>();
        // Raw type, because the stored list keeps no element type; each element is checked in the
        // loop below.
        ArrayList stored = getObject(ArrayList.class, key);
        if (stored != null) {
            for (Object item : stored) {
                // Elements of other classes are dropped, so a stored [Popup, String, Popup] loaded
                // as Popup gives two entries.
                if (type.isInstance(item)) {
                    result.add(type.cast(item));
                }
            }
        }
        return result;
    }

    public static ArrayList<Popup> getPopupHistory() {
        return loadList(Popup.class, "popup_history");
    }

    public static ArrayList<SearchHistoryData> getVideoSearchHistory() {
        return loadList(SearchHistoryData.class, "video_history");
    }

    /** The stored route destination (a PlaceData), or null. */
    @SuppressWarnings("unchecked")
    public static <T extends Serializable> T getDestinationPlace() {
        // Any Serializable stored under the key is returned; if it is not a T, the unchecked cast
        // fails only where the caller assigns the result.
        return (T) getObject(Serializable.class, "destination_placedata");
    }

    public static void setTransLang(int mode, LangPair pair) {
        // One key per mode, so mode 2 uses "trans_lang_2" and each mode keeps its own pair.
        putObject("trans_lang_" + mode, pair);
    }

    public static LangPair getTransLang(int mode) {
        return getObject(LangPair.class, "trans_lang_" + mode);
    }
}
