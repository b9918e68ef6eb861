/*
 * Polls the VideoView's playback position once per animation frame while the player is set to
 * play, sends it to the view's listener and reposts itself on the view's handler. It stops the
 * first time there is no player or play-when-ready is off.
 */
package jp.co.bralavel.app.pinnar.common.view;

import android.animation.ValueAnimator;

import com.google.android.exoplayer2.ExoPlayer;

public final class VideoProgressRunnable implements Runnable {

    public final VideoView view;

    public VideoProgressRunnable(VideoView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        ExoPlayer player = view.player;
        boolean playing;
        if (player != null) {
            playing = player.getPlayWhenReady();
        } else {
            playing = false;
        }
        // Progress is only reported while the player is playing.
        if (!playing) {
            return;
        }
        view.listener.onPositionChanged(view.getCurrentPosition());
        // ValueAnimator's frame delay sets the polling interval.
        view.handler.postDelayed(this, ValueAnimator.getFrameDelay());
    }
}
