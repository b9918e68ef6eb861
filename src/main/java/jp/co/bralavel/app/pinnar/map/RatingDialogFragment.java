/*
 * Asks the user to rate the app in a dialog with a rate button and a not-now button, handled by
 * action 0 of MultiActionClickListener and of MultiClickListener. When the dialog is dismissed, a
 * set listener with its enabled flag on makes the map screen hear of it through onRatingDismissed.
 */
package jp.co.bralavel.app.pinnar.map;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import app.core.BaseDialog;
import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.view.CustomButton;
import app.util.AppUtils;

public class RatingDialogFragment extends BaseDialog {

    public RatingListener listener;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        return new RatingDialog(getActivity());
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            // The listener is cast to MapStateCallback, which holds the enabled flag and the map
            // activity, so any other RatingListener type would throw ClassCastException.
            MapStateCallback callback = (MapStateCallback) listener;
            if (callback.enabled) {
                ((AbstractMapActivity) callback.activity).onRatingDismissed();
            }
        }
    }

    public final class RatingDialog extends BaseDialogBuilder {

        public CustomButton ratingButton;
        public CustomButton notNowButton;

        public RatingDialog(FragmentActivity context) {
            super(context, R.style.TransparentDialogTheme);
            this.setContentView(R.layout.ratingdialog);
            this.ratingButton = findViewById(R.id.rating);
            this.notNowButton = findViewById(R.id.notnow);
            // Rate opens the store page and then closes the dialog, while not-now only closes it;
            // either path ends in onDismiss above.
            AppUtils.setSafeClickListener(ratingButton, new MultiActionClickListener(this, 0));
            AppUtils.setSafeClickListener(notNowButton, new MultiClickListener(this, 0));
        }

        // Lets the button listeners reach the owning fragment
        RatingDialogFragment getFragment() {
            return RatingDialogFragment.this;
        }
    }

    /**
     * Empty marker interface; the fragment casts its listener to MapStateCallback to use it.
     */
    public interface RatingListener {

    }
}
