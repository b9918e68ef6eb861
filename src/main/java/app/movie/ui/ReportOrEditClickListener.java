/*
 * Opens one of two sheets for the current video. The edit sheet opens when the uploaderId passed
 * in equals the video's member id; otherwise the report sheet opens. Playback is stopped first,
 * and both branches pass the video in a Bundle under "VideoData".
 */
package app.movie.ui;

import android.os.Bundle;
import android.view.View;

import app.api.model.Video;

import app.video.ui.VideoDetailSheet;
import app.video.ui.VideoSpamSheet;

import jp.co.bralavel.app.pinnar.movie.MovieMainActivity;

public final class ReportOrEditClickListener implements View.OnClickListener {

    public final VideoDetailFragment fragment;
    public final String uploaderId;
    public final MovieMainActivity activity;

    public ReportOrEditClickListener(VideoDetailFragment fragment, String uploaderId, MovieMainActivity activity) {
        this.fragment = fragment;
        this.uploaderId = uploaderId;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        fragment.stopVideo();
        String memberId = fragment.video.memberInfo.memberId;
        // uploaderId must be non-null, because equals is called on it. A null memberId simply
        // leads to the report branch.
        if (uploaderId.equals(memberId)) {
            Video videoData = fragment.video;
            VideoDetailSheet sheet = new VideoDetailSheet();
            Bundle args = new Bundle();
            args.putSerializable("VideoData", videoData);
            sheet.setArguments(args);
            // The tag "USER_POSTED_VIDEO" separates this sheet from the report sheet, which uses
            // "REPORT_VIDEO".
            sheet.show(activity.getSupportFragmentManager(), "USER_POSTED_VIDEO");
        } else {

            Video videoData = fragment.video;
            VideoSpamSheet sheet = new VideoSpamSheet();
            Bundle args = new Bundle();
            args.putSerializable("VideoData", videoData);
            sheet.setArguments(args);
            sheet.show(activity.getSupportFragmentManager(), "REPORT_VIDEO");
        }
    }

}
