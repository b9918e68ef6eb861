/*
 * Once a row's video is prepared, mutes it, sets it to loop, and starts it unless the holder's
 * VideoView already reports that it is playing.
 */
package app.video;

import android.media.MediaPlayer;

public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

    public final VideoListAdapter.VideoViewHolder holder;

    public VideoPreparedListener(final VideoListAdapter.VideoViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onPrepared(final MediaPlayer mp) {
        // Play muted and in a loop
        mp.setVolume(0, 0);
        mp.setLooping(true);

        if (!holder.videoView.isPlaying()) {
            mp.start();
        }
    }


}
