package jp.co.bralavel.app.pinnar.common.view;

import android.animation.ValueAnimator;

import j5.i1_2;

import jp.co.bralavel.app.pinnar.movie.TrimVideoActivity$PlaybackListener;

/**
 * Reports playback progress once per animation frame and reposts itself only while the player is
 * playing.
 */
public final class VideoProgressRunnable implements Runnable {

    public final VideoView view;

    public VideoProgressRunnable(VideoView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        i1_2 player = view.player;
        boolean playing;
        if (player != null) {
            // The player is refreshed before its playing flag is read.
            player.r();
            playing = player.d.z.l;
        } else {
            playing = false;
        }
        // Progress is only reported while the player is playing.
        if (!playing) {
            return;
        }
        ((TrimVideoActivity$PlaybackListener) view.listener).onProgress(VideoView.elapsed(view));
        // Reposting at the animator frame delay keeps progress updates in step with drawing, and
        // the chain stops on the first check that finds playback stopped.
        view.handler.postDelayed(this, ValueAnimator.getFrameDelay());
    }
}
