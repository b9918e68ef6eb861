/*
 * Connects the VideoView's ExoPlayer to its TextureView once the surface texture becomes
 * available; if there is no player yet, nothing is attached here. Returning false from
 * onSurfaceTextureDestroyed tells the TextureView not to release the SurfaceTexture itself. Size
 * changes and frame updates are ignored.
 */
package jp.co.bralavel.app.pinnar.common.view;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

import com.google.android.exoplayer2.ExoPlayer;

public final class VideoSurfaceListener
        implements TextureView.SurfaceTextureListener {

    public final VideoView view;

    public VideoSurfaceListener(VideoView view) {
        this.view = view;
    }

    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        ExoPlayer player = view.player;
        if (player != null) {
            player.setVideoTextureView(view.textureView);
        }
    }

    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return false;
    }

    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
