/*
 * The menu dialog is held, and separately the context it had when the request was built. Success
 * clears the dialog's place and restarts MapActivity with EXTRA_PARKING_ICON set, while an error
 * changes nothing.
 */
package app.parking;

import android.content.Context;
import android.content.Intent;

import app.api.model.BaseResponse;
import app.api.model.SimpleResultB;
import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;
import jp.co.bralavel.app.pinnar.map.MapActivity;

/**
 * Completion of the parking spot delete asked from the parking menu: the map comes back with its
 * car icon turned off, as after a delete from My Page. A failure leaves the spot as it is.
 */
public final class ParkingDeleteCallback implements PinnarApiHelper.ApiCallback {
    public final ParkingMenuDialog dialog;
    /** Read when the request is sent; the menu closes at once and loses its host. */
    public final Context context;

    public ParkingDeleteCallback(ParkingMenuDialog dialog) {
        this.dialog = dialog;
        this.context = dialog.context;
    }

    @Override
    public final void onSuccess(Object response) {
        // The cast is only a type check; the response content itself is not used.
        response = (SimpleResultB) response;
        // With place cleared, a menu built again from this dialog hides its delete and route
        // buttons.
        dialog.place = null;
        // A dialog already detached when the request was built leaves context null, and then only
        // place is cleared.
        if (context != null) {
            Intent intent = MapActivity.createIntent(context).putExtra("EXTRA_PARKING_ICON", true);
            context.startActivity(intent);
        }
    }

    @Override
    public final void onError(BaseResponse response) {
    }
}
