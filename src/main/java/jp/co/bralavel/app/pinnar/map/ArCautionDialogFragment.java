/*
 * Shows a caution dialog in a full-width window that the back key cannot close, and tells an
 * optional listener when the fragment is destroyed. onCreateDialog builds the inner
 * ArCautionDialog. That dialog inflates its layout, sets the image, wires the close button through
 * a navigation click listener and sizes the window.
 */
package jp.co.bralavel.app.pinnar.map;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.facebook.drawee.view.SimpleDraweeView;

import app.core.BaseDialog;
import jp.co.bralavel.app.pinnar.R;
import app.listeners.NavigationClickListener;
import app.util.AppUtils;

public class ArCautionDialogFragment extends BaseDialog {

    public interface DismissListener {
        void onDialogDismissed();
    }

    /**
     * Set by the caller before the dialog is shown. It is notified from onDestroy, not from
     * onDismiss, so it fires when the fragment itself is torn down. If it is null, nobody is told.
     */
    public DismissListener listener;

    @NonNull
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        return new ArCautionDialog(requireActivity());
    }

    public final class ArCautionDialog extends BaseDialogBuilder {

        /** The fragment that built this dialog; its buttons reach the dismiss listener here. */
        public final ArCautionDialogFragment fragment = ArCautionDialogFragment.this;

        public ArCautionDialog(final FragmentActivity context) {
            super(context, R.style.ArCautionDialogTheme);

            setContentView(R.layout.arwrongwaydialog);

            final SimpleDraweeView imageView = findViewById(R.id.customImage);
            final Button button = findViewById(R.id.nav_close);

            if (imageView != null) {
                // The image is set only when the layout holds this view; a missing view is skipped
                // instead of failing.
                imageView.setActualImageResource(2131231216);
            }

            AppUtils.setSafeClickListener(button, new NavigationClickListener(this, 1));

            final Window window = getWindow();

            if (window != null) {
                // -1 is MATCH_PARENT, so the window spans the screen width; its height comes from
                // the builder's getDialogHeight.
                window.setLayout(-1, getDialogHeight());
            }
        }

        @Override
        public final boolean dispatchKeyEvent(final KeyEvent keyEvent) {
            // A dialog reacts to back on key up, so consuming the release keeps back from closing
            // it. The key press itself still goes through to super.
            if (keyEvent.getAction() == KeyEvent.ACTION_UP && keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK)
                return true;
            return super.dispatchKeyEvent(keyEvent);
        }
    }

    @Override
    public final void onDismiss(final DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (listener != null) {
            listener.onDialogDismissed();
        }
    }
}
