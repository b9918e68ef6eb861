/*
 * RecognitionListener for the device speech recognizer that MicTouchListener starts. It appends
 * each recognized result to the Translator's sourceText. While the user is still holding the mic
 * it shows a hint. Once listening has ended it cancels the timeout timer and posts the mic-button
 * action. Callbacks it does not use are left empty.
 */
package jp.co.bralavel.app.pinnar.scantext.view;

import android.os.Bundle;
import android.speech.RecognitionListener;

import java.util.List;
import java.util.Timer;

import jp.co.bralavel.app.pinnar.map.MapActionRunnable;

import text.MessageBuilder;

public final class SpeechResultListener implements RecognitionListener {

    public final Translator translator;

    public SpeechResultListener(Translator translator) {
        this.translator = translator;
    }

    @Override
    public final void onBeginningOfSpeech() {
    }

    @Override
    public final void onBufferReceived(byte[] buffer) {
    }

    @Override
    public final void onEndOfSpeech() {
    }

    /**
     * Listening still being true means the session stopped while the mic was held, so a hint is
     * shown and the timer keeps running. Otherwise the session is wrapped up and the follow-up
     * runs on the mic button's UI thread.
     */
    @Override
    public final void onError(int error) {
        Translator translator = this.translator;
        if (translator.listening) {
            translator.showMicHint(true);
            return;
        }
        Timer timer = translator.timeoutTimer;
        if (timer != null) {
            timer.cancel();
            translator.timeoutTimer = null;
        }
        translator.listening = false;
        translator.micButton.post(new MapActionRunnable(translator, 2));
    }

    @Override
    public final void onEvent(int eventType, Bundle bundle) {
    }

    @Override
    public final void onPartialResults(Bundle bundle) {
    }

    @Override
    public final void onReadyForSpeech(Bundle bundle) {
    }

    @Override
    public final void onResults(Bundle bundle) {
        // Only the first hypothesis is used, the recognizer's best match. It is joined to the text
        // so far with a newline, so several sessions build up a multi-line source.
        List<String> stringArrayList = bundle.getStringArrayList("results_recognition");
        Translator translator = this.translator;
        if (stringArrayList != null && stringArrayList.size() > 0) {
            translator.sourceText = MessageBuilder.concat(new StringBuilder().append(translator.sourceText), stringArrayList.get(0), "\n");
        }
        // This branch matches onError: a hint while the mic is still held, and otherwise the timer
        // is cleared and the follow-up is posted.
        if (translator.listening) {
            translator.showMicHint(false);
            return;
        }
        Timer timer = translator.timeoutTimer;
        if (timer != null) {
            timer.cancel();
            translator.timeoutTimer = null;
        }
        translator.listening = false;
        translator.micButton.post(new MapActionRunnable(translator, 2));
    }

    @Override
    public final void onRmsChanged(float rmsdB) {
    }
}
