/*
 * Shows a live preview from the legacy Camera API in a SurfaceView, focusing on tap and zooming on
 * pinch. camera and mediaRecorder are shared fields: setup, restart and touch handling each skip
 * their work while camera is null. restartPreview releases any recording, then stops the preview,
 * reapplies parameters through setupCameraParameters and starts the preview again.
 * setupCameraParameters fits sizes to the screen width, picks a video size, and applies the focus
 * type and zoom level that come from XML or gestures.
 */
package jp.co.bralavel.app.pinnar.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.util.List;

import jp.co.bralavel.app.pinnar.common.HandlerWrapper;
import logging.Logger2;
import jp.co.bralavel.app.pinnar.R;
import app.util.AppUtils;

/**
 * カメラプレビュー用のビューです.
 * <p>
 * 動画の解像度は、端末にて撮影可能な解像度の中から、なるべく
 * 1280x720となるものを選択しています.
 * <br>
 * 該当しない場合は、縦横比が0.5〜0.6の範囲にあり縦幅が405以上のものを、
 * いずれの条件にも当てはまらない場合は、縦幅が405以上のものを設定します.
 * </p>
 */
public class CameraView extends FrameLayout {
    /**
     * Fallback for the cameraFocusType attribute; 0 matches neither case in setupCameraParameters,
     * so the camera's focus mode is left as it is.
     */
    public static final int DEFAULT_VALUE = 0;
    public final HandlerWrapper handler = new HandlerWrapper(new Handler(Looper.getMainLooper()));
    public SurfaceView surfaceView;
    public SurfaceHolder surfaceHolder;
    public Camera camera;
    public MediaRecorder mediaRecorder;
    public GestureDetector gestureDetector;
    /**
     * Pointer distance at the last zoom step, in pixels; onTouchEvent replaces it on each move, so
     * one move event changes zoom by at most one level.
     */
    public float pinchStartDistance;
    /**
     * Chosen video size, kept only in these fields and never set on the camera parameters. Both
     * stay 0 until a size is picked; once they are non-zero, the fallback searches in
     * setupCameraParameters are skipped on later calls.
     */
    public int previewWidth;
    public int previewHeight;
    public int pictureWidth;
    public boolean zoomEnabled;
    /**
     * 0 leaves focus alone, 1 asks for continuous picture focus and 2 for continuous video focus;
     * the value is set back to 0 when the camera lacks the mode.
     */
    public int focusType;
    /**
     * Last zoom index from pinching; setupCameraParameters reapplies it only when it is above 0.
     */
    public int zoomLevel;
    /**
     * Degrees the preview is turned for the screen; the recording host sets it when it opens the
     * camera and uses it as the video's orientation hint.
     */
    public int displayOrientation;
    public CameraView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        final GestureDetector.SimpleOnGestureListener listener = new GestureDetector.SimpleOnGestureListener() {
            // Runs one autofocus pass on tap when the camera offers auto mode, switching to auto
            // first if another mode is active. The callback gets the prior mode and whether auto
            // was already set. Always returns true, so the tap counts as handled even when nothing
            // focused.
            @Override
            public final boolean onSingleTapUp(final MotionEvent e) {
                try {
                    if (supportsFocusMode(Camera.Parameters.FOCUS_MODE_AUTO)) {

                        final Camera.Parameters parameters = camera.getParameters();
                        final String focusMode = parameters.getFocusMode();
                        final boolean autofocus = Camera.Parameters.FOCUS_MODE_AUTO.equals(focusMode);

                        if (!autofocus) {
                            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                            camera.setParameters(parameters);
                        }

                        // Stops any pass still in progress before a new one starts.
                        camera.cancelAutoFocus();
                        camera.autoFocus(new CameraAutoFocusCallback(CameraView.this, autofocus, parameters, focusMode));
                    }
                } catch (final Exception ex) {
                    Logger2.e(ex);
                }
                return true;
            }
        };

