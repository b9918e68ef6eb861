/*
 * A dialog fragment used in AR navigation that shows a floor message and an OK button, enabled or
 * disabled with matching text and text colour. Callers may set enabled and message and apply them
 * with refreshButtons. That method does nothing until the content has created the views, and the
 * content calls it once itself. On dismiss, through an ArActivityCallbackOne listener, it does
 * three things. It clears a pending reroute and shows the path again. It resets the navigation
 * step. It turns the activity's indoor layout off and drops its navigation fragment.
 */
package jp.co.bralavel.app.pinnar.map;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import app.core.BaseDialog;
import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.view.GLCameraView;
import jp.co.bralavel.app.pinnar.map.util.NavigationManager;
import jp.co.bralavel.app.pinnar.map.util.RouteTracker;
import app.listeners.MultiActionClickListener;
import app.listeners.SecondaryActionClickListener;
import app.util.AppUtils;

public class StepUpDownDialog extends BaseDialog {

    public StepUpDownDismissListener dismissListener;
    /**
     * Drives the OK button's enabled state, its text and the floor text colour in refreshButtons.
     */
    public boolean enabled;
    public TextView floorText;
    public String message;
    public Button okButton;

    public StepUpDownDialog() {
    }

    public final void refreshButtons(FragmentActivity context) {
        // Both views are null until onCreateDialog builds the content, so calls made before then
        // change nothing.
        if (okButton != null && floorText != null) {
            okButton.setEnabled(enabled);
            // When enabled, the step-down enabled string is paired with the button colour on the
            // floor text. When disabled, the disabled string is paired with the disabled colour.
            okButton.setText(enabled ? R.string.step_down_button_ena : R.string.step_down_button_dis);
            floorText.setText(message);
            int color = ContextCompat.getColor(
                    context,
                    enabled ? R.color.cusrombutton_backgroundcolor : R.color.button_disabled_color);
            floorText.setTextColor(color);
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        return new StepUpDownDialogContent(requireActivity());
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        if (dismissListener != null) {
            // The listener must be an ArActivityCallbackOne, whose activity field supplies the AR
            // screen and its route tracker.
            ArActivity arActivity = ((ArActivityCallbackOne) dismissListener).activity;
            RouteTracker routeTracker = arActivity.routeController;
            // Only after a reroute: the flag is cleared, targetFloor is set to -1 and the GL view,
            // if there is one, shows the path again.
            if (routeTracker.rerouted) {
                routeTracker.rerouted = false;
                routeTracker.targetFloor = -1;
                GLCameraView cameraView = routeTracker.glView;
                if (cameraView != null) {
                    cameraView.setShowPath(true);
                }
            }
            // These steps run on every dismiss that has a listener, whether or not a reroute
            // happened.
            NavigationManager.NavigationHolder.INSTANCE.resetStep();
            arActivity.setIndoorLayout(false);
            arActivity.navigationFragment = null;
        }
    }

    public final class StepUpDownDialogContent extends BaseDialogBuilder {

        /** The fragment that built this content; its buttons reach the dismiss listener here. */
        public final StepUpDownDialog dialog = StepUpDownDialog.this;

        public StepUpDownDialogContent(FragmentActivity activity) {
            super(activity, R.style.TransparentDialogTheme);
            this.setContentView(R.layout.stepupdowndialog);
            StepUpDownDialog.this.floorText = this.findViewById(R.id.tofloor);
            StepUpDownDialog.this.okButton = this.findViewById(R.id.ok);
            // Called after both views are found, so the enabled state and message set before
            // showing take effect.
            StepUpDownDialog.this.refreshButtons(activity);
            // OK goes to MultiActionClickListener with action 2 and close to
            // SecondaryActionClickListener with action 1.
            AppUtils.setSafeClickListener(StepUpDownDialog.this.okButton, new MultiActionClickListener(this, 2));
            final Button cancelButton = (Button) this.findViewById(R.id.nav_close);
            AppUtils.setSafeClickListener(cancelButton, new SecondaryActionClickListener(this, 1));
            Window window = this.getWindow();
            if (window != null) {
                window.setLayout(-1, this.getWindowHeight());
            }
        }
    }

    /**
     * An empty marker type. onDismiss casts it to ArActivityCallbackOne to reach the activity.
     */
    public interface StepUpDownDismissListener {

    }
}
