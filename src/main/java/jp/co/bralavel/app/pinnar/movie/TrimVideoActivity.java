/*
 * Previews a video passed in the intent, lets the user narrow it with two timeline handles, and on
 * the header's next action transcodes the chosen span to transcodePath in the background. init
 * reads the URI and duration extras, and links player and timeline so that playback pauses at the
 * end handle and handle moves pause and seek. It also fills the timeline with thumbnails.
 * updateTrimState allows going on only for spans up to 60,999 ms. finish is overridden to ask
 * before discarding, and onDestroy cancels a running transcode.
 */
package jp.co.bralavel.app.pinnar.movie;

import android.content.Intent;
import android.content.res.Resources;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import app.core.MainApplication;
import core.StoragePaths;
import app.ui.callbacks.TrimProgressListener;
import app.listeners.ViewActionClickListener;
import logging.Logger2;
import media.MediaUtils;
import app.util.AppUtils;
import app.video.ui.VideoUtils;

import com.google.android.exoplayer2.ExoPlayer;
import com.otaliastudios.transcoder.Transcoder;
import com.otaliastudios.transcoder.TranscoderOptions;
import com.otaliastudios.transcoder.common.TrackType;
import com.otaliastudios.transcoder.internal.utils.Logger;
import com.otaliastudios.transcoder.resize.MultiResizer;
import com.otaliastudios.transcoder.resize.PassThroughResizer;
import com.otaliastudios.transcoder.source.DataSource;
import com.otaliastudios.transcoder.source.FileDescriptorDataSource;
import com.otaliastudios.transcoder.source.TrimDataSource;
import com.otaliastudios.transcoder.strategy.DefaultVideoStrategy;

import java.io.FileInputStream;
import java.util.concurrent.Future;

import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.PinnarBaseActivity;
import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.FirebaseAnalyticsHelper;
import jp.co.bralavel.app.pinnar.common.MessageDialogFragment;
import jp.co.bralavel.app.pinnar.common.view.HeaderView;
import jp.co.bralavel.app.pinnar.common.view.VideoView;
import jp.co.bralavel.app.pinnar.movie.view.record.VideoThumbLoadTask;
import jp.co.bralavel.app.pinnar.movie.view.record.VideoTimelineThumbView;
import jp.co.bralavel.app.pinnar.movie.view.record.VideoTimelineView;

public class TrimVideoActivity extends PinnarBaseActivity {
    /**
     * Transcoded file path
     */
    public static final String transcodePath = StoragePaths.baseUrl + "video_transcode.mp4";

    /**
     * Thumbnail file path
     */
    public static final String thumbPath = StoragePaths.baseUrl + "video_thumb.png";

    /**
     * Thumbnail size
     */
    public static final int thumbWidth, thumbHeight;

    static {
        // Runs when the class is first used and goes through the application instance, so
        // MainApplication.instance must already be set.
        Resources res = ((App) MainApplication.instance).getResources();
        thumbWidth = res.getDimensionPixelSize(R.dimen.postvideo_thumbnail_width);
        thumbHeight = res.getDimensionPixelSize(R.dimen.postvideo_thumbnail_height);
        // Library-wide setting applied once when this class is loaded.
        Logger.setLogLevel(Logger.LEVEL_ERROR);
    }

    /**
     * Source video
     */
    public Uri videoUri;

    /**
     * Header
     */
    public HeaderView headerView;

    /**
     * Video player
     */
    public VideoView videoView;
    /**
     * Play button
     */
    public ImageView playButton;
    /**
     * Alert
     */
    public FrameLayout alertLayout;
    /**
     * Timeline
     */
    public VideoTimelineView timelineView;

    /**
     * Transcode Future
     */
    public Future<Void> transcodeFuture;

