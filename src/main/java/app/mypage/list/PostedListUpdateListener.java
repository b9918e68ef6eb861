/*
 * A ResultCallback that refreshes MyPageEventFragment's posted-videos list once MyPageActivity
 * answers. VideoPostedCallback handles the reply.
 */
package app.mypage.list;

import api.callbacks.MovieApiClient;

import app.api.model.MemberProfile;

import jp.co.bralavel.app.pinnar.mypage.MyPageActivity;

public final class PostedListUpdateListener implements MyPageActivity.ResultCallback {
    public final MyPageEventFragment host;
    public final MemberProfile posted;
    public final int page;

    public PostedListUpdateListener(MyPageEventFragment aHost, MemberProfile aPosted, int aPage) {
        host = aHost;
        posted = aPosted;
        page = aPage;
    }

    @Override
    public final void onResult(Object bundle) {
        final MyPageEventFragment host2 = host;
        VideoPostedCallback callback = new VideoPostedCallback(host2);
        // As in the liked-list refresh, the start is 0 and page is the count, so a value of 24
        // requests the first 24 posted videos in one call.
        MovieApiClient.fetchMemberVideos("VIDEO_POSTED_LIST_UPDATE", posted, 0, page, callback);

    }
}
