/*
 * Handles the result of the parking register call for IndoorParkingActivity; both outcomes hide
 * the loading indicator before anything else.
 */
package parking;

import android.content.Intent;

import app.api.model.BaseResponse;
import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;
import jp.co.bralavel.app.pinnar.map.MapActivity;
import jp.co.bralavel.app.pinnar.map.newindoor.IndoorParkingActivity;

/**
 * Completion of the parking spot register sent from the indoor parking screen: the loading
 * indicator is cleared, and on success the map comes back and fetches the parking favorites
 * again, then this screen closes. A failure shows its message and leaves the screen open for another try.
 */
public final class ParkingRegistCallback implements PinnarApiHelper.ApiCallback {
    public final IndoorParkingActivity activity;

    public ParkingRegistCallback(IndoorParkingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object response) {
        // Hidden first, so the indicator does not stay up while the map is launched.
        activity.hideLoading();
        // The response is not read; the only thing carried forward is the EXTRA_PARKING_REGISTER
        // flag set to true.
        Intent intent = MapActivity.createIntent(activity).putExtra("EXTRA_PARKING_REGISTER", true);
        activity.startActivity(intent);
        // finish follows startActivity, so this screen leaves the back stack once the map is
        // started.
        activity.finish();
    }

    @Override
    public final void onError(BaseResponse response) {
        activity.hideLoading();
        // The activity is passed to getErrorMessage to turn the response into the text shown;
        // nothing retries here.
        activity.showMessage(response.getErrorMessage(activity));
    }
}
