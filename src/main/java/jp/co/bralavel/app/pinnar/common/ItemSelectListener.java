/*
 * Single-choice item handler that reports the chosen index to the fragment's callback and then
 * dismisses the fragment, skipping the dismiss once its state is saved.
 */
package jp.co.bralavel.app.pinnar.common;

import android.content.DialogInterface;

public final class ItemSelectListener implements DialogInterface.OnClickListener
{
	public final MessageDialogFragment dialog;

	public ItemSelectListener(final MessageDialogFragment dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(final DialogInterface dialogInterface, final int which) {
		final MessageDialogFragment.DialogCallback callback = dialog.callback;
		if (callback != null) {
			callback.onItemSelected(which);
		}

		if (!dialog.isStateSaved()) {
			dialog.dismiss();
		}
	}
}
