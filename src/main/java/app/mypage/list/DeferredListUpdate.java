/*
 * Runs on the UI thread as the last step of loading an extra page of liked videos.
 * ListLoadCallback posts it, and it appends the received videos to MyPageEventFragment's liked
 * list and adapter.
 */
package app.mypage.list;

import app.api.model.VideoSet;

public final class DeferredListUpdate implements Runnable {
    public final ListLoadCallback owner;
    public final int page;
    public final VideoSet result;

    public DeferredListUpdate(ListLoadCallback aOwner, int aPage, VideoSet aQs) {
        owner = aOwner;
        page = aPage;
        result = aQs;
    }

    @Override
    public final void run() {
            MyPageEventFragment host = owner.host;
            // Nothing is added while the host's liked list is null.
            if (host.likedVideos != null) {
                // Only append when the requested page lies beyond what the adapter already shows
                if (page >= host.likedAdapter.getItemCount()) {
                    // Example: with 24 items shown, page 24 is appended and page 12 is dropped.
                    // Both the list and the adapter receive the same videos.
                    host.likedVideos.addAll(result.videos);
                    host.likedAdapter.addImages(result.videos);
                    host.likedAdapter.notifyDataSetChanged();
                }
            }
    }
}
