/*
 * Handles the avatar upload response. On success it starts a new user detail fetch, so the name
 * and avatar are reloaded from the server. On error it only hides loading.
 */
package jp.co.bralavel.app.pinnar.menu;

import app.api.model.BaseResponse;
import app.api.model.SimpleResultF;

import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;

public final class UserUpdateCallback implements PinnarApiHelper.ApiCallback {
    public final SettingActivity activity;

    public UserUpdateCallback(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        // 更新
        SimpleResultF res = (SimpleResultF) result;

        activity.showLoading();
        PinnarApiHelper.fetchUserDetail("USER_DETAIL", new UserDetailCallback(activity));

        activity.hideLoading();
    }

    @Override
    public void onError(BaseResponse error) {
        // error can be null, as when SettingActivity finds no usable image path. It is not read
        // here.
        activity.hideLoading();
    }
}
