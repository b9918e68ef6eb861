/*
 * Realtime Database model for a node that holds one lang value, whose key is FIELD_NAME_LANG.
 */
package jp.co.bralavel.app.pinnar.common.realtimedatabase;

import androidx.annotation.Keep;

import com.google.firebase.database.IgnoreExtraProperties;

@IgnoreExtraProperties
@Keep
public class Attributes {
    public static final String FIELD_NAME_LANG = "lang";
    public String lang;
}
