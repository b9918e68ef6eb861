/*
 * Positive-button handler for the block-user confirmation: it sends a block request for the
 * video's poster and then closes the whole screen. The member id comes from the static
 * SpamDialogFragment.videoData, which must hold a Video with memberInfo before the button is
 * pressed. Response and error both route to a UserBlockCallback, which only logs, so finishing the
 * activity right after enqueueing cuts off no result handling.
 */
package app.video.ui;

import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import api.callbacks.ErrorRouter;
import api.callbacks.ResponseRouter;

import app.api.model.Video;
import app.util2.JsonUtils;

import java.util.HashMap;

import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.common.AppPreferences;
import jp.co.bralavel.app.pinnar.common.VolleyRequests;

public final class UserBlockConfirmListener implements DialogInterface.OnClickListener {
    public final VideoSpamSheet.SpamDialogFragment owner;

    public UserBlockConfirmListener(VideoSpamSheet.SpamDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Video videoData = VideoSpamSheet.SpamDialogFragment.videoData;

        // Checked first because the method ends by finishing this activity; a detached fragment
        // sends no request.
        if (owner.getActivity() == null) return;
        String userId = VideoSpamSheet.SpamDialogFragment.videoData.memberInfo.memberId;

        UserBlockCallback callback = new UserBlockCallback();
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", AppPreferences.getApiAuthorization());
        String params = JsonUtils.buildParams("lang", App.language, "memberId", userId);
        ResponseRouter responseListener = new ResponseRouter(callback, 1);
        ErrorRouter errorListener = new ErrorRouter(callback, 1);
        // the request method depends on whether a body is present
        VolleyRequests.ApiRequest request = new VolleyRequests.ApiRequest(!TextUtils.isEmpty(params) ? 1 : 0,
                "https://api.service.example/api/user_block_regist", params, responseListener, errorListener);
        headers.put("X-Api-Key", "YOUR_API_KEY");
        request.tag = "BLOCK_USER";
        request.headers = headers;
        request.params = null;
        VolleyRequests.enqueue(request);
        // Popping with a null name and INCLUSIVE clears every entry on the parent back stack
        // before the activity itself is finished.
        owner.getParentFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        owner.getActivity().finish();
    }
}
