/*
 * Handles the confirm click of a single-choice facility list dialog. It maps the checked row to a
 * facility from the list given at construction. Unless the map screen is busy, it checks beacon
 * conditions and then opens the indoor intro screen for that facility. Bluetooth must be on for
 * facilities that require it, and a beacon must have been caught; otherwise an alert is shown
 * instead and nothing is opened.
 */
package jp.co.bralavel.app.pinnar.map;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.map.newindoor.IndoorIntroMainActivity;
import app.api.model.Facility;

public final class IndoorFacilityDialogListener implements DialogInterface.OnClickListener {

    public final AbstractMapActivity.FacilitySheetListener bottomSheetListener;
    /**
     * Raw list whose positions must match the dialog's rows, because the checked position indexes
     * it directly; each element is cast to Facility.
     */
    public final ArrayList facilities;

    public IndoorFacilityDialogListener(AbstractMapActivity.FacilitySheetListener bottomSheetListener, ArrayList facilities) {
        this.bottomSheetListener = bottomSheetListener;
        this.facilities = facilities;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The dialog must be an AlertDialog with a choice list, and a row must be checked, since
        // the position is used as an index into facilities.
        int checkedItemPosition = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
        Facility facility = (Facility) facilities.get(checkedItemPosition);
        AbstractMapActivity activity = bottomSheetListener.getActivity();
        // When the activity reports busy, the click only closes the dialog.
        if (!activity.isBusy()) {
            if (activity.beaconHelper.requiresBluetooth(facility.facilityId)) {
                BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
                // A missing adapter, as on a device without Bluetooth, is treated the same as a
                // disabled one.
                if (!(defaultAdapter != null && defaultAdapter.isEnabled())) {
                    activity.showAlert(R.string.messagedialog_require_activate_bluetooth);
                    return;
                }
            }
            if (activity.beaconHelper.isBeaconNotCaught(facility.facilityId)) {
                activity.showAlert(R.string.messagedialog_require_catch_bluetooth);
            } else {
                String indoorData = facility.facilityName;
                // Without a facility name no screen is opened; the name is passed on as the
                // indoorData extra.
                if (indoorData != null) {
                    Intent intent = new Intent(activity, IndoorIntroMainActivity.class);
                    Bundle bundle = new Bundle();
                    // The extras carry the facility itself as a Serializable, along with fixed
                    // markers for the launch source and the coupon type.
                    bundle.putString("EXTRA", "indoorOutsideArea");
                    bundle.putSerializable("indoorFacility", facility);
                    bundle.putString("indoorData", indoorData);
                    bundle.putString("indoorType", "coupon");
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
            }
        }
    }
}