        //属性値の取り出し
        final TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.CameraView);
        focusType = array.getInt(R.styleable.CameraView_cameraFocusType, DEFAULT_VALUE);
        zoomEnabled = array.getBoolean(R.styleable.CameraView_cameraZoomEnabled, false);
        array.recycle();

        addView(surfaceView = new SurfaceView(getContext()));
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(new CameraSurfaceCallback(this));
        gestureDetector = new GestureDetector(getContext(), listener);
    }

    /**
     * Euclidean distance between the first two pointers; the event must hold at least two, which
     * onTouchEvent checks. Example: pointers at (0,0) and (3,4) give 5.
     */
    public static float getPointerDistance(final MotionEvent event) {
        return (float) Math.sqrt(Math.pow(event.getX(0) - event.getX(1), 2) + Math.pow(event.getY(0) - event.getY(1), 2));
    }

    public final boolean supportsFocusMode(final String focusMode) {
        return (camera != null) && camera.getParameters().getSupportedFocusModes().contains(focusMode);
    }

    /**
     * {@link Camera}の以下の設定を行います.
     * <br>
     * <ul>
     *     <li>プレビュー画像のサイズ</li>
     *     <li>静止画のサイズ</li>
     *     <li>フォーカスのモード</li>
     *     <li>ズームのレベル</li>
     *     <li>{@link Camera.Parameters#isVideoStabilizationSupported()}が{@literal true}の場合:ブレ補正の有効化</li>
     * </ul>
     * <br>
     */
    public final void setupCameraParameters() {
        if (camera == null) {
            return;
        }

        try {
            // Sizes below are compared by their height against this screen width in pixels.
            final int maxCameraWidth = AppUtils.getScreenWidth();
            final Camera.Parameters parameters = camera.getParameters();
            final List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();
            final List<Camera.Size> pictureSizes = parameters.getSupportedPictureSizes();


            // check preview size
            for (final Camera.Size size : previewSizes) {
                if (size.height <= maxCameraWidth) {
                    parameters.setPreviewSize(size.width, size.height);
                    for (final Camera.Size sizePicture : pictureSizes) {
                        if ((sizePicture.width * size.height) == (size.width * sizePicture.height)) {
                            parameters.setPictureSize(sizePicture.width, sizePicture.height);
                            if (sizePicture.height <= maxCameraWidth) {
                                break;
                            }
                        }
                    }
                    break;
                }
            }

            List<Camera.Size> videoSizes;

            // Returns null when the camera has no separate video output, in which case the preview
            // sizes are searched instead.
            videoSizes = parameters.getSupportedVideoSizes();
            final List<Camera.Size> sizes = (videoSizes != null) ? videoSizes : previewSizes;

            // check video size
            for (final Camera.Size size : sizes) {
                if ((size.width == 1280) && (size.height == 720)) {
                    previewWidth = size.width;
                    previewHeight = size.height;
                    break;
                }
            }
            // Second choice: height/width strictly between 0.5 and 0.6. Each match overwrites the
            // result, and the scan stops at the first match under 405 high, so the last tall match
            // before it wins. Example: 1920x1080, 960x540, 640x360 yield 960x540.
            if ((previewWidth == 0) && (previewHeight == 0)) {
                for (final Camera.Size size : sizes) {
                    final float ratio = (float) size.height / size.width;
                    if ((ratio > 0.5f) && (ratio < 0.6f)) {
                        if (size.height < 405) {
                            break;
                        }
                        previewWidth = size.width;
                        previewHeight = size.height;
                    }
                }
            }
            // Last choice ignores ratio and takes the last size before the first one under 405
            // high; if the list starts with such a size, both fields stay 0.
            if ((previewWidth == 0) && (previewHeight == 0)) {
                for (final Camera.Size size : sizes) {
                    if (size.height < 405) {
                        break;
                    }
                    previewWidth = size.width;
                    previewHeight = size.height;
                }
            }

            // Other focus types, including 0, leave the focus mode untouched; an unsupported mode
            // resets focusType to 0, so later calls stop asking for it.
            switch (focusType) {
                case 1: // Continuous Focus (Picture)
                    if (supportsFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                    } else {
                        focusType = 0;
                    }
                    break;
                case 2: // Continuous Focus (Video)
                    if (supportsFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                    } else {
                        focusType = 0;
                    }
                    break;
            }

            if (parameters.isVideoStabilizationSupported()) {
                parameters.setVideoStabilization(true);
            }

            if (zoomLevel > 0) {
                parameters.setZoom(zoomLevel);
            }


            camera.setParameters(parameters);
            camera.setPreviewDisplay(surfaceHolder);
        } catch (final Exception e) {
            Logger2.e(e);
        }
    }

    public final void restartPreview() {
        // Restarts the camera preview with freshly applied parameters; without a camera there is
        // nothing to restart.
        final Runnable task = () -> {
            if (camera == null) {
                return;
            }
            try {
                camera.stopPreview();
                setupCameraParameters();
                camera.startPreview();
            } catch (final RuntimeException e) {
                Logger2.e(e);
            }
        };


        // Without a recorder the restart runs at once on the calling thread. The delayed task
        // checks camera when it runs, so a camera cleared in the meantime is skipped.
        if (mediaRecorder == null) {
            task.run();
        } else {
            // 録画中の場合は録画を停止してから遅延実行する
            releaseMediaRecorder();
            handler.postDelayed(task, 250L);
        }
    }

    public final void releaseMediaRecorder() {
        if (mediaRecorder == null) {
            return;
        }
        try {
            // Listeners are cleared first so no callbacks arrive during teardown. stop, reset and
            // release follow MediaRecorder's state order, and lock re-locks the camera for this
            // app after recording.
            mediaRecorder.setOnErrorListener(null);
            mediaRecorder.setOnInfoListener(null);
            mediaRecorder.setPreviewDisplay(null);
            mediaRecorder.stop();
            mediaRecorder.reset();
            mediaRecorder.release();
            camera.lock();
        } catch (final Exception e) {
            Logger2.e(e);
        } finally {
            // Cleared even when teardown throws, so later calls see no recorder.
            mediaRecorder = null;
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        // Stops any recording before detach; if one was running, the preview restart is posted 250
        // ms later, after detach.
        restartPreview();
        super.onDetachedFromWindow();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final boolean onTouchEvent(final MotionEvent event) {
        // Taps go to the gesture detector first; pinch zoom runs only when zoomEnabled is set and
        // two or more pointers are down.
        if (camera != null) {
            gestureDetector.onTouchEvent(event);

            if (zoomEnabled) {
                final int action = event.getActionMasked();

                if (event.getPointerCount() > 1) {
                    switch (action) {
                        case MotionEvent.ACTION_POINTER_DOWN: {
                            pinchStartDistance = getPointerDistance(event);
                            break;
                        }
                        case MotionEvent.ACTION_MOVE: {
                            try {
                                final Camera.Parameters parameters = camera.getParameters();
                                if (!parameters.isZoomSupported()) {
                                    break;
                                }
                                // Starts from the camera's current zoom and moves one level in the
                                // pinch direction, staying within 0 to getMaxZoom. Example: with a
                                // baseline of 200 px and a current distance of 230 px, zoom 3
                                // becomes 4 and 230 becomes the new baseline.
                                zoomLevel = parameters.getZoom();
                                final float pinchCurrentDistance = getPointerDistance(event);
                                if (pinchCurrentDistance > pinchStartDistance) {
                                    if (zoomLevel < parameters.getMaxZoom()) {
                                        zoomLevel++;
                                    }
                                } else if (pinchCurrentDistance < pinchStartDistance) {
                                    if (zoomLevel > 0) {
                                        zoomLevel--;
                                    }
                                }
                                pinchStartDistance = pinchCurrentDistance;
                                parameters.setZoom(zoomLevel);
                                camera.cancelAutoFocus();
                                camera.setParameters(parameters);
                            } catch (final Exception e) {
                                Logger2.e(e);
                            }
                            break;
                        }
                    }
                }
            }
        }
        // Returns true for every event, with or without a camera, so this view keeps the whole
        // gesture.
        return true;
    }

    /** Told, on the main thread, the picture taken for it. */
    public interface CameraListener {
        /** picture stands as the preview showed it; null when the camera's data could not be read. */
        default void onPictureTaken(Bitmap picture) {
        }
    }

    /** Told the elapsed recording time, in milliseconds, once per frame while recording. */
    public interface CameraCallback {
        void onTimeChanged(long time);
    }
}
