/*
 * Receives one further page of the indoor video grid from MovieApiClient and passes it to
 * IndoorVideoFragment.appendPage with the start index this callback was created with. That index
 * lets appendPage drop pages for a part of the grid already shown.
 */
package app.indoor.intro;

import api.callbacks.MovieApiClient;
import app.api.model.BaseResponse;
import app.api.model.VideoResponse2;

/**
 * Callback of a further page of the indoor video grid; position is the item index at which the
 * page starts. The page is appended on the recycler view's queue, so UI work runs on the main
 * thread.
 */
public final class VideoListCallback implements MovieApiClient.VideoCallback<VideoResponse2> {
    public final IndoorVideoFragment fragment;
    public final int position;

    public VideoListCallback(IndoorVideoFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public final void onSuccess(BaseResponse response) {
        // The cast is unchecked, so this callback must only be answered with a VideoResponse2.
        final VideoResponse2 videoResponse = (VideoResponse2) response;
        fragment.recyclerView.post(new Runnable() {
            @Override
            public void run() {
                fragment.appendPage(position, videoResponse.videos);
            }
        });
    }

    /**
     * A failed page is only logged; the grid keeps what it has and the next scroll asks again.
     */
    @Override
    public final void onError(BaseResponse error) {
        logging.Logger2.log(error.message);
    }

    @Override
    public final void onStatusCode(int statusCode) {
    }
}
