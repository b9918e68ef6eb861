/*
 * Finishes the start once the advertising id has been fetched. It stores the user id for
 * analytics. It then checks saved flags in a fixed order and starts exactly one screen, carrying
 * any VIEW-link extras along. It closes the splash in every branch. The order of the checks
 * decides priority: consent comes before new terms, new terms before the tutorial, and the
 * tutorial before the map.
 */
package startup;

import android.content.Intent;

import app.map.model.DeepLinkIntent;
import jp.co.bralavel.app.pinnar.AboutPrivacyActivity;
import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.PinnarBaseActivity;
import jp.co.bralavel.app.pinnar.SplashActivity;
import jp.co.bralavel.app.pinnar.common.AppPreferences;
import jp.co.bralavel.app.pinnar.common.FirebaseAnalyticsHelper;
import jp.co.bralavel.app.pinnar.movie.NewTermsOfService;

/**
 * The end of the start, once the user is signed in: it picks the first screen and closes the
 * splash screen. A first start asks for the privacy consent, new terms are shown once, the map
 * tutorial comes until it is finished or skipped, and then the map. A deep link that opened the
 * app goes with the intent to the consent and tutorial screens.
 */
public final class StartupCallback implements PinnarBaseActivity.ValueCallback<String> {

    public static final String NEW_TERMS_ACTIVITY = "jp.co.bralavel.app.pinnar.movie.NewTermsOfService";

    public final SplashActivity activity;
    public final String userId;

    public StartupCallback(SplashActivity activity, String userId) {
        this.activity = activity;
        this.userId = userId;
    }

    @Override
    public void accept(String advertisingId) {
        // The splash may have been closed while the id was being fetched; in that case no screen
        // is started.
        if (activity.isFinishing())
            return;

        // Stored in a shared static field before any screen is started.
        FirebaseAnalyticsHelper.userId = userId;

        // Defaults to false, so a start with no saved flag always goes to consent first, whatever
        // the other flags say.
        if (!AppPreferences.getBoolean2("app_started", false)) {
            startWithDeepLink(new Intent(activity, AboutPrivacyActivity.class));
        } else if (AppPreferences.getBoolean2("needs_show_new_privacy", true)) {
            startWithDeepLink(NewTermsOfService.createIntent(activity).setAction(Intent.ACTION_VIEW));
        } else if (needsTutorial()) {
            startWithDeepLink(new Intent().setClassName(activity, PinnarBaseActivity.TUTORIAL_MAP_ACTIVITY));
        } else {
            // The main screen is started directly, without the deep-link extras that the other
            // branches copy.
            App.startMainActivity(activity);
        }
        // Every branch ends here, so pressing back from the new screen does not return to the
        // splash.
        activity.finish();
    }

    /** The map tutorial is shown until it has been finished or skipped. */
    public static boolean needsTutorial() {
        // Both flags default to false, so a fresh install needs the tutorial; setting either one
        // to true ends it.
        return !AppPreferences.getBoolean2("tutorial_finished", false)
                && !AppPreferences.getBoolean2("skipped_video_tutorial", false);
    }

    private void startWithDeepLink(Intent intent) {
        // Extras are copied only when the splash itself was opened by a VIEW intent; otherwise the
        // intent is started exactly as built.
        if (DeepLinkIntent.isViewAction(activity.getIntent()))
            DeepLinkIntent.copyExtras(activity.getIntent(), intent);
        activity.startActivity(intent);
    }
}
