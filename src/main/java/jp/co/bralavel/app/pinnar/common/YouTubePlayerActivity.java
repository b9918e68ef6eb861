/*
 * Plays one video in a player view that goes fullscreen in landscape and is padded in portrait.
 * launch passes the video id and map mode with a custom enter animation. init reads them, wires
 * the player and tints the status bar, and the orientation handlers switch between enterFullscreen
 * and exitFullscreen. The player view is registered as a lifecycle observer, so it follows the
 * activity's lifecycle.
 */
package jp.co.bralavel.app.pinnar.common;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.lifecycle.Lifecycle;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.YouTubePlayerUtils;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import app.listeners.ViewActionClickListener;
import app.util.AppUtils;

import jp.co.bralavel.app.pinnar.PinnarBaseActivity;
import jp.co.bralavel.app.pinnar.R;

public class YouTubePlayerActivity extends PinnarBaseActivity {
    public RelativeLayout contentLayout;
    public YouTubePlayerView playerView;
    public String videoId;

    public static void launch(PinnarBaseActivity parent, MapMode mapMode, String videoId) {
        parent.startActivity(new Intent(parent, YouTubePlayerActivity.class)
                .putExtra("EXTRA_MAPMODE", mapMode)
                .putExtra("EXTRA_VIDEO_ID", videoId)
        );
        // The exit half is 0, so the calling activity does not animate while this one slides in.
        parent.overridePendingTransition(R.anim.youtubeplayer_enter, 0);
    }

    @Override
    public final void finish() {
        super.finish();
        // Called after super.finish to replace the closing animation; the enter half is 0, so the
        // activity beneath shows without animation.
        overridePendingTransition(0, R.anim.youtubeplayer_exit);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Each time the window regains focus, for example after a dialog, the mode for the current
        // orientation is applied again; any orientation other than portrait or landscape changes
        // nothing.
        if (hasFocus) {
            int orientation = getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                exitFullscreen();
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                enterFullscreen();
            }
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Runs only when the activity handles the change itself instead of being recreated; it
        // makes the same choice as onWindowFocusChanged.
        int orientation = newConfig.orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            exitFullscreen();
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            enterFullscreen();
        }
    }

    public final void enterFullscreen() {
        final View decorView = getWindow().getDecorView();
        // Immersive sticky hides the status and navigation bars, which a swipe shows only briefly;
        // the layout flags let the content draw where the bars were.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        contentLayout.setPadding(0, 0, 0, 0);
        playerView.matchParent();
    }

    public final void exitFullscreen() {
        final View decorView = getWindow().getDecorView();
        // Zero clears every flag set by enterFullscreen, so both bars come back.
        decorView.setSystemUiVisibility(DEFAULT_TRANSITION_FLAGS);
        final int padding = getResources().getDimensionPixelSize(R.dimen.youtubeplayer_padding);
        contentLayout.setPadding(padding, padding, padding, padding);
        playerView.wrapContent();
    }

    public final void init() {
        setContentView(R.layout.activity_youtubeplayer);
        contentLayout = findViewById(R.id.content);
        playerView = findViewById(R.id.youtubeplayerview);
        AppUtils.setSafeClickListener(contentLayout, new ViewActionClickListener(this, 1));
        playerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
            @Override
            public void onReady(final YouTubePlayer youtubePlayer) {
                final Lifecycle lifecycle = YouTubePlayerActivity.this.getLifecycle();
                // videoId is read when the player becomes ready, not when the listener is added;
                // the player loads the video while the lifecycle is resumed and only cues it
                // otherwise, starting at 0 seconds.
                YouTubePlayerUtils.loadOrCueVideo(youtubePlayer, lifecycle, videoId, 0.0F);
            }
        });
        final Intent intent = getIntent();
        final MapMode mapMode = (MapMode) intent.getSerializableExtra("EXTRA_MAPMODE");
        videoId = intent.getStringExtra("EXTRA_VIDEO_ID");
        // The background color is composited over the mode's status bar color, so a translucent
        // background tints it; a missing map mode falls back to OUTDOOR.
        setStatusBarColor2(ColorUtils.compositeColors(ContextCompat.getColor(this, R.color.youtubeplayer_background), (mapMode == null ? MapMode.OUTDOOR : mapMode).getStatusBarColor()));
        getLifecycle().addObserver(playerView);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Set as the system UI visibility in portrait; zero means no flags.
     */
    public static final int DEFAULT_TRANSITION_FLAGS = 0;
}
