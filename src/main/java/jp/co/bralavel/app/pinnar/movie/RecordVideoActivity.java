/*
 * Records back-camera video with sound to a fixed file and passes the finished clip, or a video
 * returned from the gallery pick, to a background task behind a loading view. onResume opens the
 * first back camera, turns its preview to the display rotation and shows the newest gallery video
 * as a thumbnail. Without camera permissions it either requests them or, after a denial, offers
 * the app settings. Whether cameraView.mediaRecorder is set is the shared recording state that
 * startRecording, stopRecording, the per-frame timer, onPause and updateRecordingUi all read.
 * RecordTimeListener gets the elapsed time and stops the recording at the limit.
 */
package jp.co.bralavel.app.pinnar.movie;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.io.File;
import java.util.Arrays;

import app.core.MainApplication;
import core.StoragePaths;
import app.listeners.DialogActionClickListener;
import logging.Logger2;
import tasks.ActivityTask;
import app.util.AppUtils;

import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.PinnarBaseActivity;
import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.MessageDialogFragment;
import jp.co.bralavel.app.pinnar.common.view.CameraView;
import jp.co.bralavel.app.pinnar.map.MapClickListener;
import jp.co.bralavel.app.pinnar.movie.view.record.GalleryThumbView;
import jp.co.bralavel.app.pinnar.movie.view.record.RecordButton;
import jp.co.bralavel.app.pinnar.movie.view.record.RecordGaugeView;
import jp.co.bralavel.app.pinnar.movie.view.record.RecordTimeView;

