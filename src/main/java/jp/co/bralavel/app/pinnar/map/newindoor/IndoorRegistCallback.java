/*
 * Dialog callback that keeps the IndoorParkingActivity that opened the registration dialog.
 */
package jp.co.bralavel.app.pinnar.map.newindoor;

public final class IndoorRegistCallback implements IndoorRegistDialog.DialogCallback {

    public final IndoorParkingActivity activity;

    public IndoorRegistCallback(IndoorParkingActivity activity) {
        this.activity = activity;
    }

}