    public final void init() {
        getWindow().getDecorView().setBackgroundColor(ContextCompat.getColor(this, R.color.trimvideo_background));

        setContentView(R.layout.activity_trimvideo);
        headerView = findViewById(R.id.headerview);
        videoView = findViewById(R.id.videoview);
        playButton = findViewById(R.id.play);
        alertLayout = findViewById(R.id.alert);
        timelineView = findViewById(R.id.videotimelineview);

        headerView.setListener(
            new HeaderView.HeaderListener() {
                @Override
                public void onFavorite() {
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onHelp() {
                }

                @Override
                public void onSave() {
                }

                @Override
                public void onUpload() {
                }

                @Override
                public void onFavoriteSave() {
                    // finish is overridden below, so this shows the discard confirmation rather
                    // than closing at once.
                    finish();
                }

                @Override
                public void onArrow() {
                }

                @Override
                public void onClose() {
                }

                @Override
                public void onTrimVideoNext() {

                    String outputPath = transcodePath;

                    showLoading();

                    // Earlier outputs are removed first, so the files found afterwards come only
                    // from this run.
                    AppUtils.ensureDirectoryAt(StoragePaths.baseUrl);
                    AppUtils.deletePath(outputPath);
                    AppUtils.deletePath(thumbPath);

                    try {
                        // Pass-through keeps the source's resolution; the frame rate, bit rate and
                        // codec targets are set below.
                        PassThroughResizer strategy = new PassThroughResizer();
                        MultiResizer strategies = new MultiResizer();
                        strategies.addResizer(strategy);

                        // This stream's descriptor backs the data source, and the stream goes to
                        // TrimProgressListener along with the transcode.
                        FileInputStream inputStream = VideoUtils.openStream(videoUri);

                        // Trimming applies only when a handle has moved inward from its bound;
                        // otherwise the whole file is read without TrimDataSource.
                        boolean trimmed = timelineView.startHandleX > timelineView.handleBounds.left ||
                                timelineView.endHandleX < timelineView.handleBounds.right;
                        // Timeline times are milliseconds and the library takes microseconds, e.g.
                        // 2,500 ms becomes 2,500,000.
                        DataSource dataSource = trimmed ?
                                new TrimDataSource(
                                        new FileDescriptorDataSource(inputStream.getFD()),
                                        timelineView.getStartTime() * 1000L,
                                        timelineView.getEndTime() * 1000L
                                        ) :
                                new FileDescriptorDataSource(inputStream.getFD());

                        // The rotation in the video format is set to the orientation the source
                        // reports when it is missing or different, so both agree before
                        // transcoding.
                        MediaFormat metaData = dataSource.getTrackFormat(TrackType.VIDEO);
                        if (metaData != null && (!metaData.containsKey(MediaFormat.KEY_ROTATION)
                                || metaData.getInteger(MediaFormat.KEY_ROTATION) != dataSource.getOrientation())) {
                            metaData.setInteger(MediaFormat.KEY_ROTATION, dataSource.getOrientation());
                        }

                        TranscoderOptions.Builder options = Transcoder.into(outputPath);
                        // One source serves both the video and the audio track.
                        options.addDataSource(TrackType.VIDEO, dataSource);
                        options.addDataSource(TrackType.AUDIO, dataSource);
                        DefaultVideoStrategy.Builder videoStrategy = new DefaultVideoStrategy.Builder(strategies);
                        // Output is H.264 at 30 fps and 2,000,000 bits per second, with a key
                        // frame every 3 seconds.
                        videoStrategy.frameRate(30);
                        videoStrategy.bitRate(2_000_000L);
                        videoStrategy.keyFrameInterval(3f);
                        videoStrategy.mimeType(MediaFormat.MIMETYPE_VIDEO_AVC);
                        options.setVideoTrackStrategy(videoStrategy.build());
                        // The audio keeps the library's default strategy.
                        options.setListener(new TrimProgressListener(TrimVideoActivity.this, inputStream));
                        // The transcode runs asynchronously; the Future is kept so onDestroy can
                        // cancel it, and progress and results go to the listener.
                        transcodeFuture = options.transcode();
                    } catch (Exception e) {
                        // Any failure, whatever its cause, ends loading and shows the free-space
                        // message.
                        Logger2.e(e);
                        hideLoading();
                        showMessage(getString(R.string.messagedialog_free_space_short));
                    }

                    // Duration in seconds, e.g. 45,300 ms gives 45.3; it is logged after the try,
                    // so also when the transcode failed to start.
                    double duration = (timelineView.getDuration()) * 0.001;
                    FirebaseAnalyticsHelper.logEvent(FirebaseAnalyticsHelper.FaCategory.VIDEO, FirebaseAnalyticsHelper.FaAction.VIDEO_NEXT, String.valueOf(duration), null);
                }
            }
        );
        AppUtils.setSafeClickListener(videoView, new ViewActionClickListener(this, 9));
        videoView.setListener(new VideoView.PlaybackListener() {
            @Override
            public void onPositionChanged(long position) {
               // Reaching the end handle pauses playback and shows the play button again.
               timelineView.setPlayPosition(position);
               if (position >= timelineView.getEndTime()) {
                    ExoPlayer player = videoView.player;
                    if (player != null) {
                        // Pause the player.
                        player.setPlayWhenReady(false);
                    }
                    playButton.setVisibility(View.VISIBLE);
               }
            }
        });
        timelineView.setListener(new VideoTimelineView.TimelineListener() {
            @Override
            public void onHandleChanged(long position) {
                // Moving a handle pauses the player, seeks it to the handle's position and
                // re-checks the span length.
                ExoPlayer player = videoView.player;
                if (player != null) {
                    // Pause the player.
                    player.setPlayWhenReady(false);
                }
                ExoPlayer seekPlayer = videoView.player;
                if (seekPlayer != null) {
                    // Seek to the handle position.
                    seekPlayer.seekTo(position);
                }
                playButton.setVisibility(View.VISIBLE);
                updateTrimState();
            }
        });

        Intent intent = getIntent();
        // The duration defaults to 0 when the extra is missing.
        videoUri = intent.getParcelableExtra("EXTRA_VIDEO_URI");
        long videoDuration = intent.getLongExtra("EXTRA_VIDEO_DURATION", 0);

        videoView.setHandler(handler);
        videoView.setUri(videoUri);
        // Registered as a lifecycle observer so it receives this activity's lifecycle events.
        getLifecycle().addObserver(videoView);

        timelineView.setExecutor(executor);
        timelineView.setHandler(handler);
        timelineView.setVideoUri(videoUri);
        timelineView.setVideoDuration(videoDuration);
        // Shortest allowed span: 1,000 ms for an image source, 3,000 ms for a video.
        timelineView.setMinTime(MediaUtils.isImage(videoUri) ? 1000 : 3000);

        // Fill the timeline with frame thumbnails loaded in the background.
        VideoTimelineThumbView thumbView = timelineView.thumbView;
        int totalWidth = VideoTimelineThumbView.timelineWidth;
        int itemWidth = VideoTimelineThumbView.thumbWidth;
        // Enough thumbnails to cover the width, rounding up: a 1,000 px timeline with 120 px
        // thumbnails needs 8.33, so 9.
        int count = (int) Math.ceil((float) totalWidth / itemWidth);
        for (int index = 0; index < count; index++) {
            ImageView view = new ImageView(thumbView.getContext());
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            thumbView.addView(view, itemWidth, VideoTimelineThumbView.thumbHeight);
            // Frame time at each thumbnail's left edge, e.g. 30,000 ms × 120 × 2 / 1,000 = 7,200
            // ms for the third 120 px thumbnail on a 1,000 px timeline.
            long time = thumbView.videoDuration * itemWidth * index / totalWidth;
            // One loading task per thumbnail runs on the timeline's executor.
            thumbView.executor.execute(new VideoThumbLoadTask(thumbView, time, view));
        }

        // The next button and the alert start out matching the span set from the extras.
        updateTrimState();
        showLoading();
    }

    public final void updateTrimState() {
        // Spans up to 60,999 ms pass: 60,999 enables the next button and hides the alert, while
        // 61,000 disables it and shows the alert.
        boolean valid = timelineView.getDuration() <= 60999L;
        headerView.setRightViewEnabled(valid);
        alertLayout.setVisibility(valid ? View.GONE : View.VISIBLE);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public final void finish() {
        // Every call to finish shows the discard dialog; only the discard choice really closes the
        // screen and logs the event.
        showConfirmDialog(
            R.string.messagedialog_video_discard,
            R.string.messagedialog_continue_edit,
            R.string.messagedialog_discard,
            new MessageDialogFragment.DialogCallback() {
            @Override
            public void onItemSelected(int i) {
            }
            @Override
            public void onCancelled(int which) {
            }
            @Override
            public void onPositive() {
            }
            @Override
            public void onNegative() {
                TrimVideoActivity.super.finish();
                FirebaseAnalyticsHelper.logEvent(
                        FirebaseAnalyticsHelper.FaCategory.VIDEO,
                        FirebaseAnalyticsHelper.FaAction.VIDEO_RECORD_DELETE, null, null);
            }

            @Override
            public void onDismissed() {
            }
        });
    }

    @Override
    public final void onDestroy() {
        // cancel(true) interrupts the transcode if it is still running when the screen goes away.
        if (transcodeFuture != null) {
            transcodeFuture.cancel(true);
        }
        super.onDestroy();
    }
}
