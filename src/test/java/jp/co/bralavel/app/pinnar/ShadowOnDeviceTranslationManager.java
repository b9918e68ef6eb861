/*
 * A Robolectric shadow that, on Android S and above, answers createOnDeviceTranslator at once by
 * building a real Translator object for the given context. ShadowOnDeviceTranslator then serves
 * that object's translate, destroy and isDestroyed. Everything else comes from
 * ShadowTranslationManager.
 */
package jp.co.bralavel.app.pinnar;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.translation.TranslationContext;
import android.view.translation.TranslationManager;
import android.view.translation.Translator;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowTranslationManager;

import java.util.concurrent.Executor;
import java.util.function.Consumer;

/**
 * Stand-in for the platform's on-device translation service (TranslationManager), which
 * Robolectric lacks: an on-device translator is handed out at once for any pair of languages, and
 * it translates with the word table of {@link ShadowOnDeviceTranslator}. Robolectric's own part
 * (the capabilities a test sets) is kept.
 */
@Implements(value = TranslationManager.class, minSdk = Build.VERSION_CODES.S)
public class ShadowOnDeviceTranslationManager extends ShadowTranslationManager {

    @RealObject
    private TranslationManager realManager;

    /**
     * Ids are counted per manager, so the first translator gets 1, and they are unique only within
     * one manager.
     */
    private int nextId;

    @Implementation
    protected void createOnDeviceTranslator(TranslationContext context, Executor executor,
            Consumer<Translator> callback) {
        // The translator is tied to the real manager and to a handler on the main looper.
        Translator translator = new Translator(null, context, ++nextId, realManager,
                new Handler(Looper.getMainLooper()), null);
        // The callback runs through the caller's executor. With a direct executor it fires before
        // this method returns.
        executor.execute(() -> callback.accept(translator));
    }
}
