package jp.co.bralavel.app.pinnar.common.view;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

import j5.i1_2;

public final class VideoSurfaceListener
        implements TextureView.SurfaceTextureListener {

    public final VideoView view;

    public VideoSurfaceListener(VideoView view) {
        this.view = view;
    }

    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        i1_2 player = view.player;
        if (player != null) {
            player.p(view.textureView);
        }
    }

    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false leaves releasing the surface texture to the caller instead of the
        // framework.
        return false;
    }

    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
