package actions;

import app.api.model.BaseResponse;
import app.mypage.list.CouponApiCallback;
import app.mypage.list.CouponListFragment;
import app.mypage.list.FragmentApiCallback;

import logging.Logger2;

/**
 * Handles a failed event list request of My Page's event tab on the UI thread; kind 3. The error
 * is logged, and a tab that has shown nothing yet shows its empty state.
 */
public final class TutorialStepRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final BaseResponse error;

    public TutorialStepRunnable(int kind, Object target, BaseResponse error) {
        this.kind = kind;
        this.target = target;
        this.error = error;
    }

    @Override
    public final void run() {
        if (kind != 3) {
            throw new IllegalArgumentException("Unknown step kind " + kind);
        }
        Logger2.log(error.message);
        CouponListFragment fragment = target instanceof FragmentApiCallback
                ? ((FragmentApiCallback) target).fragment : ((CouponApiCallback) target).fragment;
        if (fragment.coupons == null) {
            fragment.showEmptyState();
        }
    }
}
