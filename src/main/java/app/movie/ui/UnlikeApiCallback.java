/*
 * Handles the reply to the unlike request sent by VideoDetailFragment.toggleLike. On success it
 * clears the like flag, hides the loading indicator, switches the button to the off icon and
 * lowers the shown count by one, so 13 becomes 12. On error it only hides the indicator, and the
 * video's state is left unchanged.
 */
package app.movie.ui;

import api.callbacks.MovieApiClient;

import app.api.model.BaseResponse;
import app.api.model.UnlikeResponse;

import jp.co.bralavel.app.pinnar.PinnarBaseActivity;
import jp.co.bralavel.app.pinnar.R;

public final class UnlikeApiCallback implements MovieApiClient.VideoCallback<UnlikeResponse> {
    public final VideoDetailFragment fragment;

    public UnlikeApiCallback(VideoDetailFragment videoDetailFragment) {
        fragment = videoDetailFragment;
    }

    @Override
    public void onStatusCode(int code) {

    }

    @Override
    public void onSuccess(BaseResponse response) {
        VideoDetailFragment fragment1 = fragment;
        fragment1.video.isLike = false;
        PinnarBaseActivity activity = fragment1.getMovieActivity();
        if (activity != null) {
            activity.hideLoading();
        }
        fragment1.binding.likeButton.setImageResource(R.drawable.ic_good_off);
        fragment1.video.likeCount--;
        fragment1.binding.favCountText.setText(String.valueOf(fragment1.video.likeCount));
    }

    @Override
    public void onError(BaseResponse response) {
        PinnarBaseActivity activity = fragment.getMovieActivity();
        if (activity != null) {
            activity.hideLoading();
        }
    }
}
