/*
 * Plays a video from a uri in a TextureView, tying an ExoPlayer's life to the lifecycle this view
 * observes. On resume a new player is built with a progressive media source, prepared and sought
 * back to any saved position; on pause or destroy release stores the position and frees the
 * player. One Player listener fits the video into the view with a texture transform whenever its
 * size changes; the other reports errors, preparation and ends to an optional PlaybackListener.
 * The uri is read only in onResume, so setUri must come before that call to take effect.
 */
package jp.co.bralavel.app.pinnar.common.view;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.video.VideoSize;

import jp.co.bralavel.app.pinnar.common.HandlerWrapper;

import logging.Logger2;

public class VideoView extends FrameLayout implements LifecycleObserver {
  /**
   * The texture is stretched to fill the view, so the matrix scales each axis back from the view's
   * size to the fitted size, keeping the video's aspect ratio and centering it.
   */
  public final Player.Listener videoSizeListener = new Player.Listener() {
    @Override
    public final void onVideoSizeChanged(final VideoSize videoSize) {
      final int width = videoSize.width;
      final int height = videoSize.height;
      final int rotationDegrees = videoSize.unappliedRotationDegrees;
      final VideoView v = VideoView.this;
      final int viewWidth = v.getWidth();
      final int viewHeight = v.getHeight();

      // 回転を考慮して、縦横比を保ったまま動画をビューに収める。
      final Matrix matrix = new Matrix();
      final float centerX = viewWidth / 2f;
      final float centerY = viewHeight / 2f;
      // For 90 or 270 the rotation is applied here around the center, and the video's width and
      // height swap roles in the fit.
      if (rotationDegrees == 90 || rotationDegrees == 270) {
        matrix.postRotate(rotationDegrees, centerX, centerY);
        final float scale = Math.min((float) viewWidth / height, (float) viewHeight / width);
        matrix.postScale(scale * height / viewHeight, scale * width / viewWidth,
            centerX, centerY);
      } else {
        // A 1920x1080 video in a 1080x1920 view gives scale min(0.5625, 1.78) = 0.5625, so x
        // scales by 1.0 and y by about 0.316, a full-width band about 607px tall.
        final float scale = Math.min((float) viewWidth / width, (float) viewHeight / height);
        matrix.postScale(scale * width / viewWidth, scale * height / viewHeight,
            centerX, centerY);
      }
      // The texture starts at 1x1 (see the constructor); here it is made to fill the view before
      // the transform is set.
      final ViewGroup.LayoutParams textureLayoutParams = v.textureView.getLayoutParams();
      textureLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
      textureLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
      v.textureView.requestLayout();
      v.textureView.setTransform(matrix);
    }
  };
  /**
   * Turns player events into PlaybackListener calls; each call is skipped when no listener is set.
   */
  public final Player.Listener playerEventListener = new Player.Listener() {
    @Override
    public final void onPlayerError(final PlaybackException error) {
      Logger2.e(error);
      if (listener != null) {
        listener.onError();
      }
    }

    @Override
    public final void onPositionDiscontinuity(final int reason) {
      // Only reason 1 (a seek) reports an end here; other reasons are ignored.
      if (listener != null && reason == Player.DISCONTINUITY_REASON_SEEK) {
        listener.onEnd(getCurrentPosition());
      }
    }

    @Override
    public final void onPlaybackStateChanged(final int playbackState) {
      // 3 and 4 are Player.STATE_READY and STATE_ENDED; the first of either marks the player
      // prepared and stores its duration, which getCurrentPosition uses as an upper bound.
      if (playbackState == 3 || playbackState == 4) {
        // prepared is reset by release, so each new player reports onPrepared once.
        if (!prepared) {
          prepared = true;

          final long duration = VideoView.this.player.getDuration();
          VideoView.this.duration = duration;

          if (listener != null) {
            listener.onPrepared(duration);
          }
        }

        if (playbackState == 4) {
          if (listener != null) {
            listener.onEnd(getCurrentPosition());
          }
        }
      }
    }
  };

  public TextureView textureView;
  public ExoPlayer player;
  public boolean prepared;
  public Uri uri;
  public PlaybackListener listener;
  public HandlerWrapper handler;
  public long duration;
  /**
   * Position in ms written by release and sought to by the next onResume; only positive values are
   * sought, so 0 starts from the beginning.
   */
  public long savedPosition;

