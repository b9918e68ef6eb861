/*
 * Shows the back camera's preview in a TextureView with a RouteOverlay view stacked on top, and
 * projects the route's points onto the screen from the device's pose. Three threads share the
 * work: the main thread gets view callbacks, setters and drawing, a render HandlerThread applies
 * pose and capture messages, and a camera HandlerThread makes every Camera call. The pose and
 * route fields are shared under lock, and the overlay copies them at the start of each draw. The
 * threads start in the constructor; pause ends them and resume builds new ones and reopens the
 * camera, which otherwise opens when the preview surface appears and is released when it goes.
 */
package jp.co.bralavel.app.pinnar.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import app.map.model.CameraState;
import jp.co.bralavel.app.pinnar.common.HandlerWrapper;
import jp.co.bralavel.app.pinnar.common.MapMode;
import jp.co.bralavel.app.pinnar.common.googleapi.model.GeoPoint;
import logging.Logger2;

/**
 * The back camera's preview with the navigation route drawn over it (the AR guidance screen), and
 * the camera of the scan-text screen. The preview runs on its own camera thread. The device's pose
 * and the capture requests reach the render thread as messages on {@code renderThread.handler}:
 * <ul>
 *     <li>6: arg1 the compass heading and arg2 the elevation, in degrees, obj the position (a
 *     CameraState);</li>
 *     <li>8: obj a {@link RenderHandler.CaptureRequest}: a still picture is taken after a focus
 *     pass and handed to the request's listener;</li>
 *     <li>10: obj the device's rotation vector (float[]), which then gives the pose instead of the
 *     heading and elevation.</li>
 * </ul>
 * The route is drawn from the current position on the ground, up to validDistance metres away, in
 * the map mode's colour: as a line in path mode, otherwise as its points.
 */
public class GLCameraView extends FrameLayout implements TextureView.SurfaceTextureListener {

    /**
     * The codes RenderHandler switches on; any other code goes to Handler's default handling.
     */
    public static final int MSG_POSE = 6;
    public static final int MSG_CAPTURE = 8;
    public static final int MSG_ROTATION = 10;

    /** The overlay is redrawn with every preview frame; other values redraw it on pose changes. */
    public static final int REFRESH_EVERY_FRAME = 3;

    /** Height of the eyes above the ground, in metres, from which the route on the ground is seen. */
    public static final float EYE_HEIGHT = 1.5f;
    /** Field of view along the screen's height when the camera does not report one. */
    public static final float DEFAULT_VIEW_ANGLE = 60.0f;

    /**
     * The preview is added before the overlay, so the overlay is drawn above it.
     */
    public final TextureView previewView;
    public final RouteOverlay overlay;

    public RenderThread renderThread;
    public CameraThread cameraThread;

    /** How the overlay is refreshed; the AR screen sets {@link #REFRESH_EVERY_FRAME}. */
    public int refreshType;
    /** The area the preview should fill, set by the scan-text screen; 0 uses the view's size. */
    public int viewWidth;
    public int viewHeight;
    /** True from a capture request until its picture has been taken (or has failed). */
    public volatile boolean takingPicture;

    // The pose and the route, written by the render thread and read when drawing.
    public final Object lock = new Object();
    /**
     * A row-major 3×3 matrix from SensorManager; it is used only once hasRotationVector is true,
     * and nothing shown sets that flag back to false.
     */
    public final float[] rotationMatrix = new float[9];
    public boolean hasRotationVector;
    /**
     * Degrees; they arrive as message ints, so they always hold whole numbers.
     */
    public float heading;
    public float elevation;
    public CameraState location;
    /**
     * Always replaced, never changed in place, so onDraw can walk the list it took after leaving
     * the lock.
     */
    public List<GeoPoint> routePath = new ArrayList<>();
    public boolean showPath = true;
    public boolean pathMode;
    public float validDistance = 50.0f;
    public MapMode mapMode = MapMode.OUTDOOR;
    /** Colour of the drawn route; null until set, when the map mode's colour is used. */
    public Integer routeColor;
    /** Field of view along the screen's height, from the open camera. */
    public float viewAngle = DEFAULT_VIEW_ANGLE;

    /**
     * Keeps onSurfaceTextureAvailable from opening the camera while paused.
     */
    public boolean paused;

    public GLCameraView(Context context) {
        this(context, null);
    }

