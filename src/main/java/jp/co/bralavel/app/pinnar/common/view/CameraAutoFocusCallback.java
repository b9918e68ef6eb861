/*
 * Runs when the camera finishes an auto-focus pass. It cancels auto-focus on the CameraView's
 * camera and then, unless skipParameters is set, applies the stored parameters with the given
 * focus mode. Each step catches and logs any exception. A failure while cancelling returns before
 * the parameters are touched, and the success flag is never consulted.
 */
package jp.co.bralavel.app.pinnar.common.view;

import android.hardware.Camera;

import logging.Logger2;

public final class CameraAutoFocusCallback implements Camera.AutoFocusCallback {

    public final CameraView cameraView;

    public final Runnable callback;

    public final boolean skipParameters;

    public final Camera.Parameters parameters;

    public final String focusMode;

    public CameraAutoFocusCallback(CameraView cameraView,
                                   final boolean skipParameters,
                                   final Camera.Parameters parameters,
                                   final String focusMode) {
        this.cameraView = cameraView;
        this.callback = null;
        this.skipParameters = skipParameters;
        this.parameters = parameters;
        this.focusMode = focusMode;
    }

    @Override
    public final void onAutoFocus(boolean success, Camera camera) {

        final int defaultValue = CameraView.DEFAULT_VALUE;
        final CameraView view = cameraView;
        final Camera.Parameters params = parameters;
        final String mode = focusMode;
        final Runnable cb = callback;

        try {
            if (cb != null) {
                cb.run();
            }
            view.camera.cancelAutoFocus();
        } catch (Exception e) {
            Logger2.e(e);
            if (cb != null) {
                cb.run();
            }
            return;
        }
        // With skipParameters set, the camera keeps its current parameters.
        if (skipParameters) {
            return;
        }
        try {
            // The focus mode is written into the Parameters object given to the constructor and
            // then sent to the camera in one setParameters call.
            params.setFocusMode(mode);

            view.camera.setParameters(params);

        } catch (Exception e) {
            Logger2.e(e);
            if (cb != null) {
                cb.run();
            }
        }
    }
}
