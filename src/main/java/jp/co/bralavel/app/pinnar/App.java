/*
 * Keeps process-wide state that screens and helpers read statically. When the process starts, it
 * sets up the image loader, dynamic links and install attribution. It also derives the app
 * language from the system locale, both at start and on every configuration change. Position,
 * floor and map-screen fields are plain statics written by other code; the getters only read them,
 * so each returns null until its writer has run. The helpers at the end open the map screen, or
 * reuse a running one, carrying any deep link along as extras.
 */
package jp.co.bralavel.app.pinnar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.provider.Settings;

import androidx.annotation.NonNull;

import com.appsflyer.AppsFlyerLib;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;

import java.lang.ref.WeakReference;
import java.util.Locale;

import app.core.MainApplication;
import app.map.model.FloorLevel;
import app.map.model.DeepLinkIntent;
import helper.AppConfig;
import jp.co.bralavel.app.pinnar.common.DeepLinkHolder;
import jp.co.bralavel.app.pinnar.common.DynamicLinks;
import jp.co.bralavel.app.pinnar.map.MapActivity;

/**
 * The Application: the app's language, the user, the config read at start-up, the current
 * position and the running map screen, for code that has no other way to reach them.
 */
public class App extends MainApplication {

    public static final String TAG = "Pinnar";

    /** The main screen, named so that the start does not need the map classes to be built. */
    public static final String MAP_ACTIVITY = "jp.co.bralavel.app.pinnar.map.MapActivity";

    /** The app's label, as the launcher shows it. */
    public static String label;

    /** The device's own language code, whatever the app shows. */
    public static String deviceLanguage;
    /** The language of the app and of every API request: "ja" on a Japanese device, else "en". */
    public static String language;
    /** The BCP 47 tag of {@link #getLocale()}; a change recreates the open screens. */
    public static String localeTag;

    /** The application config that the start reads from the Realtime Database. */
    public static AppConfig appConfig;
    /** The Firebase user id, set once sign-in has finished. */
    public static String userId;
    /** The advertising id, fetched off the main thread by the first screen that needs it. */
    public static String advertisingId;
    public static String androidId;
    public static String nativeAdUnitId;

    /** The latest position of the device, from the location tracker. */
    public static LatLng currentLatLng;

    public static boolean locationAccepted;
    public static boolean naviCautionAccepted;
    public static boolean demoMode;
    /** Debug switches of the map (bit 0: an unknown floor is taken as a known one). */
    public static long flags;
    public static long featureFlags;

    /** The running map screen, set by it when it is created. */
    public static WeakReference<Activity> mapActivityRef;

    @Override
    public void onCreate() {
        super.onCreate();
        label = getApplicationInfo().loadLabel(getPackageManager()).toString();
        // The device's ANDROID_ID setting, read once per process.
        androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // Runs before any screen starts, so language and localeTag are already set for the first
        // API request.
        updateLanguage();
        // The screens' images are Fresco's drawee views.
        Fresco.initialize(this);

        DynamicLinks.dynamicLinks = FirebaseDynamicLinks.getInstance();
        // The install's deferred deep link arrives in DeepLinkHolder.
        AppsFlyerLib.getInstance().init(getString(R.string.appsflyer_dev_key),
                DeepLinkHolder.conversionListener, this);
        // init has to come before start, so the key and the conversion listener are registered
        // before tracking begins.
        AppsFlyerLib.getInstance().start(this);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A change of the system language arrives here, so the language fields follow it without
        // restarting the process.
        updateLanguage();
    }

    /**
     * Takes the language from the system's locale; the screens' own locale, which
     * PinnarBaseActivity also makes the default, does not count.
     */
    public static void updateLanguage() {
        Locale system = Resources.getSystem().getConfiguration().getLocales().get(0);

        // For example, a system locale of ja_JP gives deviceLanguage ja, language ja and localeTag
        // ja-JP, while fr_FR gives fr, en and en-US.
        deviceLanguage = system.getLanguage();
        language = Locale.JAPANESE.getLanguage().equals(deviceLanguage) ? "ja" : "en";
        localeTag = getLocale().toLanguageTag();
    }

    public static Locale getLocale() {
        // Every language other than ja falls back to US English, matching the two values that
        // language can take.
        return "ja".equals(language) ? Locale.JAPAN : Locale.US;
    }

    public static Context getAppContext() {
        return instance;
    }

    /** The floor of the last accepted position; null while none is known. */
    public static FloorLevel currentFloor;

    /** Where the map camera looks; null before the map has moved. */
    public static LatLng cameraLatLng;

    public static FloorLevel getFloorLevel() {
        return currentFloor;
    }

    public static FloorLevel getCurrentFloor() {
        return getFloorLevel();
    }

    /**
     * getCurrentLatLng, getCurrentLocation and getLastLatLng all return the same field, so none of
     * them is fresher than the others.
     */
    public static LatLng getCurrentLatLng() {
        return currentLatLng;
    }

    public static LatLng getCurrentLocation() {
        return currentLatLng;
    }

    public static LatLng getLastLatLng() {
        return currentLatLng;
    }

    /**
     * The cast is unchecked: asking for a type that the running map screen does not have throws
     * ClassCastException at the caller's assignment. The result is null when no map screen has
     * registered, or when the one that did has been garbage-collected.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T getMapActivity() {
        return mapActivityRef != null ? (T) mapActivityRef.get() : null;
    }

    /**
     * An alias of getMapActivity, with the same null and cast rules.
     */
    public static <T extends Activity> T getCurrentMapActivity() {
        return getMapActivity();
    }

    /**
     * Opens the main map screen, reusing a running one (as MapActivity.createIntent does). A link
     * that opened the app (the view action that the start screens pass on) goes with it as the
     * map's requests (MapActivity.createIntentFromSpec).
     */
    public static void startMainActivity(Activity activity) {
        // createIntent builds the base intent, and the link's extras are added on top of it, so
        // for a key present in both, the link's value wins.
        Intent intent = MapActivity.createIntent(activity);
        // Only a view action counts as a link; a launch from the launcher opens the map without
        // requests.
        if (DeepLinkIntent.isViewAction(activity.getIntent()))
            intent.putExtras(MapActivity.createIntentFromSpec(activity, new DeepLinkIntent(activity.getIntent())));
        activity.startActivity(intent);
    }

    /**
     * Opens the main map screen after the tutorial.
     */
    public static void startHome(Activity activity) {
        // Shares startMainActivity's path, so a link that came in through the tutorial still
        // reaches the map.
        startMainActivity(activity);
    }

    /**
     * A deep link that reaches the running map screen: it is read into its fields and the map is
     * brought to the front with them as extras, the way a link opens the screen from outside.
     */
    public static void handleDeepLink(Activity activity) {
        Intent link = activity.getIntent();
        // CLEAR_TOP together with SINGLE_TOP brings a running map to the front, finishes the
        // screens above it, and delivers this intent to it instead of creating a new instance.
        Intent intent = new Intent().setClassName(activity, MAP_ACTIVITY)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        DeepLinkIntent.copyExtras(link, intent);
        // Without the view action the map takes the intent as handled, so it is not handled twice.
        intent.setAction(null);
        activity.startActivity(intent);
    }
}
