/*
 * Checks the start-up status of the translator activity's engine and clears the activity's engine
 * field when start-up failed.
 */
package listeners;

import android.speech.tts.TextToSpeech;

import jp.co.bralavel.app.pinnar.scantext.TranslatorActivity;

/**
 * Told when the translator's TextToSpeech engine has started. An engine that failed to start is
 * shut down and dropped, so the next resume builds a fresh one.
 */
public final class TtsInitListener implements TextToSpeech.OnInitListener {
    public final TranslatorActivity activity;

    public TtsInitListener(TranslatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onInit(int status) {
        // A successful start leaves the engine in place, and the null check skips an engine the
        // activity no longer holds.
        if (status != TextToSpeech.SUCCESS && activity.textToSpeech != null) {
            activity.textToSpeech.shutdown();
            activity.textToSpeech = null;
        }
    }
}
