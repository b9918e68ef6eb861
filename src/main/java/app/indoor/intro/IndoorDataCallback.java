/*
 * Holds one text and its language and speaks it on request with the engine owned by a
 * TranslatorActivity. The activity is passed in on each call because the engine lives there and
 * may have been rebuilt. The language is set before every utterance, so texts in different
 * languages can follow one another on one engine.
 */
package app.indoor.intro;

import android.speech.tts.TextToSpeech;
import android.text.TextUtils;

import java.util.Locale;

import jp.co.bralavel.app.pinnar.scantext.TranslatorActivity;
import jp.co.bralavel.app.pinnar.scantext.view.Translator;

/**
 * Reads one text of the translator aloud, in its language, through the activity's TextToSpeech
 * engine. The activity's utterance listener shows and hides the speaking state.
 */
public final class IndoorDataCallback {
    public final Translator translator;
    /** Language code of the text; empty means the device language. */
    public final String lang;
    public final String text;

    public IndoorDataCallback(Translator translator, String lang, String text) {
        this.translator = translator;
        this.lang = lang;
        this.text = text;
    }

    public void speakText(TranslatorActivity activity) {
        // The engine is built on resume; it is built here too if a pause has dropped it.
        activity.setupTextToSpeech();
        TextToSpeech textToSpeech = activity.textToSpeech;
        // A tag such as "en-US" gives English (United States); null and "" both fall back to the
        // device locale.
        Locale locale = TextUtils.isEmpty(lang) ? Locale.getDefault() : Locale.forLanguageTag(lang);
        int result = textToSpeech.setLanguage(locale);
        // A language the engine cannot speak ends the playing state at once.
        if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
            activity.setSpeechActive(false);
            return;
        }
        // QUEUE_FLUSH stops anything still being spoken, so a new request cuts off the previous
        // text; "translator" is the utterance id the engine reports to its progress listener.
        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, "translator");
    }
}
