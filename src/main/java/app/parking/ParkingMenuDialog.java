/*
 * A BaseDialog fragment whose window is the inner ParkingMenu. Its buttons call back into this
 * fragment through numbered dispatcher listeners. place decides, when the window is built, whether
 * delete and route are offered. onAttach and onDetach keep context in step with the host, which
 * ParkingDeleteCallback reads when it is created.
 */
package app.parking;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import app.api.model.Place;
import app.core.BaseDialog;
import app.listeners.MultiActionClickListener;
import app.listeners.SecondaryActionClickListener;
import app.util.AppUtils;
import jp.co.bralavel.app.pinnar.R;

/**
 * Menu of the user's parking spot: register where the car is parked (IndoorParkingActivity), or
 * delete the registered spot (place), whose delete button shows only when there is one.
 */
public class ParkingMenuDialog extends BaseDialog {

    /** The registered parking spot, or null when none is registered. */
    public Place place;
    /** The host the dialog is attached to; null once it is detached. */
    public Context context;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept so that work started from a click can reach the host later.
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that nothing created after detaching picks up a host that is gone.
        this.context = null;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requireActivity throws when the fragment is not attached, so the menu is only built for
        // an attached dialog.
        return new ParkingMenu(requireActivity());
    }

    public final class ParkingMenu extends BaseDialogBuilder {

        public ParkingMenu(FragmentActivity context) {
            super(context, R.style.TransparentDialogTheme);
            setContentView(R.layout.parkingmenudialog);
            // A touch outside the menu closes it.
            setCanceledOnTouchOutside(true);

            Button registerButton = findViewById(R.id.parking_register);
            Button deleteButton = findViewById(R.id.parking_delete);

            AppUtils.setSafeClickListener(registerButton, new MultiActionClickListener(ParkingMenuDialog.this, 3));
            AppUtils.setSafeClickListener(deleteButton, new SecondaryActionClickListener(ParkingMenuDialog.this, 2));
            // place is read only here. Setting it after the window is built does not change which
            // buttons show.
            deleteButton.setVisibility(place != null ? View.VISIBLE : View.GONE);
            Button routeButton = findViewById(R.id.parking_route);
            AppUtils.setSafeClickListener(routeButton, new jp.co.bralavel.app.pinnar.common.view.DispatchClickListener(ParkingMenuDialog.this, 3));
            routeButton.setVisibility(place != null ? View.VISIBLE : View.GONE);

            Window window = getWindow();
            if (window != null) {
                // -1 and -2 are the layout constants MATCH_PARENT and WRAP_CONTENT: the menu spans
                // the full width and is as tall as its content.
                window.setLayout(-1, -2);
            }
        }
    }
}
