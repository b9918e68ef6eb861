package jp.co.bralavel.app.pinnar.common.view;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Matrix;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.IllegalSeekPositionException;
import com.google.android.exoplayer2.source.TrackGroupArray;

import i6.e0_2;

import j5.c1_2;
import j5.f0_2;
import j5.i1_2;
import j5.j0_2;
import j5.j1_2;
import j5.k0_2;
import j5.k1_2;
import j5.o0_2;
import j5.p0_2;
import j5.w0;
import j5.x0_2;
import j5.y0_2;
import j5.z0_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import jp.co.bralavel.app.pinnar.common.HandlerWrapper;

import k5.s0;
import k5.t0_2;

/**
 * Full-area video view tied to a lifecycle owner: the player is built on resume, released on pause
 * or destroy, and the playback position carries across that cycle.
 */
public class VideoView extends FrameLayout implements LifecycleObserver {
  public final x6.h_2 videoSizeListener = new x6.h_2() {
    @Override
    public final void f() {
    }

    @Override
    public final void e0(final int width, final int height) {
    }

    @Override
    public final void g(final x6.q_2 videoSize) {
    }

    @Override
    public final void E(
        final int width, final int height, final int rotationDegrees) {
      // Fits the video into the view with its aspect ratio kept, taking the reported rotation into
      // account.
      final VideoView v = VideoView.this;
      final int viewWidth = v.getWidth();
      final int viewHeight = v.getHeight();

      // 回転を考慮して、縦横比を保ったまま動画をビューに収める。
      final Matrix matrix = new Matrix();
      final float centerX = viewWidth / 2f;
      final float centerY = viewHeight / 2f;
      // At 90 or 270 degrees the width and height swap, so the fit scale is computed against the
      // swapped sides.
      if (rotationDegrees == 90 || rotationDegrees == 270) {
        matrix.postRotate(rotationDegrees, centerX, centerY);
        // Example: a 1920x1080 video rotated 90 in a 1080x1920 view gives min(1080/1080,
        // 1920/1920) = 1.
        final float scale = Math.min((float) viewWidth / height, (float) viewHeight / width);
        // The scale is applied relative to the view size because the texture is stretched to
        // MATCH_PARENT, so each axis is first undone and then set to the fitted size.
        matrix.postScale(scale * height / viewHeight, scale * width / viewWidth,
            centerX, centerY);
      } else {
        final float scale = Math.min((float) viewWidth / width, (float) viewHeight / height);
        matrix.postScale(scale * width / viewWidth, scale * height / viewHeight,
            centerX, centerY);
      }
      // The texture is created at 1x1 in the constructor and only grows to fill the view once a
      // video size is known.
      final ViewGroup.LayoutParams textureLayoutParams = v.textureView.getLayoutParams();
      textureLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
      textureLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
      v.textureView.requestLayout();
      // The transform is set after the layout request so it applies to the full-size texture.
      v.textureView.setTransform(matrix);
    }
  };
  public final z0_2.b_2 playerEventListener = new z0_2.b_2() {
    @Override
    public final void y(final o0_2 mediaItem, final int reason) {
    }

    @Override
    public final void W(final p0_2 mediaMetadata) {
    }

    @Override
    public final void L(final y0_2 playbackParameters) {
    }

    @Override
    public final void c() {
    }

    @Override
    public final void i0(final boolean isLoading) {
    }

    @Override
    public final void x(final int playbackState, final boolean playWhenReady) {
    }

    @Override
    public final void X(final int playbackState, final boolean playWhenReady) {
    }

    @Override
    public final void b() {
    }

    @Override
    public final void Q() {
    }

    @Override
    public final void d() {
    }

    @Override
    public final void M(final int repeatMode) {
    }

    @Override
    public final void k(final int repeatMode) {
    }

    @Override
    public final void v(final boolean shuffleModeEnabled) {
    }

    @Override
    public final void w(final TrackGroupArray trackGroups,
        final u6.g_2 trackSelections) {
    }

    @Override
    public final void e() {
    }

    // Errors are logged first and then reported, so the listener learns of the failure even with
    // no other handling.
    @Override
    public final void u(final ExoPlaybackException error) {
      j3.c_2.e(error);
      if (listener != null) {
        listener.onError();
      }
    }

    @Override
    public final void m(final int reason) {
      // Only reason 1 reports an end here; other reasons are ignored.
      if (listener != null && reason == 1) {
        listener.onEnd(getCurrentPosition());
      }
    }

    @Override
    public final void K(final int reason,
        final z0_2.c_2 oldPosition, final z0_2.c_2 newPosition) {
    }

    @Override
    public final void p(final List cues) {
    }

    @Override
    public final void A(final int playbackState) {
      // States 3 and 4 are ExoPlayer's ready and ended; both may be the first time the duration is
      // known.
      if (playbackState == 3 || playbackState == 4) {
        // The duration is read and onPrepared fires only once per player; release() clears the
        // flag for the next player.
        if (!prepared) {
          prepared = true;

          final i1_2 player = VideoView.this.player;
          player.r();
          long duration;
          final f0_2 coreExoPlayer = player.d;
          // While an ad plays, the duration comes from the ad in the current period rather than
          // from the window.
          if (coreExoPlayer.a()) {
            final x0_2 playbackInfo = coreExoPlayer.z;
            final i6.n selectedPeriod = playbackInfo.b;
            final Object selectedPeriodUid = selectedPeriod.a;
            playbackInfo.a.g(selectedPeriodUid, coreExoPlayer.k);
            final long durationUs = coreExoPlayer.k.a(selectedPeriod.b, selectedPeriod.c);
            duration = j5.f_2.b(durationUs);
          } else {
            final k1_2 timeline = coreExoPlayer.z.a;
            // With an empty timeline the duration stays at the unset-time value, which
            // getCurrentPosition() then uses as its upper bound.
            if (timeline.p()) {
              duration = -9223372036854775807L;
            } else {
              final long durationUs = timeline
                  .m(coreExoPlayer.e(), coreExoPlayer.a).n;
              duration = j5.f_2.b(durationUs);
            }
          }
          VideoView.this.duration = duration;

          if (listener != null) {
            listener.onPrepared(duration);
          }
        }

        // Ended is reported after preparation, so onPrepared always comes before the first onEnd
        // from this path.
        if (playbackState == 4) {
          if (listener != null) {
            listener.onEnd(getCurrentPosition());
          }
        }
      }
    }
  };

