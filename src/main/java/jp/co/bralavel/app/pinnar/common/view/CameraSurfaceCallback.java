/*
 * Reapplies the camera parameters each time the preview surface changes. Creation and destruction
 * of the surface are ignored, so all setup happens in surfaceChanged.
 */
package jp.co.bralavel.app.pinnar.common.view;

import android.view.SurfaceHolder;

public final class CameraSurfaceCallback implements SurfaceHolder.Callback {
    public final CameraView cameraView;

    public CameraSurfaceCallback(CameraView cameraView) {
        this.cameraView = cameraView;
    }

    @Override // android.view.SurfaceHolder.Callback
    public final void surfaceCreated(SurfaceHolder holder) {
    }

    @Override // android.view.SurfaceHolder.Callback
    public final void surfaceChanged(SurfaceHolder holder, int type, int width, int height) {
        int i = CameraView.DEFAULT_VALUE;
        // The new format, width and height are not passed on to the camera view.
        this.cameraView.setupCameraParameters();
    }

    @Override // android.view.SurfaceHolder.Callback
    public final void surfaceDestroyed(SurfaceHolder holder) {
    }
}
