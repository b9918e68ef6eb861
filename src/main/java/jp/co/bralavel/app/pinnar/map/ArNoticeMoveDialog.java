/*
 * A dialog fragment that asks the user to move while in AR. It is shown full width with one OK
 * button whose click goes to MapClickListener with action 1. On dismiss, it restarts the AR
 * activity's orientation sensor when that activity is in indoor mode.
 */
package jp.co.bralavel.app.pinnar.map;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;

import app.core.BaseDialog;
import jp.co.bralavel.app.pinnar.R;
import app.dialogs.NoticeMoveDismissListener;
import app.listeners.MapClickListener;
import app.util.AppUtils;

public class ArNoticeMoveDialog extends BaseDialog {

    public ArNoticeMoveDismissListener dismissListener;

    public ArNoticeMoveDialog() {
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        return new ArNoticeMoveDialogContent(requireActivity());
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        // Skipped entirely when no listener has been attached to the fragment.
        if (dismissListener != null) {
            // The listener is assumed to be a NoticeMoveDismissListener whose target is an ArActivity.
            ArActivity arActivity = ((NoticeMoveDismissListener) dismissListener).target;
            // Only indoor mode restarts the orientation sensor, and outdoor mode leaves it as it
            // is.
            if (arActivity.isIndoorMode()) {
                arActivity.orientationSensor.start();
            }
        }
    }

    /**
     * An empty marker type. onDismiss reaches its ArActivity through the concrete
     * NoticeMoveDismissListener.
     */
    public interface ArNoticeMoveDismissListener {
    }

    public final class ArNoticeMoveDialogContent extends BaseDialogBuilder {

        public ArNoticeMoveDialogContent(FragmentActivity activity) {
            super(activity, R.style.TransparentDialogTheme);
            this.setContentView(R.layout.arnoticemovedialog);
            Button button = this.findViewById(R.id.ok);
            AppUtils.setSafeClickListener(button, new MapClickListener(this, 1));
            Window window = this.getWindow();
            if (window != null) {
                window.setLayout(-1, this.getWindowHeight());
            }
        }
    }
}
