/*
 * Handles the block-delete response for one member. On success it removes that member from the
 * settings screen's blockedUsers, calls loadBlockedUsers and shows a centred short toast. Errors
 * are only logged, and status codes are ignored.
 */
package jp.co.bralavel.app.pinnar.menu;

import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import api.callbacks.MovieApiClient;

import app.api.model.BaseResponse;
import app.api.model.MemberSummary;
import app.api.model.SimpleResultE;

import jp.co.bralavel.app.pinnar.R;

public final class UserBlockDeleteCallback implements MovieApiClient.VideoCallback<SimpleResultE> {
    public final SettingActivity activity;
    public final MemberSummary blockedUser;

    public UserBlockDeleteCallback(SettingActivity activity, MemberSummary blockedUser) {
        this.activity = activity;
        this.blockedUser = blockedUser;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        SimpleResultE videoRes = (SimpleResultE) response;
        Log.i("UserBlockDelete ", "deleted");
        // List.remove uses equals, so this only removes something if the list holds this object or
        // one equal to it.
        activity.blockedUsers.remove(blockedUser);
        // Reloading after the removal either hides the block section, when the list is now empty,
        // or requests the first page again.
        activity.loadBlockedUsers();

        // ブロック解除のTOAST
        Toast toast = Toast.makeText(activity, R.string.videoblock_unlock_success_message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    public void onError(BaseResponse response) {
        Log.i("UserBlockDelete ", "error");
    }

    @Override
    public void onStatusCode(int statusCode) {

    }
}
