/*
 * Runs one translator tab. initViews binds the layout and wires the buttons and spinners.
 * setupLanguages restores the language pair stored for the mode and saves every change back.
 * translate sends text to the platform's on-device translation service, whose answer goes through
 * showTranslation into setGuiState and updateViews. guiState, sourceText and translatedText are
 * the shared state that updateViews redraws from. Voice capture is ended by recognizeSpeech or
 * dropped by stopCapture, which the pause and destroy hooks call before anything is released.
 */
package jp.co.bralavel.app.pinnar.scantext.view;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.translation.TranslationContext;
import android.view.translation.TranslationManager;
import android.view.translation.TranslationRequest;
import android.view.translation.TranslationRequestValue;
import android.view.translation.TranslationResponse;
import android.view.translation.TranslationResponseValue;
import android.view.translation.TranslationSpec;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executor;

import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.AppPreferences;
import jp.co.bralavel.app.pinnar.common.FirebaseAnalyticsHelper;
import jp.co.bralavel.app.pinnar.map.ActionClickListener;
import jp.co.bralavel.app.pinnar.map.MapActionRunnable;
import jp.co.bralavel.app.pinnar.map.MultiActionClickListener;
import jp.co.bralavel.app.pinnar.map.MultiClickListener;
import jp.co.bralavel.app.pinnar.map.view.ClickDispatchListener;
import jp.co.bralavel.app.pinnar.scantext.TranslatorActivity;
import jp.co.bralavel.app.pinnar.scantext.model.LangPair;

/**
 * テキスト翻訳: one tab of TranslatorActivity. Mode 0 translates typed text, mode 1 what is said
 * into the mic, mode 2 (ScanTextFragment) text read by the camera. The subclass hooks are x (the
 * content view), E (pause), y (view destroyed) and F (first showing, used for a tutorial).
 *
 * Spinners: langCodes[0] is the "auto" entry. The "from" spinner shows it, except in mode 1
 * where the recognizer needs a concrete language; the "to" spinner never shows it.
 */
public class Translator extends Fragment {

    /**
     * Needed before mode 1 can capture from the mic.
     */
    public static final String[] PERMISSIONS = { Manifest.permission.RECORD_AUDIO };

    /**
     * Bundle key of the mode, read back in onCreate.
     */
    public static final String ARG_MODE = "mode";

    /**
     * In updateViews, CAPT shows the voice panel (mode 1 only), EDIT the edit box with the result
     * panel, TRANS the translated source as text with the result panel, and INIT none of these.
     */
    public enum guistates {
        INIT,
        CAPT,
        TRANS,
        EDIT
    }

    /**
     * Ends the playing state 10 s after playback started, when the TTS engine reported no end.
     */
    public static final class ResetTimerTask extends TimerTask {
        public final Translator translator;

        public ResetTimerTask(Translator translator) {
            this.translator = translator;
        }

        @Override
        public final void run() {
            // run() is called on the Timer's own thread, so the activity is touched only inside a
            // runnable posted to the mic button's UI queue.
            Translator translator = this.translator;
            // Cleared first so nothing later tries to cancel a timer that has already fired.
            translator.pendingTimer = null;
            View anchor = translator.micButton;
            // A null mic button means the view is gone, and the reset is then skipped.
            if (anchor != null) {
                anchor.post(() -> {
                    TranslatorActivity activity = translator.getTranslatorActivity();
                    if (activity != null) {
                        activity.setSpeechActive(false);
                    }
                });
            }
        }
    }

    /**
     * 0, 1 or 2 as set in onCreate; it chooses the spinners' index offsets, the panels shown and
     * the analytics category.
     */
    public int mode;
    public FirebaseAnalyticsHelper.FaCategory faCategory;
    public guistates guiState = guistates.INIT;
    // D: the first-showing hook F() has run for this fragment.
    public boolean D;
    // ready: the finger moved during the current touch on fromText.
    public boolean ready;

    /**
     * Read from resources and parallel to the language-name array: name i on screen stands for
     * langCodes[i].
     */
    public String[] langCodes;
    public List<LangPair> langPairs;
    /**
     * Codes of the current pair, kept in step with the spinners by their listeners.
     */
    public String fromLang = "";
    public String toLang = "";
    /**
     * What updateViews puts into fromText and toText.
     */
    public String sourceText = "";
    public String translatedText = "";

    public Spinner fromSpinner;
    public Spinner toSpinner;
    public EditText editText;
    public TextView fromText;
    public TextView toText;
    public View playFromButton;
    public View playToButton;
    public View swapButton;
    public View resetButton;
    public View micButton;
    public View micPanel;
    public View voicePanel;
    public View resultPanel;
    public View recBackground;
    public Animation bgAnimation;

