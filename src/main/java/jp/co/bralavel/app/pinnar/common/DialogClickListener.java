/*
 * Handles a dialog button press according to type. Type 0 only dismisses a DatePickerFragment. Any
 * other type sends a delete request for the video in DeleteDialogFragment.videoData and closes the
 * host activity with result 1. The fragment is cast by type, so a mismatched pair throws
 * ClassCastException.
 */
package jp.co.bralavel.app.pinnar.common;

import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.fragment.app.DialogFragment;

import api.callbacks.ErrorRouter;
import api.callbacks.ResponseRouter;

import com.android.volley.Request;

import java.util.HashMap;

import app.util2.JsonUtils;

import jp.co.bralavel.app.pinnar.App;

import app.api.model.Video;

import app.video.ui.VideoDeleteCallback;
import app.video.ui.VideoDetailSheet.DeleteDialogFragment;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int type;
    public final DialogFragment fragment;

    public DialogClickListener(final DialogFragment fragment, int type) {
        super();
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        switch (type) {
            case 0:
                final DatePickerFragment owner = (DatePickerFragment) fragment;
                owner.dismiss();
                break;
            default:
                final DeleteDialogFragment dialogFragment = (DeleteDialogFragment) this.fragment;
                final Video video = DeleteDialogFragment.videoData;
                final VideoDeleteCallback callback = new VideoDeleteCallback();
                // The map goes into headers2 by reference, so the X-Api-Key put after the request
                // is built still reaches getHeaders.
                HashMap headers = new HashMap();
                headers.put("Authorization", AppPreferences.getApiAuthorization());
                String body = JsonUtils.buildJson("lang", App.language, "videoId", video.videoId);
                // The method is POST unless buildJson gives an empty body; the request constructor
                // rewrites the URL onto the backend base.
                VolleyRequests.JsonObjectRequest request = new VolleyRequests.PostRequest(!TextUtils.isEmpty(body) ? Request.Method.POST : Request.Method.GET, "https://api.service.example/api/user_video_delete", body, new ResponseRouter(callback, 1), new ErrorRouter(callback, 1));
                headers.put("X-Api-Key", "YOUR_API_KEY");
                // n serves as the tag when tag is unset, so cancelAll("DELETE_VIDEO") can cancel
                // this request.
                request.n = "DELETE_VIDEO";
                request.headers2 = headers;
                request.contentType2 = null;
                VolleyRequests.add(request);
                // The activity finishes right after queuing, without waiting for the server's
                // answer.
                if (dialogFragment.getActivity() != null) {
                    dialogFragment.getActivity().setResult(1, null);
                    dialogFragment.getActivity().finish();
                }
                break;
        }
    }
}
