/*
 * Receives the captured picture bytes from the camera and hands them to the executor as a
 * PictureDecodeTask, together with the camera thread, handler and listener. onPictureTaken itself
 * only queues that task.
 */
package jp.co.bralavel.app.pinnar.common.view;

import android.hardware.Camera;

import java.util.concurrent.Executor;

import jp.co.bralavel.app.pinnar.common.HandlerWrapper;

public final class PictureTakenCallback implements Camera.PictureCallback {
    public final CameraView.CameraListener callback;
    public final Executor executor;
    public final HandlerWrapper handler;
    public final GLCameraView.CameraThread owner;

    /**
     * Built by AutoFocusPhotoCallback with the same four references it holds, which are passed on
     * unchanged to the decode task.
     */
    public PictureTakenCallback(GLCameraView.CameraThread cameraThread, Executor executor, HandlerWrapper handlerWrapper, CameraView.CameraListener cameraListener) {
        this.owner = cameraThread;
        this.executor = executor;
        this.handler = handlerWrapper;
        this.callback = cameraListener;
    }

    @Override // android.hardware.Camera.PictureCallback
    public final void onPictureTaken(byte[] data, Camera camera) {
        HandlerWrapper handlerWrapper = this.handler;
        CameraView.CameraListener cameraListener = this.callback;
        GLCameraView.CameraThread cameraThread = this.owner;
        // The data array is passed on as is and read on the executor, off the camera thread.
        this.executor.execute(new PictureDecodeTask(cameraThread, data, handlerWrapper, cameraListener));
    }
}