  public VideoView(final Context context, final AttributeSet attrs) {
    super(context, attrs);
    textureView = new TextureView(getContext());
    // The texture starts at 1x1 pixels; the size listener later sets it to match the parent.
    addView(textureView, 1, 1);
    textureView.setSurfaceTextureListener(new VideoSurfaceListener(this));
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  private void onDestroy() {
    release();
  }

  /**
   * Pause and destroy both release; release returns at once when the player is already null, so a
   * destroy after a pause does nothing more.
   */
  @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
  private void onPause() {
    release();
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
  private void onResume() {
    // A new player is built on each resume, since release sets the field to null.
    player = new ExoPlayer.Builder(getContext()).setLoadControl(new DefaultLoadControl()).build();
    player.setVideoTextureView(textureView);
    final Context context = getContext();
    String packageName, versionName;
    packageName = context.getPackageName();
    try {
      versionName = context.getPackageManager().
          getPackageInfo(context.getPackageName(), 0).versionName;
    } catch (final PackageManager.NameNotFoundException ignored) {
      versionName = "?";
    }
    // Built from the package name, the app's version name (or ? when the package can't be found)
    // and the Android release, and sent on HTTP requests.
    final String userAgent =
        packageName + "/" + versionName + " (Linux;Android " + Build.VERSION.RELEASE +
            ") ExoPlayerLib/2.14.2";
    final DefaultDataSource.Factory dataSourceFactory = new DefaultDataSource.Factory(context,
        new DefaultHttpDataSource.Factory().setUserAgent(userAgent));
    // A null uri gives a media item without a playback location, which the source rejects.
    final MediaItem mediaItem = uri != null ? MediaItem.fromUri(uri) : MediaItem.EMPTY;
    final MediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory,
        new DefaultExtractorsFactory())
        .setDrmSessionManagerProvider(item -> DrmSessionManager.DRM_UNSUPPORTED)
        .setLoadErrorHandlingPolicy(new DefaultLoadErrorHandlingPolicy())
        .setContinueLoadingCheckIntervalBytes(1048576)
        .createMediaSource(mediaItem);
    // Listeners are added before prepare so the first state changes reach them.
    player.addListener(videoSizeListener);
    player.addListener(playerEventListener);

    // メディアソースを差し替える
    player.setMediaSource(mediaSource);

    // 再生準備
    player.prepare();
    // Seeking after prepare; savedPosition isn't cleared here, so each resume returns to the
    // position stored by the last release.
    if(savedPosition>0) {
      player.seekTo(savedPosition);
    }
    if (listener != null) {
      listener.onResumed();
    }
  }

  // プレーヤーを解放し、再開時のために再生位置を保存する。
  public final void release() {
    if (player == null) return;
    // Saved before the player is freed, because getCurrentPosition returns 0 once player is null.
    savedPosition=getCurrentPosition();
    player.removeListener(videoSizeListener);
    player.removeListener(playerEventListener);
    player.release();
    player = null;
    // Cleared so the next player reports onPrepared again.
    prepared = false;
  }

  public long getCurrentPosition() {
    // Clamped to duration, which is 0 until a player first reaches READY or ENDED, so earlier
    // calls give at most 0.
    return player == null ? 0 : Math.min(player.getCurrentPosition(), duration);
  }

  public void setHandler(final HandlerWrapper handler) {
    this.handler = handler;
  }

  public void setUri(final Uri uri) {
    this.uri = uri;
  }

  public void setListener(final PlaybackListener listener) {
    this.listener = listener;
  }

  /**
   * Told about the player's life; each screen takes only the calls it needs (the trim screen, for
   * one, only follows the position, reported once per frame by VideoProgressRunnable).
   */
  public interface PlaybackListener {
    default void onResumed() {
    }

    default void onPrepared(long duration) {
    }

    /**
     * Called with the clamped position both when playback ends and after a seek.
     */
    default void onEnd(long finishedPositionMs) {
    }

    default void onError() {
    }

    default void onPositionChanged(long position) {
    }
  }
}
