/*
 * A progress dialog built in code that cannot be cancelled: a centred spinner above a text line
 * where the caller writes the upload percentage. show commits synchronously, so onCreateDialog has
 * already created progressText when show returns. Until then the field is null.
 */
package upload;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import app.core.BaseDialog;

/**
 * Upload progress: a spinner with the percentage sent so far, which the caller updates through
 * progressText. It cannot be cancelled; the caller dismisses it when the upload ends.
 */
public class ProgressFragment extends BaseDialog {
    /**
     * Replaced on every onCreateDialog, so a recreated dialog gets a new view and an older
     * reference is no longer shown.
     */
    public TextView progressText;

    public ProgressFragment() {
        // Together with setCanceledOnTouchOutside below, this means neither the back key nor an
        // outside tap can dismiss the dialog.
        setCancelable(false);
    }

    /** Shown at once, so progressText exists as soon as this returns. */
    @Override
    public void show(FragmentManager manager) {
        showNow(manager, getClass().getSimpleName());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext());
        LinearLayout content = new LinearLayout(requireContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        // 24 dp converted to pixels, e.g. 48 px at density 2.0.
        int padding = Math.round(24 * getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        content.addView(new ProgressBar(requireContext()));
        progressText = new TextView(requireContext());
        progressText.setGravity(Gravity.CENTER);
        content.addView(progressText);
        dialog.setContentView(content);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
