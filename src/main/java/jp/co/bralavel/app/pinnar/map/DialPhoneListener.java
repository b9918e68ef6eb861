/*
 * Answers a message dialog that offers to call a place: confirming opens the phone dialer with the
 * stored number, and every other dialog outcome is ignored.
 */
package jp.co.bralavel.app.pinnar.map;

import android.content.Intent;
import android.net.Uri;

import jp.co.bralavel.app.pinnar.common.MessageDialogFragment;

public final class DialPhoneListener implements MessageDialogFragment.DialogCallback {
    public final PlaceDetailActivity activity;
    public final Uri phone;

    public DialPhoneListener(PlaceDetailActivity placeDetailActivity, Uri uri) {
        this.activity = placeDetailActivity;
        this.phone = uri;
    }

    @Override // jp.co.bralavel.app.pinnar.common.MessageDialogFragment.DialogCallback
    public final void onPositive() {
        PlaceDetailActivity placeDetailActivity = this.activity;
        // ACTION_DIAL only fills the dialer with the tel URI; the user still has to press call.
        placeDetailActivity.startActivity(new Intent("android.intent.action.DIAL", this.phone));
    }

    /**
     * Declining, cancelling, picking an item or dismissing all leave the activity unchanged.
     */
    @Override // jp.co.bralavel.app.pinnar.common.MessageDialogFragment.DialogCallback
    public final void onNegative() {
    }

    @Override // jp.co.bralavel.app.pinnar.common.MessageDialogFragment.DialogCallback
    public final void onCancelled(int which) {

    }

    @Override // jp.co.bralavel.app.pinnar.common.MessageDialogFragment.DialogCallback
    public final void onItemSelected(int which) {

    }

    @Override // jp.co.bralavel.app.pinnar.common.MessageDialogFragment.DialogCallback
    public final void onDismissed() {
    }

}
