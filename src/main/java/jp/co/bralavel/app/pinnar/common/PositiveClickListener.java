/*
 * Positive-button handler: tells the fragment's callback onPositive when it is set, then dismisses
 * the fragment, but only while its state has not yet been saved.
 */
package jp.co.bralavel.app.pinnar.common;

import android.content.DialogInterface;

public final class PositiveClickListener implements DialogInterface.OnClickListener
{
	public final MessageDialogFragment dialog;

	public PositiveClickListener(final MessageDialogFragment dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(final DialogInterface dialogInterface, final int which) {
		final MessageDialogFragment.DialogCallback callback = dialog.callback;
		if (callback != null) {
			callback.onPositive();
		}

		if (!dialog.isStateSaved()) {
			dialog.dismiss();
		}
	}
}
