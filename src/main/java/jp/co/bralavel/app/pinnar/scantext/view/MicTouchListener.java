/*
 * Touch handler for the mic button that starts speech capture on press and hands it to
 * recognizeSpeech on release or cancel. On press it checks permissions, shows the talk-to-mic
 * prompt and animation, and then picks one of two paths. If the source language is in the
 * activity's texts list it uses the device SpeechRecognizer with a 10 s SpeechTimeoutTask.
 * Otherwise it records raw 16 kHz PCM into a WAV buffer through AudioRecord, with
 * AudioRecordListener filling the buffer. All state lives in the shared Translator, which the
 * listeners created here also mutate.
 */
package jp.co.bralavel.app.pinnar.scantext.view;

import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.speech.SpeechRecognizer;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.Timer;

import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.scantext.TranslatorActivity;

import androidx.core.app.ActivityCompat;

import app.util.SignatureUtils;

public final class MicTouchListener implements View.OnTouchListener {

    public final Translator translator;

    public MicTouchListener(Translator translator) {
        this.translator = translator;
    }

    /**
     * Returns true only for ACTION_MOVE. Press, release and other actions return false, so the
     * view's own touch handling still runs for them.
     */
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        String[] permissions = Translator.PERMISSIONS;
        Translator translator = this.translator;
        boolean consumed = true;
        boolean isRecording = false;
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                translator.hideKeyboard(view);
                translator.setGuiState(Translator.guistates.CAPT);
                // A press while a capture is already running does nothing beyond the keyboard and
                // state changes above, so two recognizers or recorders are never started at once.
                if (!translator.listening) {
                    TranslatorActivity translatorActivity = translator.getTranslatorActivity();
                    if (translatorActivity != null) {
                        String[] requiredPermissions = Translator.PERMISSIONS;
                        if (!translatorActivity.hasAllPermissions(requiredPermissions)) {
                            // The weak reference lets the activity reach this fragment after the
                            // permission dialog without keeping it alive if it is destroyed
                            // meanwhile.
                            translatorActivity.fragmentRef = new WeakReference<>(translator);
                            ActivityCompat.requestPermissions(translatorActivity, requiredPermissions, 9000);
                        } else {
                            String[] stringArray = translator.n().getStringArray(R.array.ilanguage);
                            int selectedItemPosition = translator.fromSpinner.getSelectedItemPosition();
                            TranslatorActivity translatorActivity2 = translator.getTranslatorActivity();
                            if (!(translatorActivity2 == null)) {
                                // The language array is offset by one from the spinner, so spinner
                                // position 0 names entry 1 of R.array.ilanguage.
                                int languageIndex = selectedItemPosition + 1;
                                String message = translator.n().getString(R.string.translate_talk_to_mic, stringArray[languageIndex]);
                                translatorActivity2.popupText.setVisibility(0);
                                translatorActivity2.popupText.setText(message);
                            }
                            TranslatorActivity translatorActivity3 = translator.getTranslatorActivity();
                            if (!(translatorActivity3 == null)) {
                                translatorActivity3.setAnimationVisible(true);
                            }
                            translator.recBackground.setVisibility(0);
                            translator.recBackground.setAnimation(translator.bgAnimation);
                            TranslatorActivity translatorActivity4 = translator.getTranslatorActivity();
                            String fromLang = translator.fromLang;
                            // the device recognizer is used only for languages it supports
                            boolean builtinStt = false;
                            // A null texts list leaves builtinStt false, so every language then
                            // falls back to the cloud path.
                            if (translatorActivity4.texts != null) {
                                for (int i = 0; i < translatorActivity4.texts.size(); i++) {
                                    if (TextUtils.equals(fromLang, translatorActivity4.texts.get(i))) {
                                        Log.d("Translator", "builtin STT:" + fromLang);
                                        builtinStt = true;
                                        break;
                                    }
                                }
                            }
                            if (!builtinStt) {
                                Log.d("Translator", "cloud STT:" + fromLang);
                            }
                            if (builtinStt) {
                                SpeechRecognizer speechRecognizer = translator.speechRecognizer;
                                // Any previous recognizer is cancelled and destroyed before a new
                                // one is made, so an old session cannot deliver results into the
                                // new sourceText.
                                if (!(speechRecognizer == null)) {
                                    speechRecognizer.cancel();
                                    translator.speechRecognizer.destroy();
                                    translator.speechRecognizer = null;
                                }
                                translator.speechRecognizer = SpeechRecognizer.createSpeechRecognizer(translator.j());
                                translator.speechRecognizer.setRecognitionListener(new SpeechResultListener(translator));
                                translator.sourceText = "";
                                translator.listening = true;
                                // The current STREAM_MUSIC volume is saved in retryCount before
                                // the stream is muted, so that field has to hold the volume to
                                // restore until capture ends.
                                translator.retryCount = translator.audioManager.getStreamVolume(3);
                                translator.audioManager.setStreamVolume(3, 0, 0);
                                Timer timer = translator.timeoutTimer;
                                if (!(timer == null)) {
                                    timer.cancel();
                                }
                                // Any earlier timer is cancelled first, so only one
                                // SpeechTimeoutTask is pending. It ends listening 10 s after the
                                // press.
                                translator.timeoutTimer = new Timer();
                                translator.timeoutTimer.schedule(new SpeechTimeoutTask(translator), 10000);
                                // With no source language the LANGUAGE extra is removed, so the
                                // recognizer uses its default rather than a language left over
                                // from a previous press.
                                if (TextUtils.isEmpty(translator.fromLang)) {
                                    translator.recognizeIntent.removeExtra("android.speech.extra.LANGUAGE");
                                } else {
                                    translator.recognizeIntent.putExtra("android.speech.extra.LANGUAGE", translator.fromLang);
                                }
                                translator.speechRecognizer.startListening(translator.recognizeIntent);
                            } else {
                                AudioRecord audioRecord = translator.audioRecord;
                                isRecording = (audioRecord != null) && (audioRecord.getRecordingState() == 3);
                                // Recording state 3 is RECORDSTATE_RECORDING. A running recorder
                                // is stopped before its buffer is replaced and it is released.
                                if (isRecording) {
                                    translator.audioRecord.stop();
                                }
                                translator.listening = true;
                                int headerSize = SignatureUtils.DEFAULT_VALUE;
                                // room for 10 s of 16 kHz mono 16-bit audio plus the header
                                byte[] bytes = new byte[320044];
                                translator.audioBuffer = bytes;
                                // writeWavHeader fills the start of the buffer, and its return
                                // value becomes the write offset, so audio data lands right after
                                // the header.
                                translator.audioLength = SignatureUtils.writeWavHeader(320044, bytes);
                                AudioRecord audioRecord1 = translator.audioRecord;
                                if (!(audioRecord1 == null)) {
                                    audioRecord1.release();
                                }
                                // Sample rate 16000 Hz, channel mask 16 (CHANNEL_IN_MONO),
                                // encoding 2 (ENCODING_PCM_16BIT) and a 320000-byte internal
                                // buffer, which is exactly 10 s of audio.
                                translator.audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 16000, 16, 2, 320000);
                                translator.audioRecord.setRecordPositionUpdateListener(new AudioRecordListener(translator));
                                // A notification every 1600 frames, or 100 ms, drives
                                // AudioRecordListener's 3200-byte reads. The marker at 160000
                                // frames stops capture at 10 s, when the buffer is full.
                                translator.audioRecord.setPositionNotificationPeriod(1600);
                                translator.audioRecord.setNotificationMarkerPosition(160000);
                                translator.audioRecord.startRecording();
                            }
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                return consumed;
            // Release and cancel both end capture through recognizeSpeech, whichever recognition
            // path was started.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                translator.recognizeSpeech();
                return false;
            default:
                break;
        }
        return false;
    }
}
