/*
 * On a report tap, stops playback and opens the report sheet for the fragment's current video.
 */
package app.movie.ui;

import android.os.Bundle;
import android.view.View;

import app.api.model.Video;

import app.video.ui.VideoSpamSheet;

import jp.co.bralavel.app.pinnar.movie.MovieMainActivity;

public final class ReportClickListener implements View.OnClickListener {

    public final VideoDetailFragment fragment;
    public final MovieMainActivity activity;

    public ReportClickListener(VideoDetailFragment fragment, MovieMainActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The video is stopped first so it does not keep playing behind the sheet.
        fragment.stopVideo();
        Video videoData = fragment.video;
        VideoSpamSheet sheet = new VideoSpamSheet();
        Bundle args = new Bundle();
        // The video is passed as a Serializable under "VideoData", the same key
        // VideoReportFragment reads in onCreate.
        args.putSerializable("VideoData", videoData);
        sheet.setArguments(args);
        // The tag "REPORT_VIDEO" identifies the sheet in the activity's fragment manager.
        sheet.show(activity.getSupportFragmentManager(), "REPORT_VIDEO");
    }

}