    public AudioManager audioManager;
    public SpeechRecognizer speechRecognizer;
    public Intent recognizeIntent;
    public AudioRecord audioRecord;
    public byte[] audioBuffer;
    public int audioLength;
    public boolean listening;
    // Music stream volume saved while the recognizer listens (it is muted meanwhile).
    public int retryCount;
    public Timer timeoutTimer;
    public Timer pendingTimer;

    public static Translator newInstance(int mode) {
        // Mode 2 gets the ScanTextFragment subclass. The mode goes into the arguments, which the
        // fragment framework restores when it recreates the fragment.
        Translator translator = mode == 2 ? new ScanTextFragment() : new Translator();
        Bundle args = new Bundle();
        args.putInt(ARG_MODE, mode);
        translator.setArguments(args);
        return translator;
    }

    public final Resources n() {
        return getResources();
    }

    public final Context j() {
        return getContext();
    }

    public final TranslatorActivity getTranslatorActivity() {
        // Null when the fragment is detached or hosted by another activity; every caller checks
        // for this.
        FragmentActivity activity = getActivity();
        return activity instanceof TranslatorActivity ? (TranslatorActivity) activity : null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // With no arguments the class decides: ScanTextFragment is mode 2, anything else mode 0.
        mode = args != null ? args.getInt(ARG_MODE, 0) : (this instanceof ScanTextFragment ? 2 : 0);
        faCategory = mode == 0 ? FirebaseAnalyticsHelper.FaCategory.TRANS_TEXT
                : mode == 1 ? FirebaseAnalyticsHelper.FaCategory.TRANS_VOICE
                : FirebaseAnalyticsHelper.FaCategory.SCANTEXT;
        audioManager = (AudioManager) requireContext().getSystemService(Context.AUDIO_SERVICE);
        // Built once and reused for each recognition, with the free-form model and tagged with
        // this package's name.
        recognizeIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        recognizeIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        recognizeIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, requireContext().getPackageName());
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Final, so subclasses supply their content through x instead.
        return x(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // F runs on every resume while D is false; the base F does not set it.
        if (!D) {
            F();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        E();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        y();
    }

    /** Content view of the tab. */
    public View x(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.translator_text, container, false);
        initViews(view);
        // The voice tab opens in INIT, while the text and scan tabs open with the edit box shown.
        setGuiState(mode == 1 ? guistates.INIT : guistates.EDIT);
        return view;
    }

    /** First showing of the tab; the text and voice tabs have no tutorial. */
    public void F() {
    }

    /** Pause: a capture in progress is dropped, so nothing keeps the mic open in the background. */
    public void E() {
        stopCapture();
    }

    /** View destroyed: the recognizer and the recorder are released. */
    public void y() {
        // Capture is stopped before the recognizer is destroyed, because stopCapture needs the
        // recognizer to cancel it and to restore the music volume.
        stopCapture();
        if (speechRecognizer != null) {
            speechRecognizer.destroy();
            speechRecognizer = null;
        }
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
        // A pending ResetTimerTask is cancelled so it cannot post to a view that is gone.
        if (pendingTimer != null) {
            pendingTimer.cancel();
            pendingTimer = null;
        }
    }

    public void initViews(View view) {
        fromSpinner = view.findViewById(R.id.fromspinner);
        toSpinner = view.findViewById(R.id.tospinner);
        editText = view.findViewById(R.id.edittext);
        fromText = view.findViewById(R.id.fromtext);
        toText = view.findViewById(R.id.totext);
        playFromButton = view.findViewById(R.id.playfrom);
        playToButton = view.findViewById(R.id.playto);
        swapButton = view.findViewById(R.id.swap);
        resetButton = view.findViewById(R.id.reset);
        micButton = view.findViewById(R.id.mic);
        micPanel = view.findViewById(R.id.micpanel);
        voicePanel = view.findViewById(R.id.voicepanel);
        resultPanel = view.findViewById(R.id.resultpanel);
        recBackground = view.findViewById(R.id.recbackground);

        // Pulsing fade for the recording background; stopCapture clears it.
        bgAnimation = new AlphaAnimation(1.0f, 0.3f);
        bgAnimation.setDuration(600L);
        bgAnimation.setRepeatMode(Animation.REVERSE);
        bgAnimation.setRepeatCount(Animation.INFINITE);

        // The listeners below dispatch on their action code; every code past the listed cases
        // is the Translator branch.
        swapButton.setOnClickListener(new MultiClickListener(this, 5));
        playFromButton.setOnClickListener(new MultiActionClickListener(this, 3));
        playToButton.setOnClickListener(new MultiActionClickListener(this, 3));
        resetButton.setOnClickListener(new ActionClickListener(this, 9));
        fromText.setOnClickListener(new ClickDispatchListener(this, 6));
        fromText.setOnTouchListener(new TouchStateListener(this));
        micButton.setOnTouchListener(new MicTouchListener(this));
        micButton.setOnLongClickListener(new ConsumeLongClickListener());
        // Any editor action takes the typed text, closes the keyboard and translates from the
        // selected source; returning true consumes the action.
        editText.setOnEditorActionListener((v, actionId, event) -> {
            sourceText = v.getText().toString();
            hideKeyboard(v);
            translate(sourceText, fromLang);
            return true;
        });

        setupLanguages();
    }

