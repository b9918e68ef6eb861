/*
 * Consumes the recognizer's broadcast reply on an executor for kind 2. The reply's
 * supported-language list replaces the activity's texts. The receiver's pending result is finished
 * no matter what happens while reading. Any other kind throws.
 */
package tasks;

import android.content.BroadcastReceiver;
import android.os.Bundle;

import java.util.ArrayList;

import jp.co.bralavel.app.pinnar.scantext.TranslatorActivity;

/**
 * Work handed to a background executor; kind selects what target is and what runs:
 * 2: the recognizer app answered GET_LANGUAGE_DETAILS; its supported languages become the
 * TranslatorActivity's list of languages the device recognizer serves, and the pending broadcast
 * is finished.
 */
public final class ExecutorTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Bundle extras;
    public final BroadcastReceiver.PendingResult pendingResult;

    /**
     * For kind 2, pendingResult must be non-null, because it is always finished.
     */
    public ExecutorTask(int kind, Object target, Bundle extras, BroadcastReceiver.PendingResult pendingResult) {
        this.kind = kind;
        this.target = target;
        this.extras = extras;
        this.pendingResult = pendingResult;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 2: {
                TranslatorActivity activity = (TranslatorActivity) target;
                try {
                    // The key is the value of RecognizerIntent.EXTRA_SUPPORTED_LANGUAGES.
                    ArrayList<String> languages = extras.getStringArrayList("android.speech.extra.SUPPORTED_LANGUAGES");
                    // The list is replaced, not merged; a reply without the extra leaves an empty
                    // list rather than null.
                    activity.texts = languages != null ? languages : new ArrayList<>();
                } finally {
                    // The broadcast stays open until finished, whatever the answer held.
                    pendingResult.finish();
                }
                return;
            }
            default:
                // A kind with no case fails at once.
                throw new IllegalArgumentException("Unknown task kind " + kind);
        }
    }
}
