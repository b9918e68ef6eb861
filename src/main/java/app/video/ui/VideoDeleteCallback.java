/*
 * Shows a centered long toast once a video-delete request ends: a success message from onSuccess
 * and a failure message from onError, while status codes are ignored.
 */
package app.video.ui;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import api.callbacks.MovieApiClient;

import app.api.model.BaseResponse;
import app.api.model.VideoDeleteResult;

import java.lang.ref.WeakReference;

import jp.co.bralavel.app.pinnar.R;

public final class VideoDeleteCallback implements MovieApiClient.VideoCallback<VideoDeleteResult> {

    @Override
    public void onSuccess(BaseResponse response) {
        // The context comes from a static weak reference on DeleteDialogFragment, so the callback
        // needs no link to the dialog; when that reference was never set or its context has been
        // collected, no toast appears.
        WeakReference<Context> cr = VideoDetailSheet.DeleteDialogFragment.contextRef;
        Context context = null;
        if (cr != null) {
            Context c = cr.get();
            context = c;
        }
        if (context != null) {
            Toast toast = Toast.makeText(context, R.string.videodelete_success_message, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0 , 0);
            toast.show();
        }
    }

    @Override
    public void onStatusCode(int statusCode) {

    }

    @Override
    public void onError(BaseResponse requestError) {

        // Same lookup as in onSuccess: no context, no toast.
        WeakReference<Context> cr = VideoDetailSheet.DeleteDialogFragment.contextRef;
        Context context = null;
        if (cr != null) {
            Context c = cr.get();
            context = c;
        }
        if (context == null) return;
        Toast toast = Toast.makeText(context, R.string.videodelete_unsuccessful_message, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0 , 0);
        toast.show();
    }
}
