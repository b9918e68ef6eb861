/*
 * Applies the full video detail requested when VideoDetailFragment builds its view. A non-null
 * video replaces the fragment's copy, refreshes the like count and like icon, and hides the
 * loading indicator; a null video leaves everything unchanged. It also decides how the dots button
 * is bound: with an auth token, through a user-detail request answered by FavoriteApiCallback;
 * without one, straight away with an empty member id.
 */
package app.movie.ui;

import api.callbacks.MovieApiClient;

import app.api.model.BaseResponse;
import app.api.model.Video;
import app.api.model.VideoResponse;

import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;
import jp.co.bralavel.app.pinnar.movie.MovieMainActivity;

public final class VideoDetailApiCallback implements MovieApiClient.VideoCallback<VideoResponse> {
    public final VideoDetailFragment fragment;
    public final MovieMainActivity activity;

    public VideoDetailApiCallback(VideoDetailFragment videoDetailFragment, MovieMainActivity activity) {
        fragment = videoDetailFragment;
        this.activity = activity;
    }

    @Override
    public void onStatusCode(int code) {
    }

    @Override
    public void onSuccess(BaseResponse response) {
        Video video = ((VideoResponse) response).video;
        if (video != null) {
            VideoDetailFragment videoDetailFragment = fragment;
            videoDetailFragment.video = video;

            if (PinnarApiHelper.hasAuthToken()) {
                // When the fragment has no activity, neither the user-detail request nor any
                // binding of the dots button happens.
                if (videoDetailFragment.getMovieActivity() != null) {
                    PinnarApiHelper.fetchUserDetail("USER_DETAIL", new FavoriteApiCallback(videoDetailFragment));
                }
            } else {
                VideoDetailFragment.bindFacilityClick(videoDetailFragment, "");
            }
            videoDetailFragment.binding.favCountText.setText(String.valueOf(videoDetailFragment.video.likeCount));
            if (videoDetailFragment.video != null) {
                if (videoDetailFragment.video.isLike) {
                    videoDetailFragment.binding.likeButton.setImageResource(R.drawable.ic_good_on);
                } else {
                    videoDetailFragment.binding.likeButton.setImageResource(R.drawable.ic_good_off);
                }
            }
            activity.hideLoading();
        }
    }

    @Override
    public void onError(BaseResponse response) {
        // On error, the only step is hiding the loading indicator that onCreateView showed.
        activity.hideLoading();

    }
}
