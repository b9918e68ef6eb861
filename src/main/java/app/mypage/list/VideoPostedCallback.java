/*
 * Takes the refreshed posted-videos list from PostedListUpdateListener's request and posts its
 * handling onto MyPageEventFragment's RecyclerView. Status codes are ignored.
 */
package app.mypage.list;

import api.callbacks.MovieApiClient;

import app.api.model.BaseResponse;
import app.api.model.VideoResponse2;

import tasks.UiTaskRunnable;

public final class VideoPostedCallback implements MovieApiClient.VideoCallback<VideoResponse2> {
    public final MyPageEventFragment host;

    public VideoPostedCallback(MyPageEventFragment aOwner) {
        host = aOwner;
    }

    @Override
    public final void onSuccess(final BaseResponse aResponse) {
        // The cast to VideoResponse2 happens on the callback thread, before posting.
        host.recyclerView.post(new UiTaskRunnable(3, this, (VideoResponse2) aResponse));
    }

    @Override
    public final void onStatusCode(int aStatusCode) {
    }

    @Override
    public final void onError(BaseResponse aError) {
        // Errors are posted as well, so the log line is written on the UI thread.
        host.recyclerView.post(new ReportErrorTask(aError, 5));
    }
}
