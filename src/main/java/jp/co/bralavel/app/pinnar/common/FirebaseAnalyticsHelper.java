/*
 * Sends analytics events through FirebaseAnalytics and writes position samples to the Firebase
 * Realtime Database. logEvent turns a FaCategory and a FaAction into a lower-case event name and
 * an "action" parameter, adds the label and value as text, and attaches the static userId before
 * each event. logFcmEvent records the receipt or opening of a notification with its push id, and
 * logPosition stores a timestamped point under the given id. userId and fcmToken are static fields
 * shared by all callers and read at the moment of each call.
 */
package jp.co.bralavel.app.pinnar.common;

import android.os.Bundle;

import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.FirebaseDatabase;

import java.util.HashMap;
import java.util.Map;

import jp.co.bralavel.app.pinnar.App;

/**
 * Analytics events of the app: each one is a category (the event name), an action, and an
 * optional label and value. Positions are tracked in the Realtime Database.
 */
public final class FirebaseAnalyticsHelper {

    /** The signed-in user id; position logs are sent only when it is set. */
    public static String userId;
    /** The messaging token, set when it is refreshed. */
    public static String fcmToken;

    /**
     * Logged lower-cased as event names, so renaming a constant changes the name recorded;
     * CREATE_ACCOUNT_CONFIRM is logged as "create_account_confirm".
     */
    public enum FaCategory {
        ACCOUNT_MENU, APP_LUNCH, COUPON, COUPON_AREA,
        COUPON_BOOK, COUPON_COUNT, COUPON_NEAR, CREATE_ACCOUNT,
        CREATE_ACCOUNT_CONFIRM, DETAIL, FORGET_PASSWORD, HOME,
        GOOGLE_API, INDOOR_HOME, INDOOR_NAVI, LOGIN, MAP,
        MENU, MY_PAGE, NAVI, SCANTEXT,
        SETTING, SPOT, TRANS_TEXT, TRANS_VOICE,
        TUTORIAL_MAP, VIDEO, VIDEO_FULL_PLAYBACK;
    }

    /**
     * Logged lower-cased as the "action" parameter, so LOGIN_FORGET_PASSWORD is recorded as
     * "login_forget_password"; renaming a constant changes the recorded value.
     */
    public enum FaAction {
        ACCOUNT_MENU_LOGIN, ACCOUNT_MENU_REGIST, APP_LUNCH_CAMERA_PERMISSION,
        APP_LUNCH_LOCATION_HIGH_ACCURACY, APP_LUNCH_LOCATION_PERMISSION, COUPON_AREA_SELECT,
        COUPON_BOOK_SELECT, COUPON_COUNT_SAVE_MYCOUPON, COUPON_COUNT_SHOW_COUPON,
        COUPON_COUNT_SHOW_COUPON_IN_BOOK, COUPON_NEAR, COUPON_NEAR_SELECT,
        CREATE_ACCOUNT_CONFIRM_REGIST, CREATE_ACCOUNT_NEXT, DETAIL_GET_COUPON_BOOK,
        DETAIL_GOING_HERE, DETAIL_PLAY_MOVIE, DETAIL_SAVE_FAVORITE,
        DETAIL_SHARE, DETAIL_SHOW_COUPON, FORGET_PASSWORD_SEND,
        GOOGLE_API_PHOTO, HOME_INDDOR_SEL, HOME_SCANTEXT,
        INDOOR_HOME_COUPON_EVENT, INDOOR_HOME_COUPON_EVENT_DETAILS, INDOOR_HOME_INTRO_SCREEN,
        INDOOR_HOME_MYCOUPON_EVENT_DELETE, INDOOR_HOME_MYCOUPON_EVENT_REGISTER, INDOOR_HOME_STORE_DETAILS,
        INDOOR_HOME_STORE_LIST, INDOOR_HOME_STORE_SEARCH, INDOOR_HOME_VIDEO,
        INDOOR_HOME_VIDEO_PLAY, LOGIN_FORGET_PASSWORD, LOGIN_LOGIN,
        MAP_FAVORITE, MAP_SHARE, MENU_HELP,
        MENU_OSS, MENU_PRIVACY, MENU_REGIST,
        MENU_SETTING, MENU_TERMS, MY_PAGE_COUPON,
        MY_PAGE_EVENT, MY_PAGE_SPOT, MY_PAGE_VIDEO,
        NAVI_ARRIVED, NAVI_CAUTION, NAVI_GOING_HERE,
        NAVI_MAP, NAVI_SHINJYUKU, NAVI_START,
        SETTING_CHANGE_USER_NAME, SETTING_CHANGE_USER_PIC, SETTING_LOGOUT,
        SETTING_NOTIFY, SETTING_UNIT, SPOT_GENRE,
        TRANS_TAB_TEXT, TRANS_TAB_VOICE, TRANS_TEXT_RESET,
        TRANS_TEXT_SWAP, TRANS_VOICE_MIC, TUTORIAL_MAP_NEXT,
        TUTORIAL_MAP_START, TUTORIAL_MAP_START_NOW, VIDEO_ADD_HASHTAG,
        VIDEO_ADD_SPOT, VIDEO_FILE_SELECTION, VIDEO_FULL_PLAYBACK,
        VIDEO_HASHTAG_TAP, VIDEO_LOCATION_BASED, VIDEO_LOCATION_SEARCH,
        VIDEO_NEXT, VIDEO_PLAY, VIDEO_POST,
        VIDEO_RECOMMENDED_BASED, VIDEO_RECORD, VIDEO_RECORD_DELETE,
        VIDEO_SEARCH, VIDEO_SPOT_NAME, VIDEO_SPOT_SAVE,
        VIDEO_UPLOAD;
    }

