/*
 * Gesture listener built on VideoGestureListener that adds no behaviour of its own; it passes the
 * context to the base class and holds a VideoDetailFragment and MovieMainActivity.
 */
package app.movie.ui;

import android.content.Context;

import app.video.ui.VideoGestureListener;

import jp.co.bralavel.app.pinnar.movie.MovieMainActivity;

public final class DetailContextTask extends VideoGestureListener {
    public final VideoDetailFragment fragment;
    public final MovieMainActivity activity;

    public DetailContextTask(VideoDetailFragment fragment, Context context, MovieMainActivity mActivity) {
        super(context);
        this.fragment = fragment;
        this.activity = mActivity;
    }

}
