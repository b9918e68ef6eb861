/*
 * Helpers shared by the screen tests and the start command. reset puts the process into a known
 * state: location on, nobody signed in, and the database loaded from its JSON file. readJson turns
 * that file into the maps, lists and longs that the database's setValue takes. The permission and
 * service helpers read the manifest through PackageManager. idle and runUntilStarted advance the
 * paused main looper while giving real background threads time to post. seen, tap, dialogs and
 * texts inspect and drive what a user would see. Backend and Servers are JUnit rules that run a
 * server per test and call reset before it.
 */
package jp.co.bralavel.app.pinnar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Rect;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The host's part of a start in Robolectric: the Firebase data the start reads, the runtime
 * permissions, and the clock and threads that let the app's own start-up run.
 */
public final class StartHost {

    /** The data that the Realtime Database stand-in starts with. */
    public static final File DATABASE_JSON = new File("stubs/firebase-database.json");

    private StartHost() {}

    /**
     * A fresh process state: the database holds the file's data, nobody is signed in, and the
     * device's location is on in high-accuracy mode.
     */
    public static void reset() throws Exception {
        // With -Dstart.log=true, Robolectric's log output is printed to stdout.
        if (Boolean.getBoolean("start.log"))
            ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        // Both the LocationManager flag and the secure location-mode setting are set, so a check
        // through either one reports location as on in high accuracy.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLocationEnabled(true);
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE,
                Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        FirebaseAuth.getInstance().signOut();
        // Replaces the whole database root with the file's data, so anything a previous test wrote
        // under any path is gone.
        FirebaseDatabase.getInstance().getReference().setValue(readJson(DATABASE_JSON));
        // Lets the sign-out and the database write run on the main looper before the caller goes
        // on.
        idle(Duration.ofMillis(10));
    }

    /**
     * What the end of the app's process does to the SDK's positioning, while this test's context
     * still holds its receivers: it stops, so that nothing of it runs into the next test.
     */
    public static void stopPositioning() throws Exception {
        // Only an initialised SDK is asked to stop its location updates, so tests that never
        // started the SDK pass through.
        if (es.zaltaren.sdk.ZaltarenSdk.isInitialized())
            es.zaltaren.sdk.ZaltarenSdk.locationManager().removeUpdates();
        idle(Duration.ofMillis(10));
    }

    /** The backend stand-in of a screen test, running for each test on a fresh process state. */
    public static class Backend extends org.junit.rules.ExternalResource {
        /**
         * Public so that tests can read what the server stored, through its stored method.
         */
        public jp.co.bralavel.app.pinnar.common.BackendTestServer backend;

        /**
         * ExternalResource calls before ahead of each test and after once it ends, also when the
         * test fails. Each test therefore gets its own server and a fresh reset.
         */
        @Override
        protected void before() throws Throwable {
            backend = jp.co.bralavel.app.pinnar.common.BackendTestServer.start();
            reset();
        }

        @Override
        protected void after() {
            backend.stop();
        }
    }

    /**
     * The stand-in servers of a screen test that starts the app: the backend and the SDK's
     * dashboard (which the SDK is pointed at) run for each test on a fresh process state, and the
     * SDK's positioning is stopped at its end.
     */
    public static final class Servers extends Backend {
        public es.zaltaren.sdk.stub.DashboardServer dashboard;

        @Override
        protected void before() throws Throwable {
            // The dashboard is started and the SDK's endpoint path set before super.before, so the
            // backend start and reset run with the SDK already pointed at it.
            dashboard = es.zaltaren.sdk.stub.DashboardServer.start();
            es.zaltaren.sdk.internal.ApiEndpoints.DASHBOARD.path = dashboard.url();
            super.before();
        }

        @Override
        protected void after() {
            try {
                // The finally stops both servers even when stopping positioning fails. Such a
                // failure is rethrown as AssertionError because after cannot throw checked
                // exceptions.
                stopPositioning();
            } catch (Exception e) {
                throw new AssertionError(e);
            } finally {
                super.after();
                dashboard.stop();
            }
        }
    }

    public static Map<String, Object> readJson(File file) throws Exception {
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        return toMap(new JSONObject(text));
    }

    private static Map<String, Object> toMap(JSONObject object) throws Exception {
        Map<String, Object> map = new LinkedHashMap<>();
        // LinkedHashMap keeps the keys in the order that keys() gives them.
        for (Iterator<String> it = object.keys(); it.hasNext(); ) {
            String key = it.next();
            map.put(key, toValue(object.get(key)));
        }
        return map;
    }

