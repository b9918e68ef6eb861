/*
 * Keeps a context, its default SharedPreferences and the key under which the current language is
 * stored. The class only prepares these references; it reads and writes nothing itself.
 */
package es.zaltaren.sdk.internal;

import android.content.Context;
import android.content.SharedPreferences;

import android.preference.PreferenceManager;

public final class LanguagePreferences {

    public final Context context;

    public final SharedPreferences preferences;

    public final String languageKey;

    public LanguagePreferences(Context context) {
        // Fails at once with an exception naming the parameter when context is null, before
        // anything is stored.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.context);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(defaultSharedPreferences, "getDefaultSharedPreferences(context)");
        this.preferences = defaultSharedPreferences;
        this.languageKey = "zaltaren_sdk_current_language";
    }
}
