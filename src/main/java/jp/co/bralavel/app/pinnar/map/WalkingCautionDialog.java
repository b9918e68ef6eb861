/*
 * Shows a full-width caution dialog with an OK button styled by the map mode. While it is open,
 * the status bar shows the dialog background blended over the mode's color. On dismissal the bar
 * is set back to the mode's own color. A tap on OK goes to a MultiClickListener with code 1, and
 * getFragment gives access to the outer dialog.
 */
package jp.co.bralavel.app.pinnar.map;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.FragmentActivity;

import app.core.BaseDialog;
import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.MapMode;
import jp.co.bralavel.app.pinnar.common.view.CustomButton;
import app.util.AppUtils;

/**
 * 歩きスマホについてのダイアログ
 */
public class WalkingCautionDialog extends BaseDialog {

    /**
     * Declares no methods.
     */
    public interface OkListener {
    }

    /**
     * Stored on the dialog; nothing in this class calls it.
     */
    public OkListener listener;
    /**
     * Read during creation, while building the content and on dismissal, so it must be set before
     * the dialog is shown.
     */
    public MapMode mapMode;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // The blend lets any transparency in the background show the mode's color through in the
        // bar color.
        int statusBarColor = ColorUtils.compositeColors(ContextCompat.getColor(requireContext(), R.color.walkingcautiondialog_background), mapMode.getStatusBarColor());
        setStatusBarColor(statusBarColor);
        return new Content(requireActivity());
    }

    public final class Content extends BaseDialogBuilder {
        public CustomButton okButton;
        public Content(final FragmentActivity context) {
            super(context, R.style.WalkingCautionDialogTheme);
            setContentView(R.layout.walkingcautiondialog);

            okButton = (CustomButton) findViewById(R.id.ok);
            // The click handler receives this builder and code 1.
            AppUtils.setSafeClickListener(okButton, new MultiClickListener(this, 1));

            // The OK background depends on mapMode, so a mode change needs a new Content to take
            // effect.
            okButton.setBackground(mapMode.getWalkingCautionDialogOkBackground());

            final Window window = getWindow();
            // Full width, with the height from getWindowHeight; sizing is skipped when there is no
            // window.
            if (window != null) window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, getWindowHeight());
        }

        // Lets the button listener reach the owning fragment
        WalkingCautionDialog getFragment() {
            return WalkingCautionDialog.this;
        }
    }

    @Override
    public final void onDismiss( DialogInterface dialog) {
        super.onDismiss(dialog);
        // Restores the bar color replaced in onCreateDialog.
        setStatusBarColor(mapMode.getStatusBarColor());
    }
}
