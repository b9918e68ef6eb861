/*
 * A single-purpose deferred step. It reads only the translator's listening flag and GUI state, and
 * resets the state when the capture has ended without the translator moving on.
 */
package androidx.room;

import jp.co.bralavel.app.pinnar.scantext.view.Translator;

/**
 * Deferred step run on the main thread; kind selects what target is and what runs:
 * 4: a voice capture of the Translator has ended (MapActionRunnable posts this half a second
 * later), so a capture panel still showing, because nothing was recognised, is closed and the
 * translator goes back to its first state; a recognised text has moved it on already.
 */
public final class w_2 implements Runnable {
    public final Object target;
    public final int kind;

    public w_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind != 4) {
            throw new IllegalArgumentException("Unknown step kind " + kind);
        }
        Translator translator = (Translator) target;
        // Both tests are needed. While listening is true a capture is still running, and any state
        // other than CAPT means the translator has already moved on; in either case nothing is
        // reset.
        if (!translator.listening && translator.guiState == Translator.guistates.CAPT) {
            translator.setGuiState(Translator.guistates.INIT);
        }
    }
}
