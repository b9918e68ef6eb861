/*
 * Camera mode of the text translator, built on the shared Translator fragment. It sizes a GL
 * camera preview and scan-area overlay, wires the shutter and camera buttons, and switches panels
 * by GUI state. In camera mode the mic controls are always hidden. A picture taken through
 * CameraViewListener comes back to onPictureTaken, which ends loading and moves to the edit state.
 * The camera is stopped in both E and y after the base class has run.
 */
package jp.co.bralavel.app.pinnar.scantext.view;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.room.p_2;

import dialog.DialogHelper;

import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.view.CameraView;
import jp.co.bralavel.app.pinnar.common.view.GLCameraView;
import jp.co.bralavel.app.pinnar.scantext.TranslatorActivity;
import jp.co.bralavel.app.pinnar.scantext.TutorialScanTextDialog;

import app.listeners.ClickActionListener;
import app.listeners.MapClickListener;

import app.util.AppUtils;

/**
 * テキスト翻訳:カメラモードのフラグメント
 */
public class ScanTextFragment extends Translator {

    public static final int DEFAULT_MODE = 0;

    public GLCameraView cameraView;
    public ImageButton shutterButton;
    public ImageButton cameraButton;
    public ScanTextAreaView scanTextArea;

    @Override
    public final View x(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.translator_scan, viewGroup, false);
        initViews(view);
        setGuiState(Translator.guistates.INIT);
        return view;
    }

    @Override
    public final void F() {
        // D is set before the dialog is built. The dialog is shown only while an activity is
        // attached.
        D = true;
        DialogHelper dialogHelper = new DialogHelper(this, 8);
        TranslatorActivity translatorActivity = getTranslatorActivity();
        if (translatorActivity != null) {
            dialogHelper.show(translatorActivity);
        }
    }

    @Override
    public final void E() {
        super.E();
        GLCameraView view = cameraView;
        if (view != null) {
            view.stopCamera();
        }
    }

    @Override
    public final void y() {
        super.y();
        GLCameraView view = cameraView;
        if (view != null) {
            view.stopCamera();
        }
    }

    @Override
    public final void initViews(View view) {
        super.initViews(view);
        cameraView = view.findViewById(R.id.cameraview);
        scanTextArea = view.findViewById(R.id.scanareaview);
        cameraButton = view.findViewById(R.id.camera);
        shutterButton = view.findViewById(R.id.shutter);
        AppUtils.setSafeClickListener(shutterButton, new ClickActionListener(this, 6));
        AppUtils.setSafeClickListener(cameraButton, new MapClickListener(this, 8));

        int screenWidth = AppUtils.getScreenWidth();
        // The preview takes the content height minus the footer and the full screen width. For
        // example, 1800 px of content and a 300 px footer give a 1500 px high view.
        cameraView.viewHeight = (getTranslatorActivity().getContentHeight() - n().getDimensionPixelSize(R.dimen.scantext_footer_height));
        cameraView.viewWidth = screenWidth;

        // The overlay needs the camera view so it can line up with the preview. The next-layout
        // callback runs once the preview has real dimensions.
        scanTextArea.setCameraView(cameraView);
        AppUtils.runOnNextLayout(cameraView, new p_2(this, 5));
    }

    @Override
    public final void updateViews() {
        super.updateViews();
        // After the base class updates its views, the voice controls are hidden in every state,
        // since this mode takes text only from the camera or the edit field.
        micButton.setVisibility(View.GONE);
        micPanel.setVisibility(View.GONE);
        voicePanel.setVisibility(View.GONE);
        guistates state = guiState;
        // INIT and CAPT show the live preview with the shutter. TRANS shows the result with a
        // button back to the camera, and EDIT shows only the result. Any other state leaves these
        // views as they were.
        if (state == guistates.INIT || state == guistates.CAPT) {
            resultPanel.setVisibility(View.GONE);
            cameraButton.setVisibility(View.GONE);
            shutterButton.setVisibility(View.VISIBLE);
            cameraView.setVisibility(View.VISIBLE);
            scanTextArea.setVisibility(View.VISIBLE);
        } else if (state == guistates.TRANS) {
            resultPanel.setVisibility(View.VISIBLE);
            cameraButton.setVisibility(View.VISIBLE);
            shutterButton.setVisibility(View.GONE);
            cameraView.setVisibility(View.GONE);
            scanTextArea.setVisibility(View.GONE);
        } else if (state == guistates.EDIT) {
            resultPanel.setVisibility(View.VISIBLE);
            cameraButton.setVisibility(View.GONE);
            shutterButton.setVisibility(View.GONE);
            cameraView.setVisibility(View.GONE);
            scanTextArea.setVisibility(View.GONE);
        }
    }

    /**
     * The picture the shutter took, upright as the preview showed it; null when the camera's data
     * could not be read. The capture's loading ends here. No text recognizer is part of this
     * build, so no text is read from the picture: the source is typed in the edit state and
     * translated from there.
     */
    public final void onPictureTaken(Bitmap picture) {
        TranslatorActivity translatorActivity = getTranslatorActivity();
        if (translatorActivity == null) {
            return;
        }
        // Loading is hidden before the null check, so a failed capture still clears the loading
        // indicator before the error dialog.
        translatorActivity.hideLoading();
        if (picture == null) {
            translatorActivity.showResourceMessage(R.string.messagedialog_unknown_error);
            return;
        }
        // The bitmap is recycled at once because nothing reads it afterwards. The texts are then
        // cleared so EDIT opens empty.
        picture.recycle();
        sourceText = "";
        translatedText = "";
        setGuiState(guistates.EDIT);
    }

    /**
     * Adapter passing the camera's capture result to the fragment's onPictureTaken.
     */
    public static final class CameraViewListener implements CameraView.CameraListener {

        public final ScanTextFragment fragment;

        public CameraViewListener(ScanTextFragment scanTextFragment) {
            this.fragment = scanTextFragment;
        }

        @Override
        public void onPictureTaken(Bitmap picture) {
            fragment.onPictureTaken(picture);
        }

    }

    /**
     * Holds the translator activity for the tutorial dialog's dismiss listener interface. It
     * declares no methods of its own.
     */
    public static final class TutorialListener implements TutorialScanTextDialog.TutorialDismissListener {

        public final TranslatorActivity activity;

        public TutorialListener(TranslatorActivity translatorActivity) {
            this.activity = translatorActivity;
        }

    }

}
