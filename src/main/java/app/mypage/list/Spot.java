/*
 * This carries the start position of a posted-videos page request through to its answer. With it,
 * MyPageEventFragment.appendPosted can tell a new page from one already shown.
 */
package app.mypage.list;

import api.callbacks.MovieApiClient;

import app.api.model.BaseResponse;
import app.api.model.VideoResponse2;

import logging.Logger2;

/**
 * Receives one further page of the member's posted videos and appends it on the UI thread,
 * together with the position it was requested from.
 */
public final class Spot implements MovieApiClient.VideoCallback<VideoResponse2> {
    public final MyPageEventFragment host;
    /**
     * appendPosted compares this with the adapter's item count to drop late or repeated answers.
     */
    public final int page;

    public Spot(MyPageEventFragment aHost, int aPage) {
        host = aHost;
        page = aPage;
    }

    @Override
    public final void onSuccess(final BaseResponse aResult) {
        final VideoResponse2 result = (VideoResponse2) aResult;
        // Posted to the recycler view so the append runs on the UI thread.
        host.recyclerView.post(() -> host.appendPosted(page, result.videos));
    }

    @Override
    public final void onStatusCode(int aCode) {
    }

    @Override
    public final void onError(BaseResponse aError) {
        // Failures are only logged; the list keeps what it shows.
        Logger2.log(aError.message);
    }
}
