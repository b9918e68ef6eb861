/*
 * Realtime Database model for a user node with favorite, status and attributes children, named by
 * the FIELD_NAME constants.
 */
package jp.co.bralavel.app.pinnar.common.realtimedatabase;

import androidx.annotation.Keep;

import com.google.firebase.database.IgnoreExtraProperties;

import java.util.Map;

@IgnoreExtraProperties
@Keep
public class UserR2 {
    public  static  final String FIELD_NAME_FAVORITE = "favorite";
    public  static  final String FIELD_NAME_STATUS = "status";
    public static final String FIELD_NAME_ATTRIBUTES = "attributes";

    /**
     * Values are Object so each entry keeps whatever JSON type the database holds.
     */
    public Map<String, Object> favorite;
    public Status status;
    public Attributes attributes;
}