    public GLCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        previewView = new TextureView(context);
        previewView.setSurfaceTextureListener(this);
        addView(previewView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        overlay = new RouteOverlay(context);
        addView(overlay, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Started here so both handlers exist before any surface callback posts to them.
        startThreads();
    }

    /**
     * getLooper waits for the started thread's looper, so each handler is built only after
     * start(); the null checks keep threads that already exist, so a second call does nothing.
     */
    public final void startThreads() {
        if (renderThread == null) {
            renderThread = new RenderThread(this);
            renderThread.start();
            renderThread.handler = new RenderHandler(renderThread.getLooper(), this);
        }
        if (cameraThread == null) {
            cameraThread = new CameraThread(this);
            cameraThread.start();
            cameraThread.handler = new Handler(cameraThread.getLooper());
        }
    }

    /** Starts the threads and the camera again after {@link #pause()}. */
    public final void resume() {
        paused = false;
        startThreads();
        // A surface that outlived the pause brings no new onSurfaceTextureAvailable, so the camera
        // is opened here. The thread is copied to a local so the lambda acts on the thread it was
        // posted to.
        SurfaceTexture texture = previewView.getSurfaceTexture();
        if (texture != null) {
            CameraThread thread = cameraThread;
            thread.handler.post(() -> thread.openCamera(texture));
        }
    }

    /** Releases the camera and ends both threads; {@link #resume()} brings them back. */
    public final void pause() {
        paused = true;
        // The release is posted before quitSafely, which still runs messages already due, so the
        // camera is released before the thread ends; the fields are nulled because a quit
        // HandlerThread cannot be started again.
        stopCamera();
        if (renderThread != null) {
            renderThread.quitSafely();
            renderThread = null;
        }
        if (cameraThread != null) {
            cameraThread.quitSafely();
            cameraThread = null;
        }
    }

    /** Releases the camera; it opens again when the preview surface comes back or on resume. */
    public final void stopCamera() {
        // Every Camera call runs on the camera thread, so the release is posted there; with no
        // thread, nothing happens.
        CameraThread thread = cameraThread;
        if (thread != null) {
            thread.handler.post(thread::releaseCamera);
        }
    }

    public final void setShowPath(boolean show) {
        // The setters write under lock and use postInvalidate because they may be called off the
        // main thread.
        synchronized (lock) {
            showPath = show;
        }
        overlay.postInvalidate();
    }

    public final void setPathMode(boolean pathMode) {
        synchronized (lock) {
            this.pathMode = pathMode;
        }
        overlay.postInvalidate();
    }

    public final void setValidDistance(float meters) {
        synchronized (lock) {
            validDistance = meters;
        }
        overlay.postInvalidate();
    }

    public final void setColor(int color) {
        synchronized (lock) {
            routeColor = color;
        }
        overlay.postInvalidate();
    }

    public final void setMapMode(MapMode mode) {
        synchronized (lock) {
            mapMode = mode != null ? mode : MapMode.OUTDOOR;
        }
        overlay.postInvalidate();
    }

    public final void setLocation(CameraState state) {
        synchronized (lock) {
            location = state;
        }
        overlay.postInvalidate();
    }

    public final void setRoutePath(List<GeoPoint> path) {
        synchronized (lock) {
            // Copied, so later changes to the caller's list do not reach the drawing; null gives
            // an empty route, which draws nothing.
            routePath = path != null ? new ArrayList<>(path) : new ArrayList<>();
        }
        overlay.postInvalidate();
    }

    /** A tap starts a focus pass, as on the camera screens. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true also takes ACTION_DOWN, so the UP arrives and focus runs once per tap.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && cameraThread != null) {
            CameraThread thread = cameraThread;
            thread.handler.post(thread::focus);
        }
        return true;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (!paused && cameraThread != null) {
            CameraThread thread = cameraThread;
            thread.handler.post(() -> thread.openCamera(surface));
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets the TextureView release the texture itself.
        stopCamera();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        // With any other refreshType, only the setters and the pose and rotation messages redraw
        // the overlay.
        if (refreshType == REFRESH_EVERY_FRAME) {
            overlay.invalidate();
        }
    }

    /** The screen rotation in degrees, for the camera's display orientation. */
    public final int getDisplayRotation() {
        // Without a window manager the rotation is taken as 0.
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return 0;
        }
        switch (windowManager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    /** Runs the messages of the render thread (see the class comment). */
    public static final class RenderThread extends HandlerThread {
        public final GLCameraView view;
        public Handler handler;

        public RenderThread(GLCameraView view) {
            super("GLCameraView-render");
            this.view = view;
        }
    }

    public static final class RenderHandler extends Handler {
        public final GLCameraView view;

        /** A still picture wanted by the scan-text screen. */
        public static final class CaptureRequest {
            /** Where the picture's bytes are processed. */
            public Executor executor;
            /** The main-thread handler the result is posted on. */
            public HandlerWrapper handler;
            /** Told the result. */
            public CameraView.CameraListener listener;
        }

        public RenderHandler(Looper looper, GLCameraView view) {
            super(looper);
            this.view = view;
        }

        @Override
        public void handleMessage(Message msg) {
            GLCameraView v = view;
            switch (msg.what) {
                case MSG_POSE:
                    synchronized (v.lock) {
                        v.heading = msg.arg1;
                        v.elevation = msg.arg2;
                        // An obj that is not a CameraState leaves the last position in place.
                        if (msg.obj instanceof CameraState) {
                            v.location = (CameraState) msg.obj;
                        }
                    }
                    v.overlay.postInvalidate();
                    break;
                case MSG_CAPTURE: {
                    CaptureRequest request = (CaptureRequest) msg.obj;
                    CameraThread thread = v.cameraThread;
                    // One picture at a time; a request during a capture is dropped.
                    if (thread != null && !v.takingPicture) {
                        // Set on the render thread before posting, so requests arriving before the
                        // camera thread acts are dropped too; releaseCamera and a failed or
                        // cameraless takePicture clear it.
                        v.takingPicture = true;
                        thread.handler.post(() -> thread.takePicture(request));
                    }
                    break;
                }
                case MSG_ROTATION:
                    synchronized (v.lock) {
                        // A 9-element array receives the 3×3 rotation matrix.
                        SensorManager.getRotationMatrixFromVector(v.rotationMatrix, (float[]) msg.obj);
                        v.hasRotationVector = true;
                    }
                    v.overlay.postInvalidate();
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }

    /** Owns the camera: opens it on the preview surface, focuses and takes pictures. */
    public static final class CameraThread extends HandlerThread {
        public static final int DEFAULT_VALUE = 0;

        public final GLCameraView glCameraView;
        public Handler handler;
        public Camera camera;
        /** Degrees the open camera's picture is turned to stand upright on the screen. */
        public int displayOrientation;

        public CameraThread(GLCameraView glCameraView) {
            super("GLCameraView-camera");
            this.glCameraView = glCameraView;
        }

        /** Opens the back camera on the surface and starts the preview; an open camera is kept. */
        public void openCamera(SurfaceTexture surface) {
            // Guards against a second open, e.g. from both resume and the surface callback.
            if (camera != null) {
                return;
            }
            try {
                Camera.CameraInfo info = new Camera.CameraInfo();
                int orientation = 90;
                // The first back-facing camera is used; with none, camera stays null and no
                // preview starts.
                for (int cameraId = 0; cameraId < Camera.getNumberOfCameras(); cameraId++) {
                    Camera.getCameraInfo(cameraId, info);
                    if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                        camera = Camera.open(cameraId);
                        orientation = info.orientation;
                        break;
                    }
                }
                if (camera == null) {
                    return;
                }
                // E.g. a sensor mounted at 90° gives 90 on a screen turned 0°, 0 at 90°, and (90 −
                // 270 + 360) % 360 = 180 at 270°.
                displayOrientation = (orientation - glCameraView.getDisplayRotation() + 360) % 360;
                camera.setDisplayOrientation(displayOrientation);
                Camera.Parameters parameters = camera.getParameters();
                // In portrait the screen's height runs along the sensor's width.
                float angle = displayOrientation % 180 == 0
                        ? parameters.getVerticalViewAngle() : parameters.getHorizontalViewAngle();
                // E.g. at display orientation 90 the horizontal angle, say 60°, becomes viewAngle;
                // a reported 0 or less falls back to 60.
                glCameraView.viewAngle = angle > 0 ? angle : DEFAULT_VIEW_ANGLE;
                // Continuous focus is used only where supported; otherwise the camera keeps its
                // default mode.
                if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                }
                camera.setParameters(parameters);
                // The surface is attached and the preview started only after the parameters are
                // set.
                camera.setPreviewTexture(surface);
                camera.startPreview();
            } catch (Exception e) {
                Logger2.e(e);
                // A failure partway releases the camera, so a later openCamera starts afresh.
                releaseCamera();
            }
        }

        public void releaseCamera() {
            if (camera == null) {
                return;
            }
            try {
                camera.stopPreview();
                camera.release();
            } catch (Exception e) {
                Logger2.e(e);
            } finally {
                // Cleared even when stop or release throws, and takingPicture is reset so a
                // capture cut short by a release does not block later ones.
                camera = null;
                glCameraView.takingPicture = false;
            }
        }

        public void focus() {
            if (camera == null) {
                return;
            }
            try {
                // Cancelling first lets a new focus pass start while an earlier one is still
                // running; no callback is given.
                camera.cancelAutoFocus();
                camera.autoFocus(null);
            } catch (Exception e) {
                Logger2.e(e);
            }
        }

        /** A focus pass, then the picture (AutoFocusPhotoCallback takes it whether focus worked). */
        public void takePicture(RenderHandler.CaptureRequest request) {
            if (camera == null) {
                // Without a camera the flag is cleared at once, so the next request is accepted.
                glCameraView.takingPicture = false;
                return;
            }
            try {
                camera.autoFocus(new AutoFocusPhotoCallback(this, request.executor, request.handler, request.listener));
            } catch (Exception e) {
                Logger2.e(e);
                glCameraView.takingPicture = false;
            }
        }
    }

    /** Draws the route ahead of the user over the preview. */
    public final class RouteOverlay extends View {
        public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        public final Path path = new Path();

        public RouteOverlay(Context context) {
            super(context);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            final float[] right = new float[3];
            final float[] up = new float[3];
            final float[] forward = new float[3];
            final List<GeoPoint> route;
            final CameraState here;
            final float maxDistance;
            // Everything the projection needs is copied under lock; with the route hidden, no
            // position or fewer than two points, nothing is drawn.
            synchronized (lock) {
                if (!showPath || location == null || routePath.size() < 2) {
                    return;
                }
                route = routePath;
                here = location;
                maxDistance = validDistance;
                paint.setColor(routeColor != null ? routeColor : mapMode.getStatusBarColor());
                if (hasRotationVector) {
                    // The matrix turns device axes into east/north/up: its columns are the
                    // device's x (right), y (up) and z (out of the screen); the back camera looks
                    // along -z.
                    for (int i = 0; i < 3; i++) {
                        right[i] = rotationMatrix[i * 3];
                        up[i] = rotationMatrix[i * 3 + 1];
                        forward[i] = -rotationMatrix[i * 3 + 2];
                    }
                } else {
                    // Heading is clockwise from north and elevation up from the horizon: at
                    // heading 0 and elevation 0, forward is (0,1,0) north, right is (1,0,0) east,
                    // and up is (0,0,1); at heading 90, forward is east and right is south.
                    double h = Math.toRadians(heading);
                    double e = Math.toRadians(elevation);
                    forward[0] = (float) (Math.sin(h) * Math.cos(e));
                    forward[1] = (float) (Math.cos(h) * Math.cos(e));
                    forward[2] = (float) Math.sin(e);
                    right[0] = (float) Math.cos(h);
                    right[1] = (float) -Math.sin(h);
                    right[2] = 0f;
                    // up = right × forward, which is perpendicular to both and points skyward when
                    // elevation is 0.
                    up[0] = right[1] * forward[2] - right[2] * forward[1];
                    up[1] = right[2] * forward[0] - right[0] * forward[2];
                    up[2] = right[0] * forward[1] - right[1] * forward[0];
                }
            }
            final float width = getWidth();
            final float height = getHeight();
            // Pinhole focal length in pixels: a 1920 px high view with viewAngle 60 gives 960 /
            // tan 30° ≈ 1663.
            final float focal = (float) ((height / 2f) / Math.tan(Math.toRadians(viewAngle / 2f)));
            final boolean asLine = pathMode;
            paint.setStrokeWidth(width / 30f);
            path.reset();
            boolean penDown = false;
            for (GeoPoint point : route) {
                // East/north/up offset of the point in metres, seen from the eyes.
                double east = (point.longitude - here.longitude) * 111320.0 * Math.cos(Math.toRadians(here.latitude));
                double north = (point.latitude - here.latitude) * 110540.0;
                double height3d = -EYE_HEIGHT;
                // Points beyond maxDistance are skipped and the pen lifted, so the line is not
                // joined across the gap.
                if (Math.hypot(east, north) > maxDistance) {
                    penDown = false;
                    continue;
                }
                // Dot products with right, up and forward give the point in camera space, with z
                // as the depth along the view.
                double x = east * right[0] + north * right[1] + height3d * right[2];
                double y = east * up[0] + north * up[1] + height3d * up[2];
                double z = east * forward[0] + north * forward[1] + height3d * forward[2];
                // Points behind the camera are not drawn.
                if (z < 0.1) {
                    // The 0.1 limit also keeps z away from zero in the division below.
                    penDown = false;
                    continue;
                }
                // Screen y grows downward, hence the minus. A point 10 m north at heading 0 and
                // elevation 0 has x = 0, y = −1.5, z = 10 and lands at the centre column, 1663 ×
                // 0.15 ≈ 249 px below the middle.
                float sx = (float) (width / 2f + focal * x / z);
                float sy = (float) (height / 2f - focal * y / z);
                if (!asLine) {
                    // The circles are outlined, not filled, because the paint's style is STROKE;
                    // e.g. a 1080 px wide view gives a radius of 27 px and a 36 px stroke.
                    path.addCircle(sx, sy, width / 40f, Path.Direction.CW);
                } else if (penDown) {
                    path.lineTo(sx, sy);
                } else {
                    path.moveTo(sx, sy);
                    penDown = true;
                }
            }
            // The whole route is one path, drawn in a single call.
            canvas.drawPath(path, paint);
        }
    }
}
