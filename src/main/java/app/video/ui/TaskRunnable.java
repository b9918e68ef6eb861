/*
 * Runnable that picks one of three actions by taskKind and casts target to the type that action
 * needs, so the kind and the target's class must match or run throws ClassCastException.
 */
package app.video.ui;

import app.media.SaveCompletionListener;
import app.movie.ui.SpotSearchResultCallback;
import app.mypage.list.CouponListFragment;
import app.mypage.list.EventListListener;

import jp.co.bralavel.app.pinnar.movie.MovieMainActivity;
import jp.co.bralavel.app.pinnar.mypage.MyPageActivity;

public final class TaskRunnable implements Runnable {
    public final int taskKind;
    public final Object target;

    public TaskRunnable(Object target, int taskKind) {
        this.taskKind = taskKind;
        this.target = target;
    }

    @Override
    public final void run() {
        // Kind 0 completes a save, kind 1 hides the movie activity's loading indicator, and every
        // other value is handled as a coupon-list refresh.
        switch (taskKind) {
            case 0:
                ((SaveCompletionListener) target).onComplete();
                return;
            case 1:
                MovieMainActivity activity1 = ((SpotSearchResultCallback) target).fragment.getMovieActivity();
                // A null activity is skipped, so the task does nothing when the fragment has no
                // movie activity.
                if (activity1 != null) {
                    activity1.hideLoading();
                }
                return;
            default:
                CouponListFragment self = (CouponListFragment) target;
                int DEFAULT_TYPE;
                MyPageActivity activity2;
                DEFAULT_TYPE = CouponListFragment.DEFAULT_TYPE;
                activity2 = (MyPageActivity) self.getActivity();
                // The user is re-fetched only when the hosting activity exists and already has a
                // member profile; an EventListListener with code 0 receives the result.
                if (activity2 != null && activity2.getMemberProfile() != null) {
                    activity2.fetchUser(new EventListListener(self, 0));
                }
        }
    }
}