    private static Object toValue(Object value) throws Exception {
        if (value instanceof JSONObject)
            return toMap((JSONObject) value);
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++)
                list.add(toValue(array.get(i)));
            return list;
        }
        // Integers are widened to Long, the type the database uses for whole numbers. For example,
        // a 1 in the file is stored as 1L, the same as setConfig(…, 1L) writes.
        if (value instanceof Integer)
            return ((Integer) value).longValue();
        // The JSONObject.NULL marker becomes Java null; doubles, longs, booleans and strings pass
        // through unchanged.
        return value == JSONObject.NULL ? null : value;
    }

    /** The runtime permissions the manifest asks for. */
    public static String[] requestedPermissions(Application app) throws Exception {
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS);
        // requestedPermissions is null when the manifest requests none; the empty array keeps
        // grantAll working in that case.
        return info.requestedPermissions != null ? info.requestedPermissions : new String[0];
    }

    public static void grantAll(Application app) throws Exception {
        shadowOf(app).grantPermissions(requestedPermissions(app));
    }

    /**
     * What Android does when the app binds one of the services its manifest declares: the service
     * is created and its binder handed to the app's connection.
     */
    public static void bindableServices(Application app) throws Exception {
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_SERVICES);
        // Each declared service name must be a loadable Service subclass; otherwise Class.forName
        // or asSubclass throws and the setup fails.
        for (ServiceInfo serviceInfo : info.services) {
            Class<? extends Service> type = Class.forName(serviceInfo.name).asSubclass(Service.class);
            Intent intent = new Intent(app, type);
            // Each service is created once here, and its onBind result is registered for that
            // intent, so any later bind to the same component receives this binder.
            Service service = Robolectric.buildService(type, intent).create().get();
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                    intent.getComponent(), service.onBind(intent));
        }
    }

    /**
     * Lets the main thread run what is due within the given time, giving the app's background
     * threads a moment to post their results back.
     */
    public static void idle(Duration duration) throws InterruptedException {
        // Each step moves the looper clock 50 ms and sleeps 5 ms of real time for background
        // threads. For example, 10 ms gives max(1, 0) = 1 step, 100 ms gives 2, and 300 ms gives
        // 6. The final idle runs whatever was posted by then without moving the clock.
        long steps = Math.max(1, duration.toMillis() / 50);
        for (long i = 0; i < steps; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the app until it starts another activity or until the time is up; returns the intent of
     * the started activity, or null.
     */
    public static Intent runUntilStarted(Application app, Duration limit) throws InterruptedException {
        ShadowApplication shadow = shadowOf(app);
        // Each round idles 100 ms of looper time and then checks, so 20 s gives 200 rounds and 3 s
        // gives 30. getNextStartedActivity removes the intent it returns, so each start is seen
        // only once.
        long rounds = Math.max(1, limit.toMillis() / 100);
        for (long i = 0; i < rounds; i++) {
            idle(Duration.ofMillis(100));
            Intent next = shadow.getNextStartedActivity();
            if (next != null)
                return next;
        }
        return null;
    }

    /** The view's rect on screen, once it is seen as a user sees it: shown, with a size, opaque, on screen. */
    public static Rect seen(View view) {
        // A view fails when it or an ancestor is not visible, or when it has no laid-out size.
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0)
            throw new AssertionError(view + " is not shown");
        // Walks up the parents until a parent is no longer a View, which ends the walk at the
        // root. Any alpha below 1 on the way fails, even a nearly opaque one.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null)
            if (v.getAlpha() < 1f)
                throw new AssertionError(v + " is not opaque");
        Rect rect = app.util.AppUtils.getViewScreenRect(view);
        // intersect clips the rect to the root view's bounds and returns false when nothing
        // overlaps, so the rect returned is only the visible part.
        if (!rect.intersect(0, 0, view.getRootView().getWidth(), view.getRootView().getHeight()))
            throw new AssertionError(view + " is off screen");
        return rect;
    }

    /**
     * Taps the seen view as a finger does: a down and an up at its centre go through its window
     * (so a view over it would take them).
     */
    public static void tap(View view) throws InterruptedException {
        seen(view);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Centre in window coordinates, which the root view's touch dispatch uses. For example, a
        // 300x80 view at (100, 200) is tapped at (250, 240).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes 50 ms after the down, a short press, so the view takes it as a click. The
        // idle afterwards lets the click, which the view posts on the up, and its effects run.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(Duration.ofMillis(300));
    }

    /** The dialogs shown by the activity's dialog fragments. */
    public static List<DialogFragment> dialogs(Activity activity) {
        List<DialogFragment> dialogs = new ArrayList<>();
        // Activities that are not FragmentActivity give an empty list. A dialog fragment whose
        // dialog is gone or hidden is left out.
        if (activity instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null
                        && ((DialogFragment) f).getDialog().isShowing())
                    dialogs.add((DialogFragment) f);
            }
        }
        return dialogs;
    }

    /** The texts shown by the activity and by its dialogs, in the order of the views. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        for (DialogFragment d : dialogs(activity))
            collect(d.getDialog().getWindow().getDecorView(), texts);
        return texts;
    }

    /**
     * Depth-first, with each view before its children; any view that is not VISIBLE hides its
     * whole subtree. Buttons are TextViews, so their labels are collected too, and empty texts are
     * skipped.
     */
    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0)
                texts.add(text.toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
                collect(group.getChildAt(i), texts);
        }
    }
}
