/*
 * This connects a liked-videos request to MyPageEventFragment: a VideoSet result replaces the
 * fragment's liked list. An error is only logged, and status codes are ignored, so the list keeps
 * its earlier state.
 */
package app.mypage.list;

import api.callbacks.MovieApiClient;

import app.api.model.BaseResponse;
import app.api.model.VideoSet;

import logging.Logger2;

/**
 * Receives the first page of the liked videos and shows it on the UI thread.
 */
public final class ResponseDispatch implements MovieApiClient.VideoCallback<VideoSet> {
    public final MyPageEventFragment host;

    public ResponseDispatch(MyPageEventFragment aHost) {
        host = aHost;
    }

    @Override
    public final void onSuccess(final BaseResponse aResult) {
        final VideoSet result = (VideoSet) aResult;
        // The hand-over goes through View.post, so showLiked changes the list and adapter on the
        // UI thread whatever thread calls onSuccess.
        host.recyclerView.post(() -> host.showLiked(result.videos));
    }

    @Override
    public final void onStatusCode(int aCode) {
    }

    @Override
    public final void onError(BaseResponse aError) {
        Logger2.log(aError.message);
    }
}
