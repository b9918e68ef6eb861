/*
 * A ResultCallback that, once MyPageActivity has fetched the user, requests a page of the videos
 * the given member liked, for MyPageEventFragment.
 */
package app.mypage.list;

import api.callbacks.MovieApiClient;

import app.api.model.MemberProfile;

import jp.co.bralavel.app.pinnar.mypage.MyPageActivity;

public final class LikedListListener implements MyPageActivity.ResultCallback {
    public final MyPageEventFragment host;
    public final MemberProfile liked;
    public final int page;

    public LikedListListener(MyPageEventFragment aHost, MemberProfile aLiked, int aPage) {
        host = aHost;
        liked = aLiked;
        page = aPage;
    }

    @Override
    public final void onResult(Object bundle) {
        final MyPageEventFragment host2 = host;
        ResponseDispatch dispatch = new ResponseDispatch(host2);
        // Requests 21 videos starting at page under the base liked-list tag; the reply goes to
        // ResponseDispatch for the host.
        MovieApiClient.fetchLikedVideos("VIDEO_LIKED_LIST", liked, page, 21, dispatch);
    }
}
