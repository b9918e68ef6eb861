package app.util2;

import android.widget.EditText;
import android.widget.TextView;

import audio.AudioStretcher;

import bytes.AutoFocusCallback;

import checks.Assertions;

import com.google.android.gms.internal.ads.o90;
import com.google.android.gms.internal.ads.rs1;
import com.google.android.gms.internal.ads.u42;
import com.google.android.gms.internal.measurement.eb_2;

import common.Done;

import continuation.PlaceListener;
import continuation.TaskContext;

import factory.ObjectFactory;

import geo.GeoPoint;
import geo.GeoPointList;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.ShortBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TreeSet;

import jp.co.bralavel.app.pinnar.App;

import kotlinx.coroutines.d0_2;
import kotlinx.coroutines.g1_2;
import kotlinx.coroutines.internal.o_2;
import kotlinx.coroutines.u_2;

import logging.Logger2;

import media.FlagRegistry;
import media.FlagSupplier;
import media.Place;

import network.HostLookup;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONStringer;

import result.Results;

public final class JsonUtils implements FlagSupplier, u42, rs1, AudioStretcher, HostLookup, ObjectFactory {
    public static final JsonUtils INSTANCE = new JsonUtils();

    public JsonUtils() {
    }

    /**
     * Field 5 is DAY_OF_MONTH and field 2 is MONTH, where 0 is January, so the result is the first
     * of January of the current year in the app locale.
     */
    public static String formatYearStart() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd", App.getLocale());
        Calendar calendar = Calendar.getInstance();
        calendar.set(5, 1);
        calendar.set(2, 0);
        return simpleDateFormat.format(calendar.getTime());
    }

    /**
     * The first key present wins, even when its value is JSON null or not a boolean; later keys
     * are then never tried and the result is false.
     */
    public static boolean optBooleanAny(String key, JSONObject json, String... keys) {
        if (json.has(key)) {
            return json.optBoolean(key);
        }
        for (String str : keys) {
            if (json.has(str)) {
                return json.optBoolean(str);
            }
        }
        return false;
    }

    /**
     * Same lookup order; 0.0 covers a missing key and an unreadable value alike, so a stored 0.0
     * cannot be told apart.
     */
    public static double optDoubleAny(String key, JSONObject json, String... keys) {
        if (json.has(key)) {
            return json.optDouble(key, 0.0d);
        }
        for (String str : keys) {
            if (json.has(str)) {
                return json.optDouble(str, 0.0d);
            }
        }
        return 0.0d;
    }

    /**
     * Same lookup order; 0 is returned when no key is present or the value cannot be read as an
     * int.
     */
    public static int optIntAny(String key, JSONObject json, String... keys) {
        if (json.has(key)) {
            return json.optInt(key, 0);
        }
        for (String str : keys) {
            if (json.has(str)) {
                return json.optInt(str, 0);
            }
        }
        return 0;
    }

    /**
     * The key "value" is always tried before the given keys.
     */
    public static long optLongValue(JSONObject json, String... keys) {
        if (json.has("value")) {
            return json.optLong("value", 0L);
        }
        for (String str : keys) {
            if (json.has(str)) {
                return json.optLong(str, 0L);
            }
        }
        return 0L;
    }

    public static String optStringAny(String key, JSONObject json, String... keys) {
        if (json.has(key)) {
            // JSON null gives "" here because optString would otherwise return the text "null".
            return !json.isNull(key) ? json.optString(key) : "";
        }
        for (String str2 : keys) {
            if (json.has(str2)) {
                return !json.isNull(str2) ? json.optString(str2) : "";
            }
        }
        return "";
    }

    public static String optStringAt(JSONArray jsonArray, int index) {
        // An index out of range also counts as null, so it yields "" rather than throwing.
        if (!jsonArray.isNull(index)) {
            return jsonArray.optString(index);
        }
        return "";
    }

    public static GeoPoint[] removeConsecutiveDuplicates(final GeoPoint[] geoPoints) {
        boolean hasDuplicate = false;
        // Arrays with no two equal neighbours, including empty and one-element ones, are returned
        // as the same instance, not a copy.
        for (int index = 1; index < geoPoints.length; index++) {
            if (geoPoints[index - 1].equals(geoPoints[index])) {
                hasDuplicate = true;
                break;
            }
        }
        if (!hasDuplicate) {
            return geoPoints;
        }
        return new GeoPointList(geoPoints).toArray(GeoPointList.EMPTY_ARRAY);
    }

    public static final void resumeCoroutine(d0_2 task, PlaceListener placeListener, boolean undispatched) {
        Object state = task.h();
        Throwable exception = task.e(state);
        Object result = exception != null ? Results.failure(exception) : task.f(state);
        if (undispatched) {
            kotlinx.coroutines.internal.d_2 dispatched = (kotlinx.coroutines.internal.d_2) placeListener;
            PlaceListener continuation = dispatched.e;
            TaskContext context = continuation.getContext();
            Object oldValue = o_2.c(context, dispatched.g);
            g1_2 completion = oldValue != o_2.a_5 ? u_2.a(continuation, context, oldValue) : null;
            try {
                dispatched.e.resumeWith(result);
                Done done = Done.INSTANCE;
            } finally {
                if (completion == null || completion.N()) {
                    o_2.a(context, oldValue);
                }
            }
        } else {
            placeListener.resumeWith(result);
        }
    }

    /**
     * Binary search for pos + 1 over the first segments.length entries of offsets, which must be
     * ascending. With offsets {3, 7, 10}: pos 2 gives 0, pos 6 gives 1, pos 7 gives 2, and pos 10
     * or more gives 3.
     */
    public static final int findSegmentIndex(AutoFocusCallback autoFocusCallback, int pos) {
        int target = pos + 1;
        int length = autoFocusCallback.segments.length;
        int[] offsets = autoFocusCallback.offsets;
        int high = length - 1;
        int low = 0;
        int index;
        while (true) {
            if (low <= high) {
                int mid = (low + high) >>> 1;
                int value = offsets[mid];
                if (value < target) {
                    low = mid + 1;
                } else {
                    if (value <= target) {
                        return mid;
                    }
                    high = mid - 1;
                }
            } else {
                index = (-low) - 1;
                break;
            }
        }
        // index is set only on a miss and is then -low - 1, so this returns low, the insertion
        // point.
        return index >= 0 ? index : ~index;
    }

    /**
     * Arguments alternate key and value; an Object[] value becomes a JSON array and an unpaired
     * last key is dropped. ("a", 1, "b", new Object[]{2, 3}) gives {"a":1,"b":[2,3]}. On error the
     * exception is logged and the partial text is returned.
     */
    public static String buildJson(Object... values) {
        JSONStringer jSONStringer = new JSONStringer();
        try {
            jSONStringer.object();
            int i = 1;
            while (i < values.length) {
                jSONStringer.key(values[i - 1].toString());
                if (values[i] instanceof Object[]) {
                    jSONStringer.array();
                    for (Object obj : (Object[]) values[i]) {
                        jSONStringer.value(obj);
                    }
                    jSONStringer.endArray();
                } else {
                    jSONStringer.value(values[i]);
                }
                i += 2;
            }
            jSONStringer.endObject();
        } catch (Exception e) {
            Logger2.error(e);
        }
        return jSONStringer.toString();
    }

    public static void setPasswordVisible(TextView textView, boolean visible) {
        textView.setInputType(visible ? 145 : 129);
        if (textView instanceof EditText) {
            EditText editText = (EditText) textView;
            // Moves the cursor to the end of the text after the input type change.
            editText.setSelection(textView.getText().length());
        }
    }

    @Override
    public List lookup(String hostname) {
        try {
            try {
                InetAddress[] allByName = InetAddress.getAllByName(hostname);
                int length = allByName.length;
                // An empty result gives an empty list and a single address a one-element list.
                if (length != 0) {
                    return length != 1 ? new ArrayList(new kotlin.collections.d_2(allByName, false)) : Place.listOf(allByName[0]);
                }
                return kotlin.collections.m_2.a;
            } catch (NullPointerException e) {
                UnknownHostException unknownHostException = new UnknownHostException(Assertions.concat(hostname, "Broken system behaviour for dns lookup of "));
                unknownHostException.initCause(e);
                throw unknownHostException;
            }
        } catch (Throwable th) {
            // Rethrows without wrapping, so callers see the checked UnknownHostException itself.
            throw sneakyThrow(th);
        }
    }

    @Override
    public void d(Object obj) {
        ((o90) obj).destroy();
    }

    @Override
    public void stretch(ShortBuffer input, ShortBuffer output, int value) {
        // Copies input unchanged and ignores value; output must have room for all remaining input,
        // otherwise nothing is copied and IllegalArgumentException is thrown.
        if (input.remaining() <= output.remaining()) {
            output.put(input);
            return;
        }
        throw new IllegalArgumentException("Illegal use of PassThroughAudioStretcher");
    }

    @Override
    public Object construct() {
        // Each call returns a new, empty TreeSet.
        return new TreeSet<>();
    }

    @Override
    public void zza(Throwable th) {
    }

    @Override
    public Object get() {
        List flags = FlagRegistry.FLAGS;
        return (int) eb_2.b.zza_4().zzb();
    }

    public JsonUtils(int value) {
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
