/*
 * Takes the refreshed liked-videos list for MyPageEventFragment and posts its handling onto the
 * fragment's RecyclerView. Status codes are ignored.
 */
package app.mypage.list;

import api.callbacks.MovieApiClient;

import app.api.model.BaseResponse;
import app.api.model.VideoSet;

import handlers.ResultHandlerTask;

public final class LikedCallback implements MovieApiClient.VideoCallback<VideoSet> {
    public final MyPageEventFragment host;

    public LikedCallback(MyPageEventFragment aHost) {
        host = aHost;
    }

    @Override
    public final void onSuccess(final BaseResponse aResponse) {
        // The response is cast to VideoSet before posting, so a different response type fails here
        // on the callback thread.
        host.recyclerView.post(new ResultHandlerTask(6, this, (VideoSet) aResponse));
    }

    @Override
    public final void onError(BaseResponse aError) {
        host.recyclerView.post(new ReportErrorTask(aError, 2));
    }

    @Override
    public final void onStatusCode(int aStatusCode) {
    }
}
