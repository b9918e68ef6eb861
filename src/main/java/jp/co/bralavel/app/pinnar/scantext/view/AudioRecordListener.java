/*
 * Receives position callbacks from the AudioRecord that MicTouchListener sets up for cloud speech
 * input, copying audio into the shared Translator buffer every period and ending capture at the
 * marker.
 */
package jp.co.bralavel.app.pinnar.scantext.view;

import android.media.AudioRecord;

public final class AudioRecordListener implements AudioRecord.OnRecordPositionUpdateListener {

    public final Translator translator;

    public AudioRecordListener(Translator translator) {
        this.translator = translator;
    }

    /**
     * Fires once the marker set in MicTouchListener is reached (160000 frames, 10 s at 16 kHz), so
     * recording is handed to recognizeSpeech even if the user is still touching the mic.
     */
    @Override
    public final void onMarkerReached(AudioRecord audioRecord) {
        String[] permissions = Translator.PERMISSIONS;
        this.translator.recognizeSpeech();
    }

    /**
     * Each period is 1600 frames, which is 3200 bytes of 16-bit mono audio. Reading at the running
     * audioLength offset appends the chunk, so 100 periods fill the 320000 data bytes after the
     * header.
     */
    @Override
    public final void onPeriodicNotification(AudioRecord audioRecord) {
        Translator translator = this.translator;
        translator.audioRecord.read(translator.audioBuffer, translator.audioLength, 3200);
        translator.audioLength = 3200 + translator.audioLength;
    }
}
