/*
 * A ResultCallback that drives infinite scroll in MyPageEventFragment. After MyPageActivity
 * answers, it fetches 12 more videos of whichever list is on screen.
 */
package app.mypage.list;

import api.callbacks.MovieApiClient;

import app.api.model.MemberProfile;

import jp.co.bralavel.app.pinnar.mypage.MyPageActivity;

public final class ListExtraListener implements MyPageActivity.ResultCallback {
    public final MyPageEventFragment host;
    public final MemberProfile liked;
    public final int page;

    public ListExtraListener(MyPageEventFragment aHost, MemberProfile aLiked, int aPage) {
        host = aHost;
        liked = aLiked;
        page = aPage;
    }

    @Override
    public final void onResult(Object bundle) {
        MyPageEventFragment host2 = host;
        // Load the next page of whichever list is currently shown
        if (host2.recyclerView.getAdapter() == host2.postedAdapter) {
            // Posted videos are handled by Spot, which receives the same page value.
            MovieApiClient.fetchMemberVideos("VIDEO_POSTED_LIST_EXTRA", liked, page, 12, new Spot(host2, page));
        } else if (host2.recyclerView.getAdapter() == host2.likedAdapter) {
            // Liked videos are handled by ListLoadCallback, whose DeferredListUpdate compares page
            // with the adapter's count. If the RecyclerView shows any other adapter, no request is
            // made.
            MovieApiClient.fetchLikedVideos("VIDEO_LIKED_LIST_EXTRA", liked, page, 12, new ListLoadCallback(host2, page));
        }
    }
}
