/*
 * Shows a full-width dialog with a close button and tints the status bar while it is open. On
 * creation the bar gets the dialog background color blended over the map mode's status bar color.
 * On dismissal the bar is set back to the mode's own color. mapMode must be assigned before the
 * dialog is created and before it is dismissed, because both paths read it without a null check.
 */
package jp.co.bralavel.app.pinnar.map;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.FragmentActivity;

import app.core.BaseDialog;
import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.MapMode;
import jp.co.bralavel.app.pinnar.common.view.DispatchClickListener;
import app.util.AppUtils;

/**
 * コンパス調整についてのダイアログ
 */
public class CompassAdjustmentDialog extends BaseDialog {

    /**
     * Read by onCreateDialog and onDismiss; a null value throws when either calls
     * getStatusBarColor.
     */
    public MapMode mapMode;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // compositeColors lays the background color over the mode's color, so any transparency in
        // the background lets the mode's color show through in the result.
        int statusBarColor = ColorUtils.compositeColors(ContextCompat.getColor(requireContext(), R.color.compassadjustmentdialog_background), mapMode.getStatusBarColor());
        setStatusBarColor(statusBarColor);
        return new Content(requireActivity());
    }

    public final class Content extends BaseDialogBuilder {
        public static final int DEFAULT_MODE = 0;

        public Content(final FragmentActivity context) {
            super(context, R.style.CompassAdjustmentDialogTheme);
            setContentView(R.layout.compassadjustmentdialog);

            ImageView closeButton = (ImageView) findViewById(R.id.close);
            // A tap on close is routed to this builder through DispatchClickListener with code 1.
            AppUtils.setSafeClickListener(closeButton, new DispatchClickListener(this, 1));

            final Window window = getWindow();
            // Full width, with the height taken from getWindowHeight; the null check skips sizing
            // when the dialog has no window.
            if (window != null) window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, getWindowHeight());
        }
    }

    @Override
    public final void onDismiss( DialogInterface dialog) {
        super.onDismiss(dialog);
        // Undoes the tint applied in onCreateDialog, whether the dialog was closed by the button
        // or otherwise.
        setStatusBarColor(mapMode.getStatusBarColor());
    }
}
