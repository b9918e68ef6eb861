/*
 * Timer task that ends a built-in recognition session 10 s after it starts. It runs on the timer's
 * thread, so UI work is posted to the mic button.
 */
package jp.co.bralavel.app.pinnar.scantext.view;

import java.util.TimerTask;

import tasks.TaskRunnable;

public final class SpeechTimeoutTask extends TimerTask {

    public final Translator translator;

    public SpeechTimeoutTask(Translator translator) {
        this.translator = translator;
    }

    @Override
    public final void run() {
        Translator translator = this.translator;
        translator.timeoutTimer = null;
        if ((translator.speechRecognizer != null) && translator.listening) {
            translator.micButton.post(new TaskRunnable(this, 3));
        }
        // Listening is cleared even when nothing was posted, so a later recognizer callback takes
        // the wrap-up branch.
        translator.listening = false;
    }
}
