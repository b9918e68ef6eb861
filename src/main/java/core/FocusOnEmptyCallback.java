/*
 * Every button, cancel and item choice is ignored. Only onDismissed acts, putting the focus back
 * on the field that was empty.
 */
package core;

import android.view.View;

import jp.co.bralavel.app.pinnar.common.MessageDialogFragment;

/**
 * Callback of the "field is empty" message: once it is closed the empty field takes the focus.
 */
public final class FocusOnEmptyCallback implements MessageDialogFragment.DialogCallback {

    public final View field;

    public FocusOnEmptyCallback(View field) {
        this.field = field;
    }

    @Override
    public void onPositive() { }

    @Override
    public void onNegative() { }

    @Override
    public void onCancelled(int cancelCode) { }

    @Override
    public void onItemSelected(int index) { }

    @Override
    public void onDismissed() {
        // The focus is requested after the dialog has gone, so the field gets it, not the dialog.
        field.requestFocus();
    }
}
