/*
 * Runs a UI step chosen by kind against an untyped target.
 */
package o5;

import jp.co.bralavel.app.pinnar.movie.MovieMainActivity;

/**
 * Runs a deferred action on the UI thread; kind selects the cast of target. Kind 2: the video
 * request of MovieMainActivity (EXTRA_PID) failed, so only its loading indicator is hidden.
 */
public final class UiAction implements Runnable {
    public final Object target;
    public final int kind;

    public UiAction(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Kind 2 reaches the activity through the callback's outer-instance field; any other kind
        // does nothing rather than throw.
        switch (kind) {
            case 2:
                ((MovieMainActivity.VideoRequestCallback) target).this$0.hideLoading();
                break;
            default:
                break;
        }
    }
}
