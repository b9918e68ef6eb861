/*
 * Runs the whole app start-up by hand and follows it screen by screen. It starts both local
 * servers and points the app and SDK at them, resets the process state, grants every requested
 * permission and makes the manifest's services bindable. It then loops: each started intent is
 * resolved to an activity class, the previous activity is sent to the background, and the new one
 * is set up. Each new activity gets up to WAIT to start the next; if it starts none, it is tapped
 * through the ids in start.tap, at most ten times. The last activity is screenshotted before both
 * servers stop.
 */
package jp.co.bralavel.app.pinnar;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import es.zaltaren.sdk.internal.ApiEndpoints;
import es.zaltaren.sdk.stub.DashboardServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import jp.co.bralavel.app.pinnar.common.VolleyRequests;
import jp.co.bralavel.app.pinnar.stub.BackendServer;

/**
 * The start command (not part of the normal test run): launches the manifest's launcher activity
 * in Robolectric with the runtime permissions granted, lets the app run its own start-up, and
 * follows each activity that the app starts until none is started. It prints each activity's
 * class and texts and saves a screenshot of the last one to target/start-screenshot.png.
 *
 *     mvn -B -ntp test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Per-activity wait. A screen that starts nothing costs this full time before each tap and
     * again before the run ends.
     */
    static final Duration WAIT = Duration.ofSeconds(20);
    static final File SCREENSHOT = new File("target/start-screenshot.png");

    @Test
    public void start() throws Exception {
        // The stand-ins for the app's backend and the SDK's dashboard, on free localhost ports,
        // with the one setting of each pointed at them.
        BackendServer backend = BackendServer.start(0, new File(BackendServer.DEFAULT_DATA));
        // Set before any activity is built, so the app's first backend requests go to this server.
        VolleyRequests.backendBaseUrl = backend.baseUrl();
        DashboardServer dashboard = DashboardServer.start();
        ApiEndpoints.DASHBOARD.path = dashboard.url();

        Application app = RuntimeEnvironment.getApplication();
        StartHost.reset();
        StartHost.grantAll(app);
        // Registers each manifest service's own binder, so a bindService call by the app gets that
        // service's binder back.
        StartHost.bindableServices(app);

        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("START " + intent);

        Activity last = null;
        ActivityController<? extends Activity> controller = null;
        // The loop ends when an activity starts nothing even after its taps, or when it starts an
        // intent this build cannot resolve to an activity.
        while (intent != null) {
            Class<? extends Activity> activityClass = activityClass(intent);
            if (activityClass == null) {
                System.out.println("STOP  the app starts " + intent + ", which is not in the build");
                break;
            }
            // The previous activity is paused and stopped before the new one is set up, in the
            // order of a real switch; on the first round there is none.
            if (controller != null)
                leave(controller);

            controller = Robolectric.buildActivity(activityClass, intent).setup();
            last = controller.get();
            // The activity is printed after the wait, so its texts include what start-up showed,
            // and "(finished)" tells whether it ended itself.
            intent = StartHost.runUntilStarted(app, WAIT);
            print(last);
            // Tapping stops at the first started intent, when no listed id is shown, or after ten
            // taps. This keeps a screen that accepts taps without ever moving on from looping
            // forever.
            for (int taps = 0; intent == null && taps < 10 && tap(last, app); taps++)
                intent = StartHost.runUntilStarted(app, WAIT);
        }

        // last stays null only when the launch intent names no activity class of the build.
        if (last != null)
            screenshot(last, SCREENSHOT);
        System.out.println("END");
        backend.stop();
        dashboard.stop();
    }

    /**
     * Only explicit intents whose component names a loadable Activity subclass give a class.
     * Implicit intents, unknown class names and non-activities give null, which the loop reports
     * and stops on.
     */
    @SuppressWarnings("unchecked")
    static Class<? extends Activity> activityClass(Intent intent) {
        ComponentName component = intent.getComponent();
        if (component == null)
            return null;
        try {
            Class<?> c = Class.forName(component.getClassName());
            return Activity.class.isAssignableFrom(c) ? (Class<? extends Activity>) c : null;
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /**
     * The user's part: taps the first shown view among the ids that -Dstart.tap names (comma
     * separated), as a user who agrees or goes on would; true when one was tapped.
     */
    static boolean tap(Activity activity, Application app) {
        // The list order sets priority: with -Dstart.tap=a,b, "a" is tapped when shown, otherwise
        // "b". An unset property yields one empty name, and getIdentifier returns 0 for unknown
        // names; both are skipped through id 0.
        for (String name : System.getProperty("start.tap", "").split(",")) {
            int id = name.isEmpty() ? 0 : app.getResources().getIdentifier(name, "id", app.getPackageName());
            View view = id == 0 ? null : activity.findViewById(id);
            if (view != null && view.isShown()) {
                System.out.println("TAP " + name);
                view.performClick();
                return true;
            }
        }
        return false;
    }

    /** The activity goes to the background, as when another one comes to the front. */
    static void leave(ActivityController<? extends Activity> controller) {
        // Only an activity that is finishing is destroyed; one that did not finish stays stopped,
        // as it would under a newer activity.
        controller.pause().stop();
        if (controller.get().isFinishing())
            controller.destroy();
    }

    static void print(Activity activity) {
        System.out.println("ACTIVITY " + activity.getClass().getName()
                + (activity.isFinishing() ? " (finished)" : ""));
        for (String text : StartHost.texts(activity))
            System.out.println("  TEXT " + text.replace('\n', ' '));
    }

    static void screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The floor of 1 keeps createBitmap from failing when the decor view was never laid out
        // and has zero size.
        int width = Math.max(1, root.getWidth());
        int height = Math.max(1, root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The white fill keeps areas the views leave transparent from coming out transparent in
        // the PNG.
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        for (DialogFragment dialog : StartHost.dialogs(activity)) {
            View d = dialog.getDialog().getWindow().getDecorView();
            canvas.save();
            // Dialog windows are drawn on top, centred on the bitmap, because the activity's decor
            // view does not contain them. For example, a 400x300 dialog on a 1080x1920 bitmap is
            // translated by (340, 810).
            canvas.translate((width - d.getWidth()) / 2f, (height - d.getHeight()) / 2f);
            d.draw(canvas);
            canvas.restore();
        }
        // Creates the target directory when it does not exist yet.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("SCREENSHOT " + file.getPath() + " (" + width + "x" + height + ")");
    }
}
