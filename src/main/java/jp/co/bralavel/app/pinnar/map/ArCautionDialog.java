/*
 * A full-width dialog fragment that shows a caution before the AR view, with an understood button
 * and a cancel icon whose clicks go to separate listener classes. While it is shown, the status
 * bar takes the dialog background composited over the map mode's colour. On dismiss, the status
 * bar returns to the plain map-mode colour. Releasing the back key reports onCancel to
 * dismissListener instead of closing the dialog itself. mapMode must be set before the dialog is
 * created, because the status bar colour and the button background both read it.
 */
package jp.co.bralavel.app.pinnar.map;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.FragmentActivity;

import app.core.BaseDialog;
import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.ClickActionListener;
import jp.co.bralavel.app.pinnar.common.MapMode;
import jp.co.bralavel.app.pinnar.common.view.CustomButton;
import app.listeners.MultiClickListener;
import app.util.AppUtils;

public class ArCautionDialog extends BaseDialog {

    /**
     * Optional. When it is null, a back press is still consumed but nothing else happens.
     */
    public ArCautionDismissListener dismissListener;
    public MapMode mapMode;

    public ArCautionDialog() {
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = requireContext();
        // compositeColors lays the dialog background over the mode's status bar colour, so a
        // partly transparent background tints that colour rather than replacing it.
        setStatusBarColor(ColorUtils.compositeColors(ContextCompat.getColor(context, R.color.arcautiondialog_background), mapMode.getStatusBarColor()));
        return new ArCautionDialogContent(requireActivity());
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        setStatusBarColor(mapMode.getStatusBarColor());
    }

    public final class ArCautionDialogContent extends BaseDialogBuilder {

        /** The fragment that built this content; its buttons reach the dismiss listener here. */
        public final ArCautionDialog dialog = ArCautionDialog.this;

        public ImageView cancelButton;
        public CustomButton understoodButton;

        public ArCautionDialogContent(FragmentActivity activity) {
            super(activity, R.style.ArCautionDialogTheme);
            this.setContentView(R.layout.arcautiondialog);
            this.understoodButton = (CustomButton) this.findViewById(R.id.understood);
            this.cancelButton = (ImageView) this.findViewById(R.id.cancel);
            // Understood goes to MultiClickListener with action 2 and cancel to
            // ClickActionListener with action 1, and both get this content as their target.
            AppUtils.setSafeClickListener(this.understoodButton, new MultiClickListener(this, 2));
            AppUtils.setSafeClickListener(this.cancelButton, new ClickActionListener(this, 1));
            this.understoodButton.setBackground(ArCautionDialog.this.mapMode.getArCautionDialogUnderstoodBackground());
            Window window = this.getWindow();
            if (window != null) {
                // -1 is MATCH_PARENT, so the width fills the screen while the height comes from
                // the base builder's getWindowHeight.
                window.setLayout(-1, this.getWindowHeight());
            }
        }

        @Override
        public final boolean dispatchKeyEvent(KeyEvent keyEvent) {
            // Action 1 with key code 4 is the back key being released. Returning true consumes it,
            // so the default back handling does not also run.
            if (keyEvent.getAction() == 1 && keyEvent.getKeyCode() == 4) {
                ArCautionDismissListener listener = ArCautionDialog.this.dismissListener;
                if (listener != null) {
                    listener.onCancel();
                }
                return true;
            } else {
                return super.dispatchKeyEvent(keyEvent);
            }
        }
    }

    public interface ArCautionDismissListener {
        /** The user backed out of the caution: the AR screen closes. */
        void onCancel();
    }
}
