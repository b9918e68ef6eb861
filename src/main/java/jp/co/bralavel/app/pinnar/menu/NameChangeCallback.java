/*
 * Handles the result of a member-name change on NameChangeActivity. On success it shows the
 * activity's member name in the name field, stores the member in the result intent under
 * "EXTRA_MEMBERDATA" and hides loading. On error it hides loading and shows the error text.
 */
package jp.co.bralavel.app.pinnar.menu;

import app.api.model.BaseResponse;
import app.api.model.SimpleResultF;

import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;

public final class NameChangeCallback implements PinnarApiHelper.ApiCallback {
    public final NameChangeActivity activity;

    public NameChangeCallback(NameChangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {

        // 更新
        SimpleResultF res = (SimpleResultF) result;
        // The field is filled from activity.member, not from the response object.
        activity.nameField.setText(activity.member.memberName);

        // データ返却(更新)
        activity.resultIntent.putExtra("EXTRA_MEMBERDATA", activity.member);

        activity.hideLoading();
    }

    @Override
    public void onError(BaseResponse error) {
        activity.hideLoading();
        // The refusal follows the confirmation, unless its OK has closed the screen already.
        if (!activity.isFinishing()) {
            activity.showErrorMessage(error.getErrorMessage(activity));
        }
    }
}
