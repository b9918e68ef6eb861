/*
 * Robolectric tests for the settings screen and its neighbours. They reach it from the menu list,
 * change the display name through the name screen, and see an ended session reported there. They
 * also cover the notification row, the delete-account confirmation and the open-source licences
 * list. Each test that needs a session grants permissions and logs in before building any
 * activity, and it waits on BackendTestServer.await wherever a screen updates only after a backend
 * reply.
 */
package jp.co.bralavel.app.pinnar.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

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
import org.robolectric.android.controller.ActivityController;


/**
 * Robolectric runs every activity here on the JVM; a started activity is only recorded, so each
 * next screen is built by hand from the recorded intent.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * JUnit applies this StartHost.Backend rule around each test method in the class.
     */
    @Rule
    public final StartHost.Backend servers = new StartHost.Backend();

    @Test
    public void theNewNameReachesTheBackendAndShows() throws Exception {
        // Permissions and login come before the first buildActivity, so setup() already runs with
        // them in place.
        Application app = RuntimeEnvironment.getApplication();
        StartHost.grantAll(app);
        BackendTestServer.logIn("demo@pinnar.example");

        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class,
                new Intent(app, MenuActivity.class)).setup().get();
        ListView list = menu.listView;
        // The row is found from the position of SETTING in viewTypes, not a fixed index, so
        // reordering the menu keeps this test valid; the position doubles as the item id below.
        int row = menu.viewTypes.indexOf(MenuActivity.ViewType.SETTING);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        // The click only records the intent; this asserts its target class and then hands the same
        // intent to SettingActivity.
        Intent settingIntent = shadowOf(menu).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), settingIntent.getComponent().getClassName());

        ActivityController<SettingActivity> controller =
                Robolectric.buildActivity(SettingActivity.class, settingIntent).setup();
        SettingActivity setting = controller.get();
        // The user info arrives after setup() returns, so the name is checked only once userInfo
        // is set.
        BackendTestServer.await(() -> setting.userInfo != null);
        assertEquals("Pinnar Demo", setting.nameText.getText().toString());

        setting.nameText.performClick();
        // Tapping the name starts the name screen for a result, which is why the for-result record
        // is read here.
        Intent nameIntent = shadowOf(setting).getNextStartedActivityForResult().intent;
        NameChangeActivity nameChange = Robolectric.buildActivity(NameChangeActivity.class,
                nameIntent).setup().get();
        assertEquals("Pinnar Demo", nameChange.nameField.getText().toString());
        nameChange.nameField.setText("Night Walker");
        nameChange.findViewById(R.id.save).performClick();
        // Saving counts as done once resultIntent exists and carries EXTRA_MEMBERDATA.
        BackendTestServer.await(() -> nameChange.resultIntent != null
                && nameChange.resultIntent.hasExtra("EXTRA_MEMBERDATA"));

        // The result intent is never passed back to the settings screen, so a new name seen after
        // this pause and resume has to come from the screen's own refresh.
        controller.pause().resume();
        // The refresh may finish later than resume(), so the text is awaited before the final
        // assert.
        BackendTestServer.await(() -> "Night Walker".equals(setting.nameText.getText().toString()));
        assertEquals("Night Walker", setting.nameText.getText().toString());
    }

    @Test
    public void aNewNameThatTheBackendRefusesIsReported() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartHost.grantAll(app);
        BackendTestServer.logIn("demo@pinnar.example");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class,
                new Intent(app, SettingActivity.class)).setup().get();
        BackendTestServer.await(() -> setting.userInfo != null);
        StartHost.tap(setting.nameText);
        NameChangeActivity nameChange = Robolectric.buildActivity(NameChangeActivity.class,
                shadowOf(setting).getNextStartedActivityForResult().intent).setup().get();
        // meanwhile the account is deleted on another device, which ends this session
        BackendTestServer.post("user_delete", AppPreferences.getApiAuthorization(), "");

        // Save is tapped only after the session was ended above, so the request goes out without a
        // valid session.
        nameChange.nameField.setText("Night Walker");
        StartHost.tap(nameChange.findViewById(R.id.save));
        // The message is looked for among all texts that StartHost.texts collects from the name
        // screen, not in one fixed view.
        BackendTestServer.await(() -> StartHost.texts(nameChange).contains("Please log in again."));
    }

    @Test
    public void theNotificationRowOpensTheSystemSettingsAndDeletingTheAccountAsksYesOrCancel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartHost.grantAll(app);
        BackendTestServer.logIn("demo@pinnar.example");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class,
                new Intent(app, SettingActivity.class)).setup().get();

        assertEquals(app.getString(R.string.setting_notifications), setting.unitTitleView.getText().toString());
        setting.unitTitleView.performClick();
        Intent system = shadowOf(setting).getNextStartedActivity();
        // The row must open the per-app notification settings, checked by the intent action and by
        // the package extra naming this app.
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", system.getAction());
        assertEquals(app.getPackageName(), system.getStringExtra("android.provider.extra.APP_PACKAGE"));

        setting.deleteAccountButton.performClick();
        // getLatestAlertDialog returns the most recent dialog, so it has to be read right after
        // the delete click.
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.login_delete_message),
                shadowOf(dialog).getMessage().toString());
        // The button labels are compared as literal English strings, not resources.
        assertEquals("Yes", dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Cancel", dialog.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).getText().toString());
    }

    @Test
    public void theLicencesScreenListsTheLibrariesOfTheBuildWithTheirLicences() throws Exception {
        // This test neither grants permissions nor logs in; the menu and licences screens are
        // built without a session.
        Application app = RuntimeEnvironment.getApplication();
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class,
                new Intent(app, MenuActivity.class)).setup().get();
        ListView list = menu.listView;
        int row = menu.viewTypes.indexOf(MenuActivity.ViewType.OSS);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        Intent ossIntent = shadowOf(menu).getNextStartedActivity();

        android.app.Activity licences = Robolectric.buildActivity(
                com.google.android.gms.oss.licenses.OssLicensesMenuActivity.class, ossIntent).setup().get();
        assertEquals(app.getString(R.string.menu_oss), licences.getTitle().toString());
        // The licence list is taken as the first child of the activity's content view.
        ListView libraries = (ListView) ((android.view.ViewGroup) licences.findViewById(android.R.id.content)).getChildAt(0);
        java.util.List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < libraries.getAdapter().getCount(); i++)
            names.add(String.valueOf(libraries.getAdapter().getItem(i)));
        // Passing names.toString() as the message prints the whole list when a library is missing.
        assertTrue(names.toString(), names.containsAll(java.util.List.of("Volley", "OkHttp", "Fresco",
                "Protocol Buffers [Lite]", "android-beacon-library", "org.locationtech.jts:jts-core")));

        int jts = names.indexOf("org.locationtech.jts:jts-core");
        // The row for jts-core is clicked by its index in names, which assumes the adapter order
        // matches the names list.
        libraries.performItemClick(libraries.getAdapter().getView(jts, null, libraries), jts, jts);
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        // The dialog text is the licence name, then its licence link, each on its own line and
        // ending in a newline.
        assertEquals("Eclipse Public License, Version 2.0\n"
                        + "https://github.com/locationtech/jts/blob/master/LICENSE_EPLv2.txt\n",
                shadowOf(dialog).getMessage().toString());
    }
}
