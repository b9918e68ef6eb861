/*
 * A dialog that cannot be cancelled and shows upload progress. onCreateDialog builds the inner
 * ProgressDialog. That dialog inflates the layout, stores its percent text view in progressText
 * for callers to update, and spins the circle image without end.
 */
package app.ui.callbacks;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.core.BaseDialog;

import jp.co.bralavel.app.pinnar.R;

/**
 * Progress dialog fragment
 */
public class ProgressDialogFragment extends BaseDialog {
    public TextView progressText;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new ProgressDialog(requireActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog may not exist yet; setCancelable also applies to it once it is made.
        setCancelable(false);
    }

    public final class ProgressDialog extends BaseDialogBuilder {
        public ProgressDialog(FragmentActivity activity) {
            super(activity, R.style.DialogTheme);

            setContentView(R.layout.postvideoprogressdialog);

            // progressText stays null until the dialog has been built, so it must not be written
            // before onCreateDialog runs.
            progressText = findViewById(R.id.progressPercent);

            // The image makes one full turn every 2000 ms at a constant speed. A repeat count of
            // -1 is ObjectAnimator's value for infinite repeat.
            ObjectAnimator animation = ObjectAnimator.ofFloat(findViewById(R.id.progressCircleImage), "rotation", 360f);
            animation.setDuration(2000);
            animation.setInterpolator(new LinearInterpolator());
            animation.setRepeatCount(-1);
            animation.start();

            Resources res = ProgressDialogFragment.this.getResources();
            Window window = getWindow();
            // If the window is null, the dialog keeps its default size instead of the size taken
            // from the dimension resources.
            if (window != null) {
                window.setLayout(res.getDimensionPixelSize(R.dimen.postvideoprogressdialog_progressbackground_width), res.getDimensionPixelSize(R.dimen.postvideoprogressdialog_progressbackground_height));
            }
        }
    }
}
