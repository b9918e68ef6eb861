/*
 * Runs a failure step on the UI thread, chosen by kind; an unknown kind fails when the task runs,
 * not when it is built.
 */
package runner;

import app.api.model.BaseResponse;

import jp.co.bralavel.app.pinnar.movie.MovieMainActivity;

/**
 * Handles a failed request on the UI thread; kind selects what target is:
 * 5: MovieMainActivity searched videos for a hashtag or spot; the loading indicator goes and
 * the error is shown.
 */
public final class ActivityResponseTask implements Runnable {
    public final int kind;
    public final Object target;
    public final BaseResponse error;

    public ActivityResponseTask(int kind, Object target, BaseResponse error) {
        this.kind = kind;
        this.target = target;
        this.error = error;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 5: {
                MovieMainActivity activity = (MovieMainActivity) target;
                // The indicator is hidden before the message is shown.
                activity.hideLoading();
                // The activity is passed to getErrorMessage to turn the failed response into the
                // text shown.
                activity.showMessage(error.getErrorMessage(activity));
                return;
            }
            default:
                // An unknown kind fails on the UI thread rather than doing nothing.
                throw new IllegalArgumentException("Unknown task kind " + kind);
        }
    }
}
