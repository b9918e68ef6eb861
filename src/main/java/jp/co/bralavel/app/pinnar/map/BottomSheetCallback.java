/*
 * Reacts to the coupon book screen's message dialog: every callback except dismissal does nothing.
 * On dismissal it hides the container around the owner activity's coupon book button and drops the
 * list index view's bottom padding.
 */
package jp.co.bralavel.app.pinnar.map;

import android.view.View;

import jp.co.bralavel.app.pinnar.common.MessageDialogFragment;

/** Hides the coupon book button when the dialog is dismissed. */
public final class BottomSheetCallback implements MessageDialogFragment.DialogCallback {

    /**
     * Must be non-null when onDismissed runs, since both view changes go through its activity.
     */
    public final CouponBookChildCallback owner;

    public BottomSheetCallback(final CouponBookChildCallback acb) {
        this.owner = acb;
    }

    @Override
    public final void onItemSelected(final int item) {}

    @Override
    public final void onCancelled(final int mode) {}

    @Override
    public final void onPositive() {}

    @Override
    public final void onNegative() {}

    @Override
    public final void onDismissed() {
        // The button's parent is hidden rather than the button itself. The padding goes to 0 so
        // the index view no longer leaves room for that container.
        final CouponBookChildCallback owner = this.owner;
        ((View) owner.activity.couponBookButton.getParent()).setVisibility(View.GONE);
        owner.activity.listIndexView.setPaddingBottom(0);
    }
}
