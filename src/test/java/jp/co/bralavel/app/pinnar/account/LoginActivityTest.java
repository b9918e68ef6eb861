/*
 * Drives the login screen against the local backend that the StartHost.Backend rule starts for
 * each test. A sign-in through the app's own requests must store the user id and authorization and
 * show the logged-in message. A tap with the password left empty must show the password message
 * instead.
 */
package jp.co.bralavel.app.pinnar.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import java.time.Duration;

import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.StartHost;
import jp.co.bralavel.app.pinnar.common.AppPreferences;
import jp.co.bralavel.app.pinnar.common.BackendTestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Login with an email the backend knows: the session is stored and "logged in" is shown. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Gives each test a fresh server and a reset process state, and stops the server after the
     * test.
     */
    @Rule
    public final StartHost.Backend servers = new StartHost.Backend();

    @Test
    public void loginWithARegisteredEmailStoresTheSession() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class,
                new Intent(app, LoginActivity.class)).setup().get();
        activity.emailInput.setText("demo@pinnar.example");
        activity.passwordInput.setText("secret");
        // performClick skips the visibility checks of StartHost.tap, which is why this test does
        // not make the activity visible.
        activity.findViewById(R.id.login_button).performClick();

        // The answer is delivered on the main looper, so await idles it until a user id is stored.
        // The expected "1" is the id the server's data holds for this email.
        BackendTestServer.await(() -> !AppPreferences.getUserId().isEmpty());
        assertEquals("1", AppPreferences.getUserId());
        assertNotNull(AppPreferences.getAuthorization());
        // The message is checked after a short idle, so the dialog shown after the session is
        // stored has time to appear.
        StartHost.idle(Duration.ofMillis(200));
        assertTrue(StartHost.texts(activity).toString(),
                StartHost.texts(activity).contains(activity.getString(R.string.messagedialog_loggedin)));
    }

    @Test
    public void anEmptyPasswordGetsThePasswordMessage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class,
                new Intent(app, LoginActivity.class)).setup().visible().get();
        activity.emailInput.setText("demo@pinnar.example");
        // Only the email is filled in; the tap goes through the window as a real finger tap would.
        StartHost.tap(activity.findViewById(R.id.login_button));
        StartHost.idle(Duration.ofMillis(200));
        assertTrue(StartHost.texts(activity).toString(), StartHost.texts(activity)
                .contains(activity.getString(R.string.messagedialog_please_input_password)));
    }
}
