package jp.co.bralavel.app.pinnar.common;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import app.core.BaseDialog;
import jp.co.bralavel.app.pinnar.R;

/**
 * Alert dialog with an optional title, message, single-choice list and
 * positive/negative buttons. User actions are reported to the callback.
 */
public class MessageDialogFragment extends BaseDialog
{
	public interface DialogCallback {
		void onPositive();
		void onNegative();
		void onCancelled(int cancelCode);
		void onItemSelected(int index);
		void onDismissed();
	}

	// Arguments
	public CharSequence title;
	public CharSequence message;
	public CharSequence positiveText;
	public CharSequence negativeText;
	public int cancelCode;

	public CharSequence[] items;
	public int checkedItem;

	public DialogCallback callback;
	/**
	 * When set, the dialog dismisses itself when its screen is paused, unless its state has
	 * already been saved.
	 */
	public boolean dismissPending;

	/**
	 * A dialog with dismissPending goes away when its screen is left (for example for the system
	 * settings it points to), as long as the state is not saved; the screen asks again on return.
	 */
	@Override public void onPause() {
		super.onPause();
		if (dismissPending && !isStateSaved()) {
			dismiss();
		}
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(
				requireContext(), R.style.MessageDialogTheme);

		// Empty or null texts are left out, so a dialog without positiveText or negativeText shows
		// no such button.
		if (!TextUtils.isEmpty(title)) {
			builder.setTitle(title);
		}
		if (!TextUtils.isEmpty(message)) {
			builder.setMessage(message);
		}
		// An empty array still installs the list; only null leaves it out.
		if (items != null) {
			// single-choice list
			final ItemSelectListener itemListener = new ItemSelectListener(this);
			builder.setSingleChoiceItems(items, checkedItem, itemListener);
		}
		if (!TextUtils.isEmpty(positiveText)) {
			builder.setPositiveButton(positiveText, new PositiveClickListener(this));
		}
		if (!TextUtils.isEmpty(negativeText)) {
			builder.setNegativeButton(negativeText, new NegativeClickListener(this));
		}
		return builder.create();
	}

	@Override
	public void onCancel(@NonNull final DialogInterface dialogInterface) {
		// cancelCode lets the callback tell which dialog was cancelled; onDismissed still follows
		// through onDismiss.
		final DialogCallback callback = this.callback;
		if (callback != null) {
			callback.onCancelled(cancelCode);
		}
	}

	@Override
	public void onDismiss(@NonNull final DialogInterface dialogInterface) {
		super.onDismiss(dialogInterface);

		final DialogCallback callback = this.callback;
		if (callback != null) {
			callback.onDismissed();
		}
	}
}
