package jp.co.bralavel.app.pinnar.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.StartHost;
import jp.co.bralavel.app.pinnar.common.AppPreferences;
import jp.co.bralavel.app.pinnar.common.BackendTestServer;
import jp.co.bralavel.app.pinnar.common.VolleyRequests;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    BackendTestServer backend;

    @Before
    public void setUp() throws Exception {
        backend = BackendTestServer.start();
        StartHost.reset();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Sends a form to one of the stand-in's endpoints, as the given member. */
    public static String post(String endpoint, String authorization, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(
                VolleyRequests.backendBaseUrl + "/api/" + endpoint).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        if (authorization != null)
            connection.setRequestProperty("Authorization", authorization);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Signs in as a member of the stand-in's data, as the login screen leaves the session. */
    public static void logIn(String email) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(
                VolleyRequests.backendBaseUrl + "/api/user_login").openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("email=" + email).getBytes(StandardCharsets.UTF_8));
        }
        String body;
        try (InputStream in = connection.getInputStream()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        AppPreferences.setSession(connection.getHeaderField("Authorization"),
                new JSONObject(body).getString("userId"));
    }

    @Test
    public void theNewNameReachesTheBackendAndShows() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartHost.grantAll(app);
        logIn("demo@pinnar.example");

        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class,
                new Intent(app, MenuActivity.class)).setup().get();
        ListView list = menu.listView;
        int row = menu.viewTypes.indexOf(MenuActivity.ViewType.SETTING);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        Intent settingIntent = shadowOf(menu).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), settingIntent.getComponent().getClassName());

        ActivityController<SettingActivity> controller =
                Robolectric.buildActivity(SettingActivity.class, settingIntent).setup();
        SettingActivity setting = controller.get();
        BackendTestServer.await(() -> setting.userInfo != null);
        assertEquals("Pinnar Demo", setting.nameText.getText().toString());

        setting.nameText.performClick();
        Intent nameIntent = shadowOf(setting).getNextStartedActivityForResult().intent;
        NameChangeActivity nameChange = Robolectric.buildActivity(NameChangeActivity.class,
                nameIntent).setup().get();
        assertEquals("Pinnar Demo", nameChange.nameField.getText().toString());
        nameChange.nameField.setText("Night Walker");
        nameChange.findViewById(R.id.save).performClick();
        BackendTestServer.await(() -> nameChange.resultIntent != null
                && nameChange.resultIntent.hasExtra("EXTRA_MEMBERDATA"));

        controller.pause().resume();
        BackendTestServer.await(() -> "Night Walker".equals(setting.nameText.getText().toString()));
        assertEquals("Night Walker", setting.nameText.getText().toString());
    }
}
