/*
 * Turns the outcome of the report request into a long toast in the centre of the screen, with
 * either a success message or a failure message. The context comes from the weak reference in
 * ReportDialogFragment, so if it was never set or has been collected, the result is dropped
 * without notice. Status codes are ignored.
 */
package app.movie.ui;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import api.callbacks.MovieApiClient;

import app.api.model.BaseResponse;
import app.api.model.TimeResult;

import jp.co.bralavel.app.pinnar.R;

public final class ReportResultHandler implements MovieApiClient.VideoCallback<TimeResult> {

    @Override public void onStatusCode(int code) {}

    @Override
    public void onSuccess(BaseResponse baseResponse) {
        TimeResult timeResult = (TimeResult) baseResponse;
        Context context = null;
        // Both the reference and its target can be null; either case leaves context null, and no
        // toast is shown.
        if (VideoReportFragment.ReportDialogFragment.contextRef != null) {
            context = VideoReportFragment.ReportDialogFragment.contextRef.get();
        }
        if (context != null) {
            Toast toast = Toast.makeText(context, R.string.videoreport_success_message,
                    Toast.LENGTH_LONG);
            // Gravity.CENTER with zero offsets places the toast in the middle of the screen.
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    @Override
    public void onError(BaseResponse errorResponse) {
        Context context = null;
        if (VideoReportFragment.ReportDialogFragment.contextRef != null) {
            context = VideoReportFragment.ReportDialogFragment.contextRef.get();
        }
        // The error path returns early, matching the success path's guard, so a missing context
        // never reaches makeText.
        if (context == null) {
            return;
        }
        Toast toast = Toast.makeText(context, R.string.videoreport_unsuccessful_message,
                Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

}
