/*
 * Dialog callback that, once the message dialog is dismissed, scrolls the ID field passed to the
 * constructor into view and gives it focus. Every other dialog event is ignored.
 */
package app.listeners;

import android.widget.TextView;

import app.util.AppUtils;

import jp.co.bralavel.app.pinnar.common.MessageDialogFragment;
import jp.co.bralavel.app.pinnar.common.view.RoundedEditText;

public final class IdFieldFocusCallback implements MessageDialogFragment.DialogCallback {

    public final TextView textView;


    @Override
    public final void onDismissed() {
        AppUtils.scrollToView(this.textView);
        this.textView.requestFocus();
    }

    @Override
    public final void onItemSelected(int itemId) {
    }

    @Override
    public final void onPositive() {
    }

    @Override
    public final void onCancelled(int requestCode) {
    }

    /**
     * The field is stored as a plain TextView, since only scrolling and focus are used.
     */
    public IdFieldFocusCallback(RoundedEditText roundedEditText) {
        this.textView = roundedEditText;
    }

    @Override
    public final void onNegative() {}
}
