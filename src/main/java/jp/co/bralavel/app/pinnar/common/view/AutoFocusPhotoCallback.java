/*
 * Starts a still capture once autofocus finishes, whatever the focus result, passing takePicture a
 * shutter callback and a PictureTakenCallback that carries the same camera thread, executor,
 * handler and listener. If takePicture throws, the error is logged and the capture is abandoned:
 * the loading indicator is hidden and an error message is shown.
 */
package jp.co.bralavel.app.pinnar.common.view;

import android.hardware.Camera;

import java.util.concurrent.Executor;

import jp.co.bralavel.app.pinnar.PinnarBaseActivity;
import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.HandlerWrapper;
import jp.co.bralavel.app.pinnar.scantext.TranslatorActivity;
import jp.co.bralavel.app.pinnar.scantext.view.ScanTextFragment;
import jp.co.bralavel.app.pinnar.scantext.view.Translator;
import logging.Logger2;

/**
 * Holds only the references needed to build the next callback in the capture chain; every field is
 * final and set once in the constructor.
 */
public final class AutoFocusPhotoCallback implements Camera.AutoFocusCallback {
    public final CameraView.CameraListener callback;
    public final Executor executor;
    public final HandlerWrapper handler;
    public final GLCameraView.CameraThread owner;

    public AutoFocusPhotoCallback(GLCameraView.CameraThread cameraThread, Executor executor, HandlerWrapper handlerWrapper, CameraView.CameraListener cameraListener) {
        this.owner = cameraThread;
        this.executor = executor;
        this.handler = handlerWrapper;
        this.callback = cameraListener;
    }

    @Override // android.hardware.Camera.AutoFocusCallback
    public final void onAutoFocus(boolean z, Camera camera) {
        Executor executor = this.executor;
        HandlerWrapper handlerWrapper = this.handler;
        CameraView.CameraListener cameraListener = this.callback;
        GLCameraView.CameraThread cameraThread = this.owner;
        try {
            // The raw-data argument is null, so only the shutter callback and the final picture
            // callback take part in the capture.
            cameraThread.camera.takePicture(new ShutterSoundCallback(), null, new PictureTakenCallback(cameraThread, executor, handlerWrapper, cameraListener));
        } catch (Exception e2) {
            Logger2.e(e2);
            // On failure the taking-picture flag is cleared so a new capture can start; the
            // listener must be a ScanTextFragment.CameraViewListener.
            cameraThread.glCameraView.takingPicture = false;
            if (cameraListener != null) {
                // getTranslatorActivity is called twice and each result is null-checked on its
                // own, so hiding the loader and showing the message do not depend on each other.
                Translator translator = ((ScanTextFragment.CameraViewListener) cameraListener).fragment;
                TranslatorActivity translatorActivity = translator.getTranslatorActivity();
                if (translatorActivity != null) {
                    translatorActivity.hideLoading();
                }
                PinnarBaseActivity baseActivity = translator.getTranslatorActivity();
                if (baseActivity != null) {
                    baseActivity.showResourceMessage(R.string.messagedialog_unknown_error);
                }
            }
        }
    }
}
