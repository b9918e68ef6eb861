/*
 * Callback for an extra page of liked videos. On success it moves to the UI thread by posting
 * DeferredListUpdate, with the page index, to the host's RecyclerView.
 */
package app.mypage.list;

import api.callbacks.MovieApiClient;

import app.api.model.BaseResponse;
import app.api.model.VideoSet;

import logging.Logger2;

public final class ListLoadCallback implements MovieApiClient.VideoCallback<VideoSet> {
    public final MyPageEventFragment host;
    public final int pageIndex;

    public ListLoadCallback(MyPageEventFragment aOwner, int aPageIndex) {
        host = aOwner;
        pageIndex = aPageIndex;
    }

    @Override
    public final void onSuccess(final BaseResponse aResult) {
        host.recyclerView.post(new DeferredListUpdate(ListLoadCallback.this, pageIndex, (VideoSet) aResult));
    }

    @Override
    public final void onStatusCode(int aCode) {
    }

    @Override
    public final void onError(BaseResponse aError) {
        // Failures are logged on the callback thread, and status codes are ignored.
        Logger2.log(aError.message);
    }
}
