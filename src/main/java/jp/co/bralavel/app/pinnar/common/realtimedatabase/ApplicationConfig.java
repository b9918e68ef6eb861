/*
 * Maps the app's configuration node from Firebase Realtime Database onto public fields whose names
 * match the JSON keys, and ignores keys that have no matching field. @Keep preserves the class and
 * its field names through code shrinking, which this name-based mapping depends on.
 */
package jp.co.bralavel.app.pinnar.common.realtimedatabase;

import androidx.annotation.Keep;

import com.google.firebase.database.IgnoreExtraProperties;

import java.util.Map;

@IgnoreExtraProperties
@Keep
public class ApplicationConfig {

    /**
     * Each key name equals its field name, so code can address a single child without reading the
     * whole object.
     */
    public static final String FIELD_NAME_APP_VERSION = "app_version";
    public static final String FIELD_NAME_TOS = "tos";
    public static final String FIELD_NAME_PRIVACY_POLICY = "privacy_policy";
    public static final String FIELD_NAME_HELP = "help";
    public static final String FIELD_NAME_MAINTENANCE = "maintenance";
    public static final String FIELD_NAME_STORE = "store";
    public static final String FIELD_NAME_VERSION_UP_MESSAGE = "version_up_message";

    /**
     * 位置情報精度の値を精度値( accuracy )として保持します。
     */
    public float accuracy_range;
    public Map<String, String> app_version;
    public Map<String, String> tos;
    public Map<String, String> privacy_policy;
    public Map<String, String> help;
    public Map<String, Object> maintenance;
    public Map<String, String> store;
    /**
     * バージョンアップお知らせメッセージを
     * {@link Map}クラスのインスタンスとして保持します。
     */
    public Map<String, String> version_up_message;
}
