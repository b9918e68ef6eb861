/*
 * Receives the user-detail reply requested by VideoDetailApiCallback and binds the fragment's dots
 * button through bindFacilityClick. On success it passes the member's id; on error it passes an
 * empty id, which binds ReportClickListener instead of ReportOrEditClickListener.
 */
package app.movie.ui;

import app.api.model.BaseResponse;
import app.api.model.MemberResponse;

import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;

public final class FavoriteApiCallback implements PinnarApiHelper.ApiCallback {
    public final VideoDetailFragment fragment;

    public FavoriteApiCallback(VideoDetailFragment videoDetailFragment) {
        fragment = videoDetailFragment;
    }

    @Override
    public void onError(BaseResponse response) {
        VideoDetailFragment.bindFacilityClick(fragment, "");
    }

    @Override
    public void onSuccess(Object obj) {
        String memberId = ((MemberResponse) obj).memberInfo.memberId;
        VideoDetailFragment videoDetailFragment = fragment;
        VideoDetailFragment.bindFacilityClick(videoDetailFragment, memberId);
    }
}
