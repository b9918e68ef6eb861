package o5;

import jp.co.bralavel.app.pinnar.movie.MovieMainActivity;

/**
 * Runs a deferred action on the UI thread; kind selects the cast of target. Kind 2: the video
 * request of MovieMainActivity (EXTRA_PID) failed, so only its loading indicator is hidden.
 */
public final class b_2 implements Runnable {
    public final Object a;
    public final int b;

    public b_2(Object target, int kind) {
        this.a = target;
        this.b = kind;
    }

    @Override
    public final void run() {
        switch (b) {
            case 2:
                ((MovieMainActivity.VideoRequestCallback) a).this$0.hideLoading();
                break;
            default:
                break;
        }
    }
}
