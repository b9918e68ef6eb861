/*
 * Handles the reply to the like request sent by VideoDetailFragment.toggleLike. On success it
 * hides the loading indicator, marks the video liked, switches the button to the on icon and
 * raises the shown count by one, so 12 becomes 13. On error it only hides the indicator, so the
 * like state and the count stay as they were.
 */
package app.movie.ui;

import api.callbacks.MovieApiClient;

import app.api.model.BaseResponse;
import app.api.model.LikeResponse;

import jp.co.bralavel.app.pinnar.PinnarBaseActivity;
import jp.co.bralavel.app.pinnar.R;

public final class LikeApiCallback implements MovieApiClient.VideoCallback<LikeResponse> {
    public final VideoDetailFragment fragment;

    public LikeApiCallback(VideoDetailFragment videoDetailFragment) {
        fragment = videoDetailFragment;
    }

    @Override
    public void onStatusCode(int code) {

    }

    @Override
    public void onSuccess(BaseResponse response) {
        VideoDetailFragment fragment1 = fragment;
        PinnarBaseActivity movieActivity = fragment1.getMovieActivity();
        if (movieActivity != null) {
            movieActivity.hideLoading();
        }
        fragment1.video.isLike = true;
        fragment1.binding.likeButton.setImageResource(R.drawable.ic_good_on);
        fragment1.video.likeCount++;
        fragment1.binding.favCountText.setText(String.valueOf(fragment1.video.likeCount));
    }

    @Override
    public void onError(BaseResponse response) {
        PinnarBaseActivity movieActivity = fragment.getMovieActivity();
        if (movieActivity != null) {
            movieActivity.hideLoading();
        }
    }
}
