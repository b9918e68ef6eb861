/*
 * Receives the user detail for the settings screen. On success it stores memberInfo in userInfo,
 * shows its name and avatar URL, and hides loading. On error it logs the message and hides
 * loading.
 */
package jp.co.bralavel.app.pinnar.menu;

import app.api.model.BaseResponse;
import app.api.model.MemberResponse;

import logging.Logger2;

import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;

public final class UserDetailCallback implements PinnarApiHelper.ApiCallback {
    public final SettingActivity activity;

    public UserDetailCallback(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {

        // ユーザ情報の復元
        MemberResponse res = (MemberResponse) result;
        activity.userInfo = res.memberInfo;

        // The name and avatar are read from the stored userInfo, so memberInfo must be present in
        // the response.
        activity.nameText.setText(activity.userInfo.memberName);
        activity.avatarView.setImageURI(activity.userInfo.imageUrl);

        activity.hideLoading();
    }

    @Override
    public void onError(BaseResponse error) {
        Logger2.log(error.message);
        activity.hideLoading();
    }
}
