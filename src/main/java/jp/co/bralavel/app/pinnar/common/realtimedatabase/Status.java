/*
 * Realtime Database model that holds a timestamp and a user id, both as strings, and ignores
 * unknown keys.
 */
package jp.co.bralavel.app.pinnar.common.realtimedatabase;

import androidx.annotation.Keep;

import com.google.firebase.database.IgnoreExtraProperties;

@IgnoreExtraProperties
@Keep
public class Status {
    public static final String FIELD_NAME_TIMESTAMP = "timestamp";
    public static final String FIELD_NAME_R2_USERID = "r2_userid";
    public static final String FIELD_NAME_OLD_USERID = "old_userid";

    public String timestamp;
    public String userid;
    public Status(String timestamp, String userid){
        this.timestamp = timestamp;
        this.userid = userid;
    }

    /**
     * Firebase class mapping needs this no-argument constructor to create the object before it
     * fills in the fields.
     */
    public Status() {

    }
}
