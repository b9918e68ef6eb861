/*
 * When playback ends, calls start on the holder's VideoView again so the clip replays.
 */
package app.video;

import android.media.MediaPlayer;

public final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {

    public final VideoListAdapter.VideoViewHolder holder;

    public VideoCompletionListener(final VideoListAdapter.VideoViewHolder holder) {
        this.holder = holder;
    }


    @Override
    public void onCompletion(MediaPlayer mp) {
        holder.videoView.start();
    }
}
