/*
 * Dispatches a UI-thread step by kind. Kind 3 calls recognizeSpeech on the timeout task's
 * translator and does not read data. Any other kind throws.
 */
package tasks;

import jp.co.bralavel.app.pinnar.scantext.view.SpeechTimeoutTask;

/**
 * Deferred step posted to the UI thread; kind selects what target is and what runs:
 * 3: SpeechTimeoutTask fired while the recognizer was still listening, so the capture is ended.
 */
public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object data;

    /**
     * This form takes target before kind and leaves data null, which is enough for kind 3.
     */
    public TaskRunnable(Object target, int kind) {
        this(kind, target, null);
    }

    public TaskRunnable(int kind, Object target, Object data) {
        this.kind = kind;
        this.target = target;
        this.data = data;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 3:
                ((SpeechTimeoutTask) target).translator.recognizeSpeech();
                return;
            default:
                // A kind with no case fails at once.
                throw new IllegalArgumentException("Unknown task kind " + kind);
        }
    }
}
