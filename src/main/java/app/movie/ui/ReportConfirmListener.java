/*
 * Sends the report when the user confirms the dialog. It reads the video and reason from
 * ReportDialogFragment's static fields and builds a form-encoded POST with the stored
 * authorization header. Success and error both go to a ReportResultHandler, which shows a toast.
 * The back stack is popped straight after, without waiting for the response.
 */
package app.movie.ui;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentManager;

import api.callbacks.ErrorRouterK;
import api.callbacks.VideoResponseListener;

import app.api.model.Video;

import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.common.AppPreferences;
import jp.co.bralavel.app.pinnar.common.VolleyRequests;

public final class ReportConfirmListener implements DialogInterface.OnClickListener {

    public final VideoReportFragment.ReportDialogFragment dialogFragment;

    public ReportConfirmListener(VideoReportFragment.ReportDialogFragment dialogFragment) {
        this.dialogFragment = dialogFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Precondition: the static videoData must be set before the dialog is clicked, because its
        // videoId is read without a check.
        Video videoDataToSend = VideoReportFragment.ReportDialogFragment.videoData;
        String reasonToSend = VideoReportFragment.ReportDialogFragment.reason;
        ReportResultHandler reportResultHandler = new ReportResultHandler();
        VolleyRequests.PostRequest.PostRequestBuilder postrequestbuilder = new VolleyRequests.PostRequest.PostRequestBuilder();
        postrequestbuilder.tag = "VIDEO_REPORT";
        postrequestbuilder.url = "https://api.service.example/api/report_regist";
        postrequestbuilder.headers.put("Authorization", AppPreferences.getApiAuthorization());
        // The arguments alternate key and value: lang, videoId and reason.
        postrequestbuilder.formEncode("lang", App.language, "videoId",videoDataToSend.videoId,"reason", reasonToSend);

        // The same handler instance receives both outcomes, so the success path and the error path
        // share one place for showing results.
        postrequestbuilder.successListener = new VideoResponseListener(reportResultHandler,1);
        postrequestbuilder.errorListener = new ErrorRouterK(reportResultHandler,1);
        // Build the request
        postrequestbuilder.build();
        // Popping here closes the report screen at once. The outcome arrives later through the
        // handler, which gets its context from the weak reference and so does not need a live
        // screen.
        FragmentManager fragmentManager = dialogFragment.getParentFragmentManager();
        fragmentManager.popBackStack();
    }
}
