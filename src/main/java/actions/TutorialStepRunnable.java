/*
 * One Runnable class serves two unrelated steps, chosen by kind. Each case casts target and data
 * to what it expects, so a caller must pair kind, target and data as that case reads them. A
 * mismatched pairing ends in a ClassCastException, and an unknown kind throws.
 */
package actions;

import android.widget.FrameLayout;

import app.api.model.BaseResponse;
import app.mypage.list.CouponApiCallback;
import app.mypage.list.CouponListFragment;
import app.mypage.list.FragmentApiCallback;
import app.util.AppUtils;

import jp.co.bralavel.app.pinnar.scantext.TutorialScanTextDialog;
import jp.co.bralavel.app.pinnar.scantext.view.ScanTextTutorialView;

import logging.Logger2;

/**
 * A step run on the UI thread, by kind. Kind 3 handles a failed event list request of My Page's
 * event tab: the error is logged, and a tab that has shown nothing yet shows its empty state.
 * Kind 4 finishes a step of the scan-text tutorial once its view is laid out: the step's image
 * goes right under the text, whose height is known only then.
 */
public final class TutorialStepRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object data;

    public TutorialStepRunnable(int kind, Object target, Object data) {
        this.kind = kind;
        this.target = target;
        this.data = data;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 3: {
                BaseResponse error = (BaseResponse) data;
                Logger2.log(error.message);
                // The failed request may come from either of two callback types, both holding the
                // same fragment; any other target type fails the second cast.
                CouponListFragment fragment = target instanceof FragmentApiCallback
                        ? ((FragmentApiCallback) target).fragment : ((CouponApiCallback) target).fragment;
                // A non-null coupons list means something has been shown, so an error then leaves
                // that list on screen rather than replacing it with the empty state.
                if (fragment.coupons == null) {
                    fragment.showEmptyState();
                }
                return;
            }
            case 4: {
                ScanTextTutorialView view = (ScanTextTutorialView) target;
                TutorialScanTextDialog.Tutorial tutorial = (TutorialScanTextDialog.Tutorial) data;
                // A later step may have been shown meanwhile; only the current one is placed.
                if (view.tutorial != tutorial || view.image.getVisibility() != ScanTextTutorialView.VISIBLE) {
                    return;
                }
                FrameLayout.LayoutParams imageParam = (FrameLayout.LayoutParams) view.image.getLayoutParams();
                // The top margin is the text's bottom edge plus dpToPx(10); a text ending at 200
                // px with dpToPx(10) giving 30 puts the image at 230 px.
                int top = view.text.getBottom() + AppUtils.dpToPx(10);
                // requestLayout runs only when the margin changes, so running the step again for
                // an image already in place adds no layout pass.
                if (imageParam.topMargin != top) {
                    imageParam.topMargin = top;
                    view.image.requestLayout();
                }
                return;
            }
            default:
                throw new IllegalArgumentException("Unknown step kind " + kind);
        }
    }
}
