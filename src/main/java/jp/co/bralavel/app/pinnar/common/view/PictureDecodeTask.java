/*
 * Decodes a captured JPEG off the camera and main threads, then fans the result out in two posts.
 * The camera thread's handler restarts the preview, and the main thread clears the view's capture
 * flag and delivers the bitmap. The static decode can be called alone and returns null instead of
 * throwing.
 */
package jp.co.bralavel.app.pinnar.common.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;

import jp.co.bralavel.app.pinnar.common.HandlerWrapper;
import logging.Logger2;

/**
 * Runs on the executor with the JPEG of a picture taken by GLCameraView: turns it upright as the
 * preview shows it, starts the preview again (taking a picture stops it) and hands the picture to
 * the listener on the main thread, where the view is also freed for the next capture.
 */
public final class PictureDecodeTask implements Runnable {
    public final GLCameraView.CameraThread cameraThread;
    public final byte[] data;
    public final HandlerWrapper handler;
    public final CameraView.CameraListener listener;

    public PictureDecodeTask(GLCameraView.CameraThread cameraThread, byte[] data, HandlerWrapper handler,
                             CameraView.CameraListener listener) {
        this.cameraThread = cameraThread;
        this.data = data;
        this.handler = handler;
        this.listener = listener;
    }

    @Override
    public void run() {
        // Decoding and rotating happen here, before either post, so neither the camera thread nor
        // the main thread does this work. A null picture is still passed on.
        Bitmap picture = decode(data, cameraThread.displayOrientation);
        GLCameraView.CameraThread thread = cameraThread;
        thread.handler.post(() -> {
            Camera camera = thread.camera;
            // The camera may have been released between the capture and this post; then the
            // preview is simply not restarted.
            if (camera == null) {
                return;
            }
            try {
                camera.startPreview();
            } catch (RuntimeException e) {
                Logger2.e(e);
            }
        });
        handler.postOnMainThread(() -> {
            // Cleared even when decoding gave null, so a failed decode never blocks the next
            // capture.
            thread.glCameraView.takingPicture = false;
            if (listener != null) {
                listener.onPictureTaken(picture);
            }
        });
    }

    /** The picture turned by rotation degrees, or null if the data is no readable image. */
    public static Bitmap decode(byte[] jpeg, int rotation) {
        try {
            Bitmap bitmap = jpeg != null ? BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length) : null;
            // Any multiple of 360 skips the matrix: 0, 360 and -360 return the decoded bitmap as
            // is. A rotation of 90 or -90 (since -90 % 360 is -90) goes on to rotate.
            if (bitmap == null || rotation % 360 == 0) {
                return bitmap;
            }
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // createBitmap may hand back its source when nothing changes; the source is recycled
            // only when a distinct copy was made, so the returned bitmap is never a recycled one.
            if (rotated != bitmap) {
                bitmap.recycle();
            }
            return rotated;
        } catch (RuntimeException | OutOfMemoryError e) {
            Logger2.e(e);
            return null;
        }
    }
}