    private FirebaseAnalyticsHelper() {}

    public static void logEvent(FaCategory category, FaAction action, Object label, Object value) {
        Bundle params = new Bundle();

        // action and category must not be null, since their names are read without a check.
        params.putString("action", action.name().toLowerCase());
        // label and value are optional: null leaves the parameter out, and anything else becomes
        // its String.valueOf text, so value 3 is sent as "3" and Boolean true as "true".
        if (label != null)
            params.putString("label", String.valueOf(label));
        if (value != null)
            params.putString("value", String.valueOf(value));

        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(App.getAppContext());
        // Set before every event, so each one carries the userId current at that moment; a null
        // userId clears the analytics user id.
        analytics.setUserId(userId);
        analytics.logEvent(category.name().toLowerCase(), params);
    }

    /**
     * A push notification with a push id was received (opened false) or opened (opened true).
     */
    public static void logFcmEvent(String pushId, boolean opened) {
        Bundle params = new Bundle();

        params.putString("push_id", pushId);
        // No user id is set here, so these events keep whatever id the last logEvent call set.
        FirebaseAnalytics.getInstance(App.getAppContext())
                .logEvent(opened ? "notification_open" : "notification_receive", params);
    }

    /**
     * Stores one position under tracks/&lt;id&gt;/&lt;time&gt; with the TrackData keys time, x (longitude)
     * and y (latitude).
     */
    public static void logPosition(LatLng position, String id) {
        // The same millisecond value is both the child key and the stored time, so a second
        // position logged in the same millisecond under the same id replaces the first.
        long time = System.currentTimeMillis();
        Map<String, Object> track = new HashMap<>();

        track.put("time", time);
        // x holds the longitude and y the latitude, so LatLng(35.69, 139.70) is stored as x 139.70
        // and y 35.69.
        track.put("x", position.longitude);
        track.put("y", position.latitude);
        // id becomes a path segment and must not be null; the write is not awaited and its outcome
        // is not reported.
        FirebaseDatabase.getInstance().getReference("tracks").child(id)
                .child(String.valueOf(time)).setValue(track);
    }
}
