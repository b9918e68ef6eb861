/*
 * Follows pushes and links into the app the way Android delivers them. push() finds the messaging
 * service the manifest declares, delivers a message and returns the intent saved in the one
 * notification shown. tapLink() resolves the activity whose filter takes a view link. follow()
 * then runs each activity the app starts, tapping the named views when a screen waits for the
 * user, until the expected screen is running. startedBefore() sets up a returning user; tests
 * without it must pass the consent and tutorial through the FIRST_START taps.
 */
package jp.co.bralavel.app.pinnar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import app.api.model.Shop;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;


import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.bralavel.app.pinnar.common.AppPreferences;
import jp.co.bralavel.app.pinnar.common.BackendTestServer;
import jp.co.bralavel.app.pinnar.common.InternalBrowserActivity;
import jp.co.bralavel.app.pinnar.map.MapActivity;
import jp.co.bralavel.app.pinnar.map.ShopDetailActivity;
import jp.co.bralavel.app.pinnar.movie.MovieMainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Push notifications and links, from where Android hands them to the app (the service or the
 * activity that the manifest declares for them) through the app's start to the screen they name.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkStartTest {

    /**
     * The longest follow() waits for each next activity start.
     */
    static final Duration WAIT = Duration.ofSeconds(20);
    /** What a user taps on a first start: the consent, the tutorial's first step, "Start now". */
    static final String[] FIRST_START = { "aboutprivacy_agree", "step1next", "nowstart" };

    /**
     * As a JUnit rule, the servers are applied around every test.
     */
    @Rule
    public final StartHost.Servers servers = new StartHost.Servers();
    Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        StartHost.grantAll(app);
        StartHost.bindableServices(app);
    }

    /** The app has been started before: consent given, tutorial done. */
    static void startedBefore() {
        AppPreferences.putBoolean2("app_started", true);
        AppPreferences.putBoolean2("needs_show_new_privacy", false);
        AppPreferences.setTutorialFinished(true);
    }

    /** A push arrives at the service the manifest declares for Firebase's messaging event. */
    Intent push(Map<String, String> data) throws Exception {
        // The query is limited to the app's own package, and exactly one service must answer, so
        // the push reaches a single known class.
        List<ResolveInfo> services = app.getPackageManager().queryIntentServices(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0);
        assertEquals(1, services.size());
        // The class named in the manifest is loaded by name; asSubclass fails unless it extends
        // FirebaseMessagingService.
        Class<?> type = Class.forName(services.get(0).serviceInfo.name);
        FirebaseMessagingService service = (FirebaseMessagingService) Robolectric
                .buildService(type.asSubclass(FirebaseMessagingService.class)).create().get();
        service.deliverMessage(new RemoteMessage(data));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // Exactly one notification must be shown, and its title must be the message's "title"
        // value.
        assertEquals(1, shown.size());
        assertEquals(data.get("title"), shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        // the user taps it
        return shadowOf(shown.get(0).contentIntent).getSavedIntent();
    }

    /** A link tapped elsewhere: Android starts the activity whose filter takes it. */
    Intent tapLink(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // A null result means no activity's filter takes the link.
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        assertNotNull("no activity takes " + link, info);
        // Setting an explicit component makes the intent start the resolved activity directly.
        return intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
    }

    /**
     * Runs each activity that the app starts, tapping for the user the shown views named, until
     * an activity of the given class is running.
     */
    @SuppressWarnings("unchecked")
    <T extends Activity> T follow(Intent intent, Class<T> until, String... taps) throws Exception {
        ActivityController<? extends Activity> controller = null;
        while (intent != null) {
            // StartApp.activityClass returns null for an intent that does not start an activity,
            // which fails the test.
            Class<? extends Activity> type = StartApp.activityClass(intent);
            assertNotNull("not an activity: " + intent, type);
            // The previous activity is left, unless it already ended by finishing in onCreate.
            if (controller != null && !controller.get().isDestroyed())
                StartApp.leave(controller);
            controller = Robolectric.buildActivity(type, intent).create();
            Activity activity = controller.get();
            // as Android does, an activity that finishes in onCreate goes no further
            if (activity.isFinishing())
                controller.destroy();
            else
                controller.start().postCreate(null).resume().visible();
            // The target class is checked before any waiting, so the loop returns as soon as that
            // screen is up.
            if (until.isInstance(activity))
                return (T) activity;
            // A null intent means this activity started nothing within WAIT.
            intent = StartHost.runUntilStarted(app, WAIT);
            // If nothing started, up to three taps are tried, each followed by another wait. The
            // loop stops early once an intent appears or no named view is shown.
            for (int i = 0; intent == null && i < 3 && tap(activity, taps); i++)
                intent = StartHost.runUntilStarted(app, WAIT);
        }
        // Reached when an activity neither starts another nor shows a view it can tap.
        throw new AssertionError(until.getSimpleName() + " was not started");
    }

    /**
     * Each name is resolved as an id resource in the app's package. The first matching view that
     * is shown gets clicked, and false (no view tapped) ends the tap loop in follow().
     */
    boolean tap(Activity activity, String... ids) {
        for (String name : ids) {
            View view = activity.findViewById(app.getResources().getIdentifier(name, "id", app.getPackageName()));
            if (view != null && view.isShown()) {
                view.performClick();
                return true;
            }
        }
        return false;
    }

    /**
     * Every message carries a title, a fixed body and one extra key-value pair.
     */
    static Map<String, String> message(String title, String key, String value) {
        Map<String, String> data = new HashMap<>();
        data.put("title", title);
        data.put("message", "Tap to see it");
        data.put(key, value);
        return data;
    }

    @Test
    public void aPushWithAWebAddressOpensItInTheBrowserAfterTheStart() throws Exception {
        startedBefore();
        Intent tapped = push(message("Spring sale", "url", "https://pinnar.example/sale"));
        // The notification's intent starts MapActivity, so the browser is reached only through the
        // app's start.
        assertEquals(MapActivity.class.getName(), tapped.getComponent().getClassName());

        InternalBrowserActivity browser = follow(tapped, InternalBrowserActivity.class);

        assertEquals("https://pinnar.example/sale", browser.getIntent().getStringExtra("EXTRA_URL"));
    }

    @Test
    public void aPushOnAFirstStartOpensItsShopAfterTheConsentAndTutorial() throws Exception {
        // The app link carries only pid S1, so the shop name checked below must come from data
        // fetched for it.
        Map<String, String> data = message("Ramen week", "url", "pinnar://action/inform?type=3&pid=S1");
        data.put("push_id", "77");
        Intent tapped = push(data);

        ShopDetailActivity detail = follow(tapped, ShopDetailActivity.class, FIRST_START);

        assertEquals("Ramen Tokyo", ((Shop) detail.getIntent().getSerializableExtra("EXTRA_SHOPDATA")).shopName);
        // Passing the consent marks the app as started.
        assertTrue(AppPreferences.getBoolean2("app_started", false));
    }

    @Test
    public void aVideoLinkOpensTheVideo() throws Exception {
        startedBefore();

        MovieMainActivity movie = follow(tapLink("pinnar://action/movie?type=2&pid=701"), MovieMainActivity.class);

        // The video is filled in asynchronously, so the test waits for it before reading its
        // caption.
        BackendTestServer.await(() -> movie.currentVideo != null);
        assertEquals("Tokyo Station at night", movie.currentVideo.caption);
    }

    @Test
    public void aDynamicLinkOnAFirstStartOpensTheLinkItWraps() throws Exception {
        // The app link wraps an encoded web address, and the outer link wraps the whole encoded
        // app link as its link parameter.
        String link = "pinnar://action/browse?url=" + Uri.encode("https://pinnar.example/event");
        Intent tapped = tapLink("https://pinnar.page.link/?link=" + Uri.encode(link));

        InternalBrowserActivity browser = follow(tapped, InternalBrowserActivity.class, FIRST_START);

        assertEquals("https://pinnar.example/event", browser.getIntent().getStringExtra("EXTRA_URL"));
    }
}