    /** Fills both spinners and selects the pair stored for this mode. */
    public final void setupLanguages() {
        langCodes = n().getStringArray(R.array.ilanguage_code);
        String[] names = n().getStringArray(R.array.ilanguage);
        langPairs = new ArrayList<>();
        // Pairs for all three modes are loaded, so langPairs.get(mode) works for any mode. A
        // missing pair starts with an empty source and the device language as its target.
        for (int m = 0; m < 3; m++) {
            LangPair stored = AppPreferences.getTransLang(m);
            langPairs.add(stored != null ? stored : new LangPair("", App.deviceLanguage));
        }
        // The target list drops entry 0, and so does the source list in mode 1. This shifts
        // positions by one: position p there means langCodes[p + 1].
        List<String> toNames = Arrays.asList(names).subList(1, names.length);
        List<String> fromNames = mode == 1 ? toNames : Arrays.asList(names);
        fromSpinner.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_spinner_dropdown_item, fromNames));
        toSpinner.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_spinner_dropdown_item, toNames));

        LangPair pair = langPairs.get(mode);
        // Mode 1 searches from index 1 so entry 0 is never picked for speech.
        int fromIndex = findLanguageIndex(mode == 1 ? 1 : 0, pair.from);
        // Fallback when the stored source is not found: mode 1 tries the device language and the
        // other modes take entry 0. If that also fails, index 1 is used.
        if (fromIndex >= langCodes.length) {
            fromIndex = mode == 1 ? findLanguageIndex(1, App.deviceLanguage) : 0;
            if (fromIndex >= langCodes.length) {
                fromIndex = 1;
            }
        }
        // An unknown target falls back to index 1, the first entry the target list shows.
        int toIndex = findLanguageIndex(1, pair.to);
        if (toIndex >= langCodes.length) {
            toIndex = 1;
        }
        // Indices are turned back into positions; example: fromIndex 3 in mode 1 is position 2.
        fromSpinner.setSelection(mode == 1 ? fromIndex - 1 : fromIndex);
        toSpinner.setSelection(toIndex - 1);
        fromLang = langCodes[fromIndex];
        toLang = langCodes[toIndex];

        fromSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Turns the position back into an index, the inverse of the offset above; each
                // change is saved at once.
                fromLang = langCodes[mode == 1 ? position + 1 : position];
                storeLanguages();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        toSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                toLang = langCodes[position + 1];
                storeLanguages();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    public final void storeLanguages() {
        // Updates this mode's pair in place and writes it to preferences; the other modes' pairs
        // stay as loaded.
        LangPair pair = langPairs.get(mode);
        pair.from = fromLang;
        pair.to = toLang;
        AppPreferences.setTransLang(mode, pair);
    }

    /** Index of code in langCodes, searched from start; langCodes.length when absent. */
    public final int findLanguageIndex(int start, String code) {
        // A null code is treated as not found.
        if (code != null) {
            for (int i = start; i < langCodes.length; i++) {
                if (code.equals(langCodes[i])) {
                    return i;
                }
            }
        }
        return langCodes.length;
    }

    public final void setGuiState(guistates state) {
        guiState = state;
        // Before the views are bound, only the state is kept; x applies it once initViews has run.
        if (micButton != null) {
            updateViews();
        }
    }

    public void updateViews() {
        guistates state = guiState;
        // Example: mode 0 in EDIT shows the edit box and the result panel, with the mic, mic panel
        // and voice panel hidden.
        micButton.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
        micPanel.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
        voicePanel.setVisibility(mode == 1 && state == guistates.CAPT ? View.VISIBLE : View.GONE);
        resultPanel.setVisibility(state == guistates.TRANS || state == guistates.EDIT ? View.VISIBLE : View.GONE);
        // The source is typed in EDIT and shown as text once translated.
        editText.setVisibility(state == guistates.EDIT ? View.VISIBLE : View.GONE);
        fromText.setVisibility(state == guistates.TRANS ? View.VISIBLE : View.GONE);
        // The texts are applied again on every call, so a change to sourceText or translatedText
        // shows on the next setGuiState.
        fromText.setText(sourceText);
        toText.setText(translatedText);
    }

    public final void hideKeyboard(View view) {
        TranslatorActivity activity = getTranslatorActivity();
        if (activity != null) {
            activity.hidekey(view);
        }
    }

    /** Hint while the mic is still held: a failed or finished recognition asks to speak again. */
    public final void showMicHint(boolean error) {
        TranslatorActivity activity = getTranslatorActivity();
        if (activity != null) {
            // Any call without an error shows the release hint.
            activity.setPopupMessage(error ? R.string.translate_mic_retry : R.string.translate_mic_release, true);
        }
    }

    /**
     * Ends the capture started by MicTouchListener. The device recognizer then delivers its
     * results to SpeechResultListener. Raw audio from the recorder has no recognizer in this
     * build, so that capture ends with nothing recognised.
     */
    public final void recognizeSpeech() {
        // Cleared first so a later stopCapture does not cancel the recognizer whose results are
        // now wanted.
        listening = false;
        // Recorder path: the recorder is stopped, the source text is emptied and a follow-up is
        // queued on the mic button's UI thread.
        if (audioRecord != null && audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
            audioRecord.stop();
            sourceText = "";
            micButton.post(new MapActionRunnable(this, 2));
        } else if (speechRecognizer != null) {
            speechRecognizer.stopListening();
            // Restores the music volume kept in retryCount.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, retryCount, 0);
        }
    }

    public final void stopCapture() {
        // Each step checks its own state, so a repeated call, as from E and then y, does nothing
        // more.
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
        if (listening) {
            listening = false;
            if (speechRecognizer != null) {
                speechRecognizer.cancel();
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, retryCount, 0);
            }
        }
        if (audioRecord != null && audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
            audioRecord.stop();
        }
        if (recBackground != null) {
            recBackground.clearAnimation();
            recBackground.setVisibility(View.GONE);
        }
    }

    /**
     * Translates text from lang (empty: the device language) into toLang with the device's
     * translation service, and shows the result.
     */
    public final void translate(String text, String lang) {
        TranslatorActivity activity = getTranslatorActivity();
        // Empty text or a detached fragment ends the call without any message.
        if (activity == null || TextUtils.isEmpty(text)) {
            return;
        }
        sourceText = text;
        String source = TextUtils.isEmpty(lang) ? App.deviceLanguage : lang;
        // When source and target match, the service is skipped and the text is shown unchanged.
        if (TextUtils.equals(source, toLang)) {
            showTranslation(text);
            return;
        }
        // TranslationManager exists only from API 31 (S); on older devices the error message is
        // shown instead.
        TranslationManager manager = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? activity.getSystemService(TranslationManager.class) : null;
        if (manager == null) {
            activity.showResourceMessage(R.string.messagedialog_unknown_error);
            return;
        }
        // The loading indicator stays until hideLoading in the success path or in
        // translationFailed.
        activity.showLoading();
        // Both callbacks run on the main executor, so they can update views directly.
        Executor mainThread = requireContext().getMainExecutor();
        TranslationContext context = new TranslationContext.Builder(
                new TranslationSpec(source, TranslationSpec.DATA_FORMAT_TEXT),
                new TranslationSpec(toLang, TranslationSpec.DATA_FORMAT_TEXT)).build();
        manager.createOnDeviceTranslator(context, mainThread, translator -> {
            if (translator == null) {
                translationFailed();
                return;
            }
            TranslationRequest request = new TranslationRequest.Builder()
                    .addTranslationRequestValue(TranslationRequestValue.forText(text))
                    .build();
            translator.translate(request, null, mainThread, response -> {
                // A translator is created for each call and destroyed after its one request.
                translator.destroy();
                // Only the first response value is read, since one value was sent.
                TranslationResponseValue value = response.getTranslationStatus() == TranslationResponse.TRANSLATION_STATUS_SUCCESS
                        ? response.getTranslationResponseValues().get(0) : null;
                if (value == null || value.getStatusCode() != TranslationResponseValue.STATUS_SUCCESS || value.getText() == null) {
                    translationFailed();
                    return;
                }
                // The activity is fetched again because the fragment may have been detached while
                // waiting.
                TranslatorActivity current = getTranslatorActivity();
                if (current != null) {
                    current.hideLoading();
                }
                showTranslation(value.getText().toString());
            });
        });
    }

    public final void showTranslation(String text) {
        translatedText = text;
        setGuiState(guistates.TRANS);
    }

    public final void translationFailed() {
        TranslatorActivity activity = getTranslatorActivity();
        if (activity != null) {
            activity.hideLoading();
            activity.showResourceMessage(R.string.messagedialog_unknown_error);
        }
    }
}
