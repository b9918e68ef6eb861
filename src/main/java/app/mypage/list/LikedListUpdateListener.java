/*
 * A ResultCallback that refreshes MyPageEventFragment's liked-videos list after MyPageActivity
 * answers. LikedCallback handles the reply.
 */
package app.mypage.list;

import api.callbacks.MovieApiClient;

import app.api.model.MemberProfile;

import jp.co.bralavel.app.pinnar.mypage.MyPageActivity;

public final class LikedListUpdateListener implements MyPageActivity.ResultCallback {
    public final MyPageEventFragment host;
    public final MemberProfile liked;
    public final int page;

    public LikedListUpdateListener(MyPageEventFragment aHost, MemberProfile aLiked, int aPage) {
        host = aHost;
        liked = aLiked;
        page = aPage;
    }

    @Override
    public final void onResult(Object bundle) {
        final MyPageEventFragment host2 = host;
        LikedCallback callback = new LikedCallback(host2);
        // Here the start is 0 and the page field is passed as the count, so one request reloads
        // everything up to it. For example, a value of 24 asks for 24 videos from the start.
        MovieApiClient.fetchLikedVideos("VIDEO_LIKED_LIST_UPDATE", liked, 0, page, callback);
    }
}