  public TextureView textureView;
  public i1_2 player;
  public boolean prepared;
  public Uri uri;
  public PlaybackListener listener;
  public HandlerWrapper handler;
  public long duration;
  public long savedPosition;

  public VideoView(final Context context, final AttributeSet attrs) {
    super(context, attrs);
    textureView = new TextureView(getContext());
    // Starts at 1x1 so nothing shows until the first video-size callback resizes it.
    addView(textureView, 1, 1);
    textureView.setSurfaceTextureListener(new VideoSurfaceListener(this));
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  private void onDestroy() {
    release();
  }

  /**
   * Pausing releases the player completely; onResume builds a new one and seeks to the saved
   * position.
   */
  @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
  private void onPause() {
    release();
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
  private void onResume() {
    final j5.h_2 loadControl = new j5.h_2(new v6.i_2(), false);
    final i1_2.a_2 playerBuilder = new i1_2.a_2(getContext());
    // The builder may be used only once; each setting checks it is not yet built before the build
    // flag is set.
    w6.a_2.e(!playerBuilder.q);
    playerBuilder.f = loadControl;
    w6.a_2.e(!playerBuilder.q);
    playerBuilder.q = true;
    player = new i1_2(playerBuilder);
    player.p(textureView);
    final Context context = getContext();
    String packageName, versionName;
    packageName = context.getPackageName();
    try {
      versionName = context.getPackageManager().
          getPackageInfo(context.getPackageName(), 0).versionName;
    } catch (final PackageManager.NameNotFoundException ignored) {
      // The user agent still gets built when the package info cannot be read.
      versionName = "?";
    }
    final String userAgent =
        packageName + "/" + versionName + " (Linux;Android " + Build.VERSION.RELEASE +
            ") ExoPlayerLib/2.14.2";
    final v6.m_2 dataSourceFactory =
        new v6.m_2(context, userAgent);
    final p5.f_2 extractorsFactory =
        new p5.f_2();
    final i6.z_2 progressiveExtractorFactory =
        new i6.z_2(extractorsFactory, 0);
    final com.google.android.exoplayer2.upstream.a_2 loadErrorHandlingPolicy =
        new com.google.android.exoplayer2.upstream.a_2();
    final Uri uri = this.uri;
    final List streamKeys = Collections.emptyList();
    final List subtitles = Collections.emptyList();
    // A null uri leaves the media item without playback properties; the requireNonNull below then
    // fails.
    final o0_2.f_2 playbackProperties = uri != null
        ? new o0_2.f_2(uri, null, null, null, streamKeys, null, subtitles, null)
        : null;
    final o0_2 mediaItem = new o0_2("",
        new o0_2.c_2(0L, Long.MIN_VALUE, false, false,
            false),
        playbackProperties,
        new o0_2.e_2(-9223372036854775807L, -9223372036854775807L, -9223372036854775807L,
            -3.4028235E38f, -3.4028235E38f), p0_2.q);
    Objects.requireNonNull(mediaItem.b);
    final com.google.android.exoplayer2.drm.c_2 drmSessionManager =
        com.google.android.exoplayer2.drm.c_2.a;
    final i6.y_2 mediaSource = new i6.y_2(mediaItem, dataSourceFactory,
        progressiveExtractorFactory, drmSessionManager, loadErrorHandlingPolicy, 1048576);
    // Listeners are attached before the source is set so no size or state event from this player
    // is missed.
    player.f.add(videoSizeListener);
    player.d.i(playerEventListener);

    // メディアソースを差し替える
    player.r();
    final f0_2 corePlayer = player.d;
    final List mediaSources = Collections.singletonList(mediaSource);
    corePlayer.l();
    corePlayer.getCurrentPosition();
    corePlayer.s++;
    final ArrayList holders = corePlayer.l;
    // Existing sources are removed from the end back so indices stay valid while removing.
    if (!holders.isEmpty()) {
      final int size = holders.size();
      for (int i = size - 1; i >= 0; i--) {
        corePlayer.l.remove(i);
      }
      corePlayer.w = corePlayer.w.c(size);
    }
    final ArrayList sourceHolders = new ArrayList<>();
    for (int i = 0; i < mediaSources.size(); i++) {
      final i6.o_2 source = (i6.o_2) mediaSources.get(i);
      final w0.c_2 sourceHolder = new w0.c_2(source, corePlayer.m);
      sourceHolders.add(sourceHolder);
      holders.add(i, new f0_2.a_2(sourceHolder.a.n, sourceHolder.b));
    }
    corePlayer.w = corePlayer.w.f(sourceHolders.size());
    final c1_2 timeline = new c1_2(corePlayer.l, corePlayer.w);
    // Start index -1 is invalid for a non-empty timeline.
    if (!timeline.p() && -1 >= timeline.f) {
      throw new IllegalSeekPositionException();
    }
    final int startWindowIndex = timeline.a(false);
    final x0_2 maskedInfo = corePlayer.p(corePlayer.z, timeline,
        corePlayer.m(timeline, startWindowIndex, -9223372036854775807L));
    int maskedState = maskedInfo.e;
    // The masked state becomes buffering when the start window exists, ended when it is past the
    // timeline, and stays idle if already idle.
    if (startWindowIndex != -1 && maskedState != 1) {
      if (!timeline.p() && startWindowIndex < timeline.f) {
        maskedState = 2;
      } else {
        maskedState = 4;
      }
    }
    final x0_2 newPlaybackInfo = maskedInfo.f(maskedState);
    final long startPositionUs = j5.f_2.a(-9223372036854775807L);
    final e0_2 shuffleOrder = corePlayer.w;
    final j0_2 internalPlayer = corePlayer.h;
    final j0_2.a_2 setSourcesMessage =
        new j0_2.a_2(sourceHolders, shuffleOrder, startWindowIndex, startPositionUs);
    ((w6.z_2) internalPlayer.g).a(17, setSourcesMessage).a();
    corePlayer.r(newPlaybackInfo, 0, 1, false,
        !corePlayer.z.b.a.equals(newPlaybackInfo.b.a) && !corePlayer.z.a.p(), 4,
        corePlayer.k(newPlaybackInfo), -1);

    // 再生準備
    player.r();
    player.r();
    final boolean playWhenReady = player.d.z.l;
    final int playerCommand = player.m.e(2, playWhenReady);
    player.q(playerCommand, playWhenReady, playWhenReady && playerCommand != 1 ? 2 : 1);
    final f0_2 preparingPlayer = player.d;
    final x0_2 currentInfo = preparingPlayer.z;
    // Prepare is sent only from the idle state; an empty timeline goes straight to ended.
    if (currentInfo.e == 1) {
      final x0_2 clearedInfo = currentInfo.e(null);
      final x0_2 preparingInfo = clearedInfo.f(clearedInfo.a.p() ? 4 : 2);
      preparingPlayer.s++;
      final w6.z_2 playbackHandler = (w6.z_2) preparingPlayer.h.g;
      final w6.z_2.a_2 prepareMessage = w6.z_2.b();
      prepareMessage.a = playbackHandler.a.obtainMessage(0);
      prepareMessage.a();
      preparingPlayer.r(preparingInfo, 1, 1, false, false, 5, -9223372036854775807L, -1);
    }
    // Zero means start from the beginning, so no seek is made on the first resume.
    if(savedPosition>0) {
      player.m(player.e(), savedPosition);
    }
    // onResumed fires after preparation has been requested, not after the player is ready.
    if (listener != null) {
      listener.onResumed();
    }
  }

  // プレーヤーを解放し、再開時のために再生位置を保存する。
  public final void release() {
    // Safe to call twice; pause and destroy both release, and the second call returns here.
    if (player == null) return;
    // The position must be saved before the player is torn down, since getCurrentPosition()
    // returns 0 once player is null.
    savedPosition=getCurrentPosition();
    final i1_2 exoPlayer = player;
    exoPlayer.r();
    // Below API 21 the player holds its own AudioTrack, which is freed explicitly here.
    if (w6.d0_2.a < 21) {
      final AudioTrack audioTrack = exoPlayer.r;
      if (audioTrack != null) {
        audioTrack.release();
        exoPlayer.r = null;
      }
    }
    exoPlayer.l.a();
    final j1_2 streamVolumeManager = exoPlayer.n;
    final j1_2.b_2 volumeReceiver = streamVolumeManager.e;
    if (volumeReceiver != null) {
      // Unregistering can throw if the receiver is no longer registered; this is logged and
      // teardown carries on.
      try {
        streamVolumeManager.a.unregisterReceiver(volumeReceiver);
      } catch (final RuntimeException e) {
        w6.l_2.c("StreamVolumeManager", "Error unregistering stream volume receiver", e);
      }
      streamVolumeManager.e = null;
    }
    final j5.d_2 audioFocusManager = exoPlayer.m;
    audioFocusManager.c = null;
    audioFocusManager.a();
    final f0_2 corePlayer = exoPlayer.d;
    final String playerHash = Integer.toHexString(System.identityHashCode(corePlayer));
    final String deviceInfo = w6.d0_2.e;
    final String registeredModules;
    synchronized (k0_2.class) {
      registeredModules = k0_2.a;
    }
    Log.i("ExoPlayerImpl",
        "Release " + playerHash + " [ExoPlayerLib/2.14.2] [" + deviceInfo + "] ["
            + registeredModules + "]");
    if (!corePlayer.h.w()) {
      final w6.k_2 playerListeners = corePlayer.i;
      playerListeners.b(11, new j5.s_2());
      playerListeners.a();
    }
    corePlayer.i.c();
    ((w6.z_2) corePlayer.f).a.removeCallbacksAndMessages(null);
    final s0 analyticsCollector = corePlayer.o;
    if (analyticsCollector != null) {
      corePlayer.q.c(analyticsCollector);
    }
    // The playback info is reset to idle so any later read sees a stopped player.
    final x0_2 idleInfo = corePlayer.z.f(1);
    corePlayer.z = idleInfo;
    final x0_2 resetInfo = idleInfo.a(idleInfo.b);
    corePlayer.z = resetInfo;
    resetInfo.q = resetInfo.s;
    corePlayer.z.r = 0L;
    final s0 playerAnalytics = exoPlayer.k;
    final t0_2.a_2 eventTime = playerAnalytics.j0();
    playerAnalytics.d.put(1036, eventTime);
    final w6.k_2 analyticsListeners = playerAnalytics.e;
    final j5.v releasedEvent = new j5.v(eventTime, 1);
    final w6.z_2 analyticsHandler = (w6.z_2) analyticsListeners.b;
    final w6.z_2.a_2 releasedMessage = w6.z_2.b();
    releasedMessage.a = analyticsHandler.a.obtainMessage(1, 1036, 0, releasedEvent);
    releasedMessage.a();
    exoPlayer.l();
    final Surface surface = exoPlayer.t;
    if (surface != null) {
      surface.release();
      exoPlayer.t = null;
    }
    exoPlayer.A = Collections.emptyList();
    // Clearing these lets onResume build a fresh player and rerun the one-time preparation.
    player = null;
    prepared = false;
  }

  private long getCurrentPosition() {
    // Clamped to the duration so the position reported at the end never exceeds the length.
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

  public interface PlaybackListener {
    void onResumed();

    void onPrepared(long duration);

    void onEnd(long finishedPositionMs);

    void onError();
  }
}
