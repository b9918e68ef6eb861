package es.zaltaren.sdk.internal;

import android.content.Context;
import android.content.SharedPreferences;

import prefs.PreferenceHelper;
import runtime.Assertions;

/**
 * Wraps default shared preferences; the stored language is read and written under languageKey.
 */
public final class LanguagePreferences {

    public final Context context;

    public final SharedPreferences preferences;

    public final String languageKey;

    public LanguagePreferences(Context context) {
        Assertions.checkParameterNotNull(context, "context");
        this.context = context;
        SharedPreferences defaultSharedPreferences = PreferenceHelper.getDefaultSharedPreferences(this.context);
        Assertions.checkExpressionNotNull(defaultSharedPreferences, "getDefaultSharedPreferences(context)");
        this.preferences = defaultSharedPreferences;
        this.languageKey = "zaltaren_sdk_current_language";
    }
}
