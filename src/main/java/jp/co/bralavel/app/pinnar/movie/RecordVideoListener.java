/*
 * Dialog callback that reacts only to dismissal, refreshing the recording UI of the host's
 * activity; positive, negative, cancel and item-selection events do nothing.
 */
package jp.co.bralavel.app.pinnar.movie;

import jp.co.bralavel.app.pinnar.common.MessageDialogFragment;

public final class RecordVideoListener implements MessageDialogFragment.DialogCallback {

    /**
     * Only its activity is used, in onDismissed.
     */
    public final RecordTimeListener host;

    public RecordVideoListener(RecordTimeListener host) {
        this.host = host;
    }

    @Override
    public void onPositive() {
        // nop
    }

    @Override
    public void onNegative() {
        // nop
    }

    @Override
    public void onCancelled(int requestId) {
        // nop
    }

    @Override
    public void onItemSelected(int selected) {
        // nop
    }

    @Override
    public void onDismissed() {
        host.activity.updateRecordingUi();
    }

}
