/*
 * Dialog fragment that offers to accept or postpone a video, reporting the choice and the
 * dismissal to a VideoPopupListener set on the fragment. The inner VideoPopupDialog inflates the
 * layout and may swap the title text based on a stored preference. It wires the accept button to
 * AgreeClickListener and the not-now button to MapViewClickDispatcher kind 0, which calls onNotNow
 * and then dismisses.
 */
package jp.co.bralavel.app.pinnar.map;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import app.core.BaseDialog;
import app.click.AgreeClickListener;
import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.AppPreferences;
import jp.co.bralavel.app.pinnar.common.view.CustomButton;
import app.util.AppUtils;

public class VideoPopupFragment extends BaseDialog {

    public interface VideoPopupListener {
        void onAccept();
        void onNotNow();
        void onDismissed();
    }

    /**
     * May be null, and then each callback is skipped. The not-now handler reads it through
     * getOwnerListener.
     */
    public VideoPopupListener listener;

    @NonNull
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        return new VideoPopupDialog(requireActivity());
    }

    public final class VideoPopupDialog extends BaseDialogBuilder {
        public CustomButton acceptButton;
        public CustomButton notNowButton;
        public TextView titleView;

        public VideoPopupDialog(final FragmentActivity context) {
            super(context, R.style.TransparentDialogTheme);

            setContentView(R.layout.videodialog);

            acceptButton = findViewById(R.id.accept);
            notNowButton = findViewById(R.id.notnow);
            titleView = findViewById(R.id.videotitle1);

            // A missing preference counts as false. So the arrived-at-destination title replaces
            // the layout's title until show_video_popup is stored as true.
            if (!AppPreferences.getBoolean("show_video_popup", false)) {
                titleView.setText(R.string.messagedialog_arrived_destination);
            }

            AppUtils.setSafeClickListener(acceptButton, new AgreeClickListener(this, 1));
            AppUtils.setSafeClickListener(notNowButton, new MapViewClickDispatcher(this, 0));
        }

        // listener of the enclosing fragment, used by the click dispatcher
        public VideoPopupListener getOwnerListener() {
            return listener;
        }
    }

    @Override
    public final void onDismiss(final DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        // Notified only after super.onDismiss has run.
        if (listener != null)
            listener.onDismissed();
    }
}
