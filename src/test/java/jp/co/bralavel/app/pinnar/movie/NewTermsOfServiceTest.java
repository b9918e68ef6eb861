/*
 * Runs the start-up path for a returning user with pending terms from two entry intents, a feed
 * deep link and a launcher start, through one shared helper. The helper marks an earlier start in
 * preferences, builds the splash screen and waits until it starts the terms screen. It then fires
 * the page's agree link, steps through the tutorial and checks that the map activity starts. Each
 * step builds the next activity from the intent recorded on the application, so the checks follow
 * the order of starts.
 */
package jp.co.bralavel.app.pinnar.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;


import java.time.Duration;

import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.SplashActivity;
import jp.co.bralavel.app.pinnar.StartHost;
import jp.co.bralavel.app.pinnar.common.AppPreferences;
import jp.co.bralavel.app.pinnar.map.TutorialVideoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A returning user's start while new terms wait: the terms, then the video tutorial, then the map. */
@RunWith(RobolectricTestRunner.class)
public class NewTermsOfServiceTest {

    /**
     * This test uses the StartHost.Servers rule, not the Backend rule used by the other screen
     * tests.
     */
    @Rule
    public final StartHost.Servers servers = new StartHost.Servers();

    @Test
    public void aStartWithNewTermsShowsThemAndAgreeingLeadsThroughTheVideoTutorialToTheMap() throws Exception {
        termsTutorialAndMap(new Intent(Intent.ACTION_VIEW, Uri.parse("pinnar://action/movie?type=0")));
    }

    @Test
    public void fromTheLauncherAgreeingToNewTermsLeadsThroughTheVideoTutorialToTheMap() throws Exception {
        termsTutorialAndMap(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    void termsTutorialAndMap(Intent start) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartHost.grantAll(app);
        StartHost.bindableServices(app);
        // consent given on an earlier start; the new terms not agreed to yet
        AppPreferences.putBoolean2("app_started", true);
        // setClass aims either entry intent at SplashActivity while keeping its action, data and
        // category.
        Robolectric.buildActivity(SplashActivity.class, start.setClass(app, SplashActivity.class)).setup();

        // The splash screen may start its next activity after a delay, so the test runs until a
        // start is recorded, for up to 20 seconds.
        Intent next = StartHost.runUntilStarted(app, Duration.ofSeconds(20));
        assertEquals(NewTermsOfService.class.getName(), next.getComponent().getClassName());
        NewTermsOfService terms = Robolectric.buildActivity(NewTermsOfService.class, next).setup().get();
        assertTrue(StartHost.texts(terms).contains(app.getString(R.string.aboutnew_terms_title)));
        WebView page = null;
        // The page is taken from the children of terms.webView; if several children are WebViews,
        // the last one wins.
        for (int i = 0; i < terms.webView.getChildCount(); i++) {
            if (terms.webView.getChildAt(i) instanceof WebView)
                page = (WebView) terms.webView.getChildAt(i);
        }
        // The expected URL is the new-terms string formatted with App.language.
        assertEquals(String.format(app.getString(R.string.about_new_terms), App.language),
                shadowOf(page).getLastLoadedUrl());

        // the page's agree link
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://pinnar.example/terms/agree");
        next = shadowOf(app).getNextStartedActivity();
        assertEquals(TutorialVideoActivity.class.getName(), next.getComponent().getClassName());
        TutorialVideoActivity tutorial = Robolectric.buildActivity(TutorialVideoActivity.class, next).setup().visible().get();
        // The 500 ms idle lets the tutorial lay out before step one is checked.
        StartHost.idle(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, tutorial.stepOneLayout.getVisibility());

        StartHost.tap(tutorial.stepOneNextButton);
        // The next button switches the tutorial to its second step in place, without starting an
        // activity.
        assertEquals(TutorialVideoActivity.Step.STEP2, tutorial.currentStep);
        StartHost.tap(tutorial.nowStartButton);

        next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        // The map activity is named by App.MAP_ACTIVITY, and the tutorial must finish once it has
        // started it.
        assertEquals(App.MAP_ACTIVITY, next.getComponent().getClassName());
        assertTrue(tutorial.isFinishing());
    }
}
