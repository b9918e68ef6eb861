/*
 * Handed to a member request of MyPageActivity. On success the returned memberInfo fills the
 * activity's toolbar title and user image and replaces its user field. On error nothing changes.
 */
package callback;

import app.api.model.BaseResponse;
import app.api.model.MemberResponse;

import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;
import jp.co.bralavel.app.pinnar.mypage.MyPageActivity;

/**
 * Refreshes the cached member of MyPageActivity on resume: the header title and image and the
 * cached profile take the fresh values. A failed refresh keeps what the screen already shows.
 */
public final class UserRefreshCallback implements PinnarApiHelper.ApiCallback<MemberResponse> {
    public final MyPageActivity activity;

    public UserRefreshCallback(MyPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(MemberResponse result) {
        activity.binding.toolbarTitle.setText(result.memberInfo.memberName);
        activity.binding.userImage.setImageURI(result.memberInfo.imageUrl);
        // Stored after both views are set, so later reads of the activity's user get the fresh
        // member.
        activity.user = result.memberInfo;
    }

    @Override
    public final void onError(BaseResponse error) {
    }
}
