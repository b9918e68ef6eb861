/*
 * Shutter callback that does no work when the shutter fires; it only fills the shutter argument of
 * takePicture.
 */
package jp.co.bralavel.app.pinnar.common.view;

import android.hardware.Camera;

public final class ShutterSoundCallback implements Camera.ShutterCallback {
    @Override // android.hardware.Camera.ShutterCallback
    public final void onShutter() {
        int i = GLCameraView.CameraThread.DEFAULT_VALUE;
    }
}