public class RecordVideoActivity extends PinnarBaseActivity {
    /**
     * Camera permissions.
     */
    public static final String[] cameraPermissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
    };
    /**
     * Storage permissions.
     */
    public static final String[] storagePermissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ?
            new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE
            } :
            new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
    /**
     * All permissions.
     */
    public static final String[] allPermissions = new String[cameraPermissions.length + storagePermissions.length];

    static {
        // Camera permissions come first, so indexes 0 and 1 of a result for this array are CAMERA
        // and RECORD_AUDIO; onRequestPermissionsResult reads only those two.
        System.arraycopy(cameraPermissions, 0, allPermissions, 0, cameraPermissions.length);
        System.arraycopy(storagePermissions, 0, allPermissions, cameraPermissions.length, storagePermissions.length);
    }

    /**
     * Request code of requestPermissions.
     */
    private static final int REQUEST_PERMISSION = 9000;
    /**
     * Request code of startActivityForResult.
     */
    private static final int REQUEST_VIDEO_PICK = 9001;

    /**
     * Output path of recorded video.
     */
    public static final String videoOutputPath = StoragePaths.baseUrl + "record_video.mp4";

    /**
     * Holds this activity and writes to its views, so it can only be called after init has found
     * them.
     */
    public final RecordTimeListener timeListener = new RecordTimeListener(this);

    /** Shortest clip accepted, in milliseconds, as the gauge and the timer show it. */
    public static final long MIN_RECORD_TIME = 3000L;
    /** Free space needed to start a recording: a minute of 720p video with room to spare. */
    public static final long MIN_FREE_SPACE = 50L * 1024 * 1024;
    /**
     * Bits per second; the roughly 61 s limit gives about 4,000,000 × 61 / 8 = 30.5 MB of video,
     * inside MIN_FREE_SPACE of 52,428,800 bytes.
     */
    public static final int VIDEO_BIT_RATE = 4000000;
    /** The elapsed time is reported about once per frame. */
    public static final long FRAME_INTERVAL = 16L;

    /** Uptime at which the running recording started. */
    public long recordStartTime;

    /**
     * Camera preview.
     */
    public CameraView cameraView;
    /**
     * Record gauge.
     */
    public RecordGaugeView gaugeView;
    /**
     * Close button.
     */
    public ImageView closeButton;
    /**
     * Guide text.
     */
    public TextView guideText;
    /**
     * Recording time.
     */
    public RecordTimeView timeView;
    /**
     * Gallery thumbnail.
     */
    public GalleryThumbView galleryThumb;
    /**
     * Record button.
     */
    public RecordButton recordButton;

    /**
     * Track state of camera permission request.
     */
    public boolean cameraGranted;
    /**
     * Should show alert dialog for camera permission.
     */
    public boolean permissionDenied;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();

        // Taken before any request from this screen, so onRequestPermissionsResult can tell
        // whether the rationale check was already true at creation.
        cameraGranted = shouldShowRationale(cameraPermissions);
        // With camera and microphone already granted, only storage is asked for here; when the
        // camera is missing, onResume asks for all three instead.
        if (hasAllPermissions(cameraPermissions) && !hasAllPermissions(storagePermissions)) {
            ActivityCompat.requestPermissions(this, storagePermissions, REQUEST_PERMISSION);
        }
    }

    @Override
    public final void onDestroy() {
        cameraView.restartPreview();


        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();

        // Read before restartPreview so the layout is refreshed only when a recording was running
        // at the pause.
        boolean recording = cameraView.mediaRecorder != null;
        cameraView.restartPreview();
        if (recording) {
            updateRecordingUi();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        if (hasAllPermissions(cameraPermissions)) {
            // Open the back camera and start its preview.
            try {
                // Cleared first, so that with no back camera setDisplayOrientation below throws a
                // NullPointerException, which is caught and logged and leaves the preview off.
                cameraView.camera = null;
                cameraView.displayOrientation = 90;
                Camera.CameraInfo info = new Camera.CameraInfo();
                // With several back cameras the first one found is opened.
                for (int cameraId = 0; cameraId < Camera.getNumberOfCameras(); cameraId++) {
                    Camera.getCameraInfo(cameraId, info);
                    if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                        cameraView.camera = Camera.open(cameraId);
                        // Sensor angle; for values from 0 to 359 the modulo leaves it unchanged,
                        // e.g. 90 stays 90.
                        cameraView.displayOrientation = (info.orientation + 360) % 360;
                        break;
                    }
                }
                WindowManager windowManager = (WindowManager) ((App) MainApplication.instance).getSystemService("window");
                if (windowManager == null) {
                    throw new RuntimeException("Unable to find window manager");
                }
                int degrees;
                switch (windowManager.getDefaultDisplay().getRotation()) {
                    case Surface.ROTATION_90:
                        degrees = 90;
                        break;
                    case Surface.ROTATION_180:
                        degrees = 180;
                        break;
                    case Surface.ROTATION_270:
                        degrees = 270;
                        break;
                    default:
                        degrees = 0;
                        break;
                }
                // Sensor angle minus screen rotation, kept in 0..359 by adding 360: sensor 90
                // upright gives 90, sensor 90 at rotation 180 gives (90 − 180 + 360) % 360 = 270.
                cameraView.displayOrientation = (cameraView.displayOrientation - degrees + 360) % 360;
                cameraView.camera.setDisplayOrientation(cameraView.displayOrientation);
                if (cameraView.isLaidOut()) {
                    cameraView.setupCameraParameters();
                }
                // Any failure in this block, including having no camera, is only logged; the
                // thumbnail step below still runs.
                cameraView.camera.startPreview();
            } catch (Exception e) {
                Logger2.e(e);
            }

            // Show the newest video of the gallery as thumbnail.
            Bitmap bitmap = null;
            Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            if (uri != null) {
                try {
                    // Rows are sorted newest modified first, and only the first row's file path,
                    // from the _data column, is used.
                    Cursor cursor = ((App) MainApplication.instance).getContentResolver()
                            .query(uri, null, null, null, "date_modified DESC");
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            bitmap = ThumbnailUtils.createVideoThumbnail(cursor.getString(cursor.getColumnIndex("_data")),
                                    3);
                        }
                        cursor.close();
                    }
                } catch (Exception e) {
                    Logger2.e(e);
                }
            }
            // Rounded corners for a real thumbnail, square for the fallback image when no video
            // was found or loading failed.
            if (bitmap != null) {
                galleryThumb.setCornersRadius(GalleryThumbView.CORNERS_RADIUS);
                galleryThumb.setImageBitmap(bitmap);
            } else {
                galleryThumb.setCornersRadius(0.0F);
                galleryThumb.setImageResource(2131230949);
            }
        } else if (permissionDenied) {
            // Shown instead of requesting again once a denial was recorded: cancelling closes the
            // screen, and the positive button opens the app settings, after which onResume checks
            // again on return.
            showDialog(null,
                    getString(R.string.messagedialog_require_camera_and_record_audio_permission),
                    getString(R.string.messagedialog_ok),
                    null,
                    true,
                    new MessageDialogFragment.DialogCallback() {
                        @Override
                        public void onItemSelected(int i) {

                        }

                        @Override
                        public void onCancelled(int which) {
                            finish();
                        }

                        @Override
                        public void onPositive() {
                            openAppSettings();
                        }

                        @Override
                        public void onNegative() {

                        }

                        @Override
                        public void onDismissed() {

                        }
                    });
        } else {
            // The first resume without camera permission asks for all three permissions; the
            // answer arrives in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, allPermissions, REQUEST_PERMISSION);
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case REQUEST_PERMISSION:
                // Only the full request is handled, not the storage-only one from onCreate. An
                // interrupted request gives empty arrays, which fail the equals check before
                // grantResults is indexed.
                if (Arrays.equals(permissions, allPermissions) &&
                        PinnarBaseActivity.anyDenied(new int[]{grantResults[0], grantResults[1]})) {
                    // If the rationale check is true now or was true at creation, the screen
                    // closes; otherwise the denial is remembered so the next onResume shows the
                    // settings dialog rather than asking again.
                    if (shouldShowRationale(cameraPermissions) || cameraGranted) {
                        finish();
                    } else {
                        permissionDenied = true;
                    }
                }
                break;
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_VIDEO_PICK:
                // A cancelled pick or empty result is ignored; a chosen video goes to the same
                // task as a finished recording.
                if (resultCode == RESULT_OK && data != null) {
                    Uri uri = data.getData();
                    showLoading();
                    executor.execute(new ActivityTask(3, this, uri));
                }
                break;
        }
    }

    /**
     * Starts recording the camera picture and the microphone to videoOutputPath. The time listener
     * is told 0 at once (which shows the recording layout) and then the elapsed time once per
     * frame, until the recorder is released.
     */
    public final void startRecording() {
        // Ignored without an open camera and while a recording runs, so a second start cannot
        // replace the recorder.
        if (cameraView.camera == null || cameraView.mediaRecorder != null) {
            return;
        }
        // Created first because getUsableSpace returns 0 for a path that does not exist, which
        // would fail the space check.
        File folder = new File(StoragePaths.baseUrl);
        folder.mkdirs();
        if (folder.getUsableSpace() < MIN_FREE_SPACE) {
            showMessage(getString(R.string.messagedialog_free_space_short));
            return;
        }
        final MediaRecorder recorder = new MediaRecorder();
        try {
            // The recorder takes the camera over until releaseMediaRecorder locks it again.
            cameraView.camera.unlock();
            recorder.setCamera(cameraView.camera);
            // MediaRecorder needs the sources set before the output format, and the encoders,
            // size, rate and file after it, with prepare last before start.
            recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            // The video size chosen with the camera parameters (1280x720 where supported).
            if (cameraView.previewWidth > 0 && cameraView.previewHeight > 0) {
                recorder.setVideoSize(cameraView.previewWidth, cameraView.previewHeight);
            }
            recorder.setVideoFrameRate(30);
            recorder.setVideoEncodingBitRate(VIDEO_BIT_RATE);
            // The file is played upright, turned as the preview is.
            recorder.setOrientationHint(cameraView.displayOrientation);
            recorder.setOutputFile(videoOutputPath);
            recorder.setPreviewDisplay(cameraView.surfaceHolder.getSurface());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            Logger2.e(e);
            // On any failure the recorder is freed and the camera is locked back for the preview;
            // mediaRecorder stays null, so the idle layout remains.
            recorder.release();
            cameraView.camera.lock();
            return;
        }
        // Set only after start succeeded, so a non-null recorder here means a running recording.
        cameraView.mediaRecorder = recorder;
        // Uptime, not wall-clock time, so clock changes during a recording do not shift the
        // elapsed time.
        recordStartTime = SystemClock.uptimeMillis();
        // With the recorder now set, 0 makes the listener show the recording layout.
        timeListener.onTimeChanged(0);
        cameraView.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Stops once this recording's recorder is released or replaced.
                if (cameraView.mediaRecorder != recorder) {
                    return;
                }
                // Elapsed milliseconds since start, e.g. about 16, 32, 48 on successive ticks; at
                // 60,900 or more the listener releases this recorder.
                timeListener.onTimeChanged(SystemClock.uptimeMillis() - recordStartTime);
                // Checked again because the call above may have released the recorder at the time
                // limit.
                if (cameraView.mediaRecorder == recorder) {
                    cameraView.handler.postDelayed(this, FRAME_INTERVAL);
                }
            }
        }, FRAME_INTERVAL);
    }

    /**
     * Ends the recording from the record button. A clip shorter than the 3 s minimum is dropped
     * with a message, whose dismissal brings back the idle layout; a longer one is handed on like
     * a clip that reached the time limit.
     */
    public final void stopRecording() {
        if (cameraView.mediaRecorder == null) {
            return;
        }
        // Measured before release, so the check uses the length up to the stop tap.
        long time = SystemClock.uptimeMillis() - recordStartTime;
        cameraView.releaseMediaRecorder();
        // E.g. 2,500 ms is under 3,000, so the file is deleted; a clip of exactly 3,000 ms is
        // kept.
        if (time < MIN_RECORD_TIME) {
            new File(videoOutputPath).delete();
            showMessageWithCallback(R.string.messagedialog_record_video_duration_short,
                    new RecordVideoListener(timeListener));
        } else {
            // mediaRecorder is now null, so this brings back the idle layout before loading.
            updateRecordingUi();
            showLoading();
            executor.execute(new ActivityTask(3, this, Uri.parse(videoOutputPath)));
        }
    }

    /**
     * Picks the layout from cameraView.mediaRecorder alone, so callers set or release the recorder
     * before calling.
     */
    public final void updateRecordingUi() {
        if (cameraView.mediaRecorder != null) {
            gaugeView.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.GONE);
            guideText.setVisibility(View.GONE);
            timeView.setVisibility(View.VISIBLE);
            galleryThumb.setVisibility(View.GONE);
            recordButton.setRecording(true);
        } else {
            gaugeView.setVisibility(View.GONE);
            closeButton.setVisibility(View.VISIBLE);
            guideText.setVisibility(View.VISIBLE);
            timeView.setVisibility(View.GONE);
            galleryThumb.setVisibility(View.VISIBLE);
            recordButton.setRecording(false);
        }
    }

    /**
     * Must run before onResume and before any time callback, since both use the views found here.
     */
    public final void init() {
        setContentView(R.layout.activity_recordvideo);

        cameraView = findViewById(R.id.cameraview);
        gaugeView = findViewById(R.id.recordgaugeview);
        closeButton = findViewById(R.id.close);
        guideText = findViewById(R.id.guide);
        timeView = findViewById(R.id.recordtimeview);
        galleryThumb = findViewById(R.id.gallerythumbview);
        recordButton = findViewById(R.id.recordbutton);

        AppUtils.setSafeClickListener(closeButton, new MapClickListener(this, 4));

        AppUtils.setSafeClickListener(galleryThumb, new DialogActionClickListener(this, 5));

        recordButton.setListener(new RecordButton.RecordListener() {
            @Override
            public void onRecordStart() {
                startRecording();
            }

            @Override
            public void onRecordStop() {
                stopRecording();
            }
        });

        // The minimum marks at 3,000 ms on the gauge and the timer match MIN_RECORD_TIME; the
        // gauge's full scale is 60,200 ms.
        gaugeView.setMaxTime(60200);
        gaugeView.setMinTime(3000);
        timeView.setMinTime(3000);

        // No recorder exists yet, so the screen starts in the idle layout.
        updateRecordingUi();
    }
}
