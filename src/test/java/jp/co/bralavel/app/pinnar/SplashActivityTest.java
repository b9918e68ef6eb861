/*
 * Drives the launcher activity through its start-up in Robolectric and checks where each start
 * ends. The outcomes covered are the consent screen after a Firebase sign-in, a maintenance
 * message, an update offer that can be skipped, and the app settings after location is refused.
 * Each test begins with StartHost.reset, which reloads the database from its file and signs out,
 * so config written by setConfig lasts for one test only. Tests poll for the next started activity
 * with runUntilStarted, so a null there means the start stayed on the splash screen for the whole
 * wait.
 */
package jp.co.bralavel.app.pinnar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import splash.SplashTask;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * The wait for a start that is expected to go on. Tests that expect the start to stop use a
     * shorter wait, because they only pass once the wait runs out.
     */
    static final Duration WAIT = Duration.ofSeconds(20);

    Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        StartHost.reset();
    }

    /**
     * Uses the manifest's launcher intent, so the activity gets the same action and categories as
     * a real launch; setup takes it through create, start and resume.
     */
    SplashActivity launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
    }

    /**
     * Writes one value under the config node that SplashTask reads. It then idles the main looper
     * briefly so the write has landed before the next launch reads it.
     */
    void setConfig(String path, Object value) throws Exception {
        FirebaseDatabase.getInstance().getReference(SplashTask.CONFIG_PATH).child(path).setValue(value);
        StartHost.idle(Duration.ofMillis(10));
    }

    @Test
    public void normalStartSignsInAndOpensTheConsent() throws Exception {
        StartHost.grantAll(app);
        SplashActivity activity = launch();

        Intent next = StartHost.runUntilStarted(app, WAIT);

        assertNotNull(next);
        assertEquals(AboutPrivacyActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The uid from the sign-in must be the one the app keeps in App.userId.
        String uid = FirebaseAuth.getInstance().getUid();
        assertNotNull(uid);
        assertEquals(uid, App.userId);
    }

    @Test
    public void maintenanceStopsTheStartWithItsMessage() throws Exception {
        setConfig("maintenance/is_maintenance", 1L);
        setConfig("maintenance/maintenance_message", "Closed for maintenance");
        StartHost.grantAll(app);
        SplashActivity activity = launch();

        // Three seconds with no started activity is taken as proof that the start stopped.
        assertNull(StartHost.runUntilStarted(app, Duration.ofSeconds(3)));

        assertTrue(StartHost.texts(activity).contains("Closed for maintenance"));
        // No signed-in user shows that the maintenance check ended the start before any sign-in.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void newerVersionOffersTheUpdateAndSkippingGoesOn() throws Exception {
        // The test relies on this version being newer than the build's own, which is what makes
        // the update dialog appear.
        setConfig("app_version/android", "1.1.0");
        StartHost.grantAll(app);
        SplashActivity activity = launch();
        assertNull(StartHost.runUntilStarted(app, Duration.ofSeconds(3)));
        List<String> texts = StartHost.texts(activity);
        assertTrue(texts.toString(), texts.contains("A new version of Pinnar is available. Update now?"));

        // The first showing dialog is taken as the update offer; its negative button is the skip,
        // after which the start must go on to the consent screen.
        AlertDialog dialog = (AlertDialog) StartHost.dialogs(activity).get(0).getDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Intent next = StartHost.runUntilStarted(app, WAIT);

        assertNotNull(next);
        assertEquals(AboutPrivacyActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void deniedLocationOpensTheAppSettingsAndEnds() throws Exception {
        // Only the Bluetooth permissions are granted, so location stays ungranted and is the
        // permission the activity asks for.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN);
        SplashActivity activity = launch();

        // Delivers the permission result directly, as the system would after the user refused both
        // entries of LOCATION_PERMISSIONS.
        activity.onRequestPermissionsResult(9000, SplashActivity.LOCATION_PERMISSIONS,
                new int[] { PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED });

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next.getAction());
        assertTrue(activity.isFinishing());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }
}
