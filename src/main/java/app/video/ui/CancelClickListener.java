/*
 * Negative-button handler for the block-user confirmation built by
 * VideoSpamSheet.SpamDialogFragment; it only dismisses that fragment, so no block request is sent
 * and the screen stays open.
 */
package app.video.ui;

import android.content.DialogInterface;

import app.api.model.Video;

public final class CancelClickListener implements DialogInterface.OnClickListener {
    public final VideoSpamSheet.SpamDialogFragment owner;

    public CancelClickListener(VideoSpamSheet.SpamDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        Video videoData = VideoSpamSheet.SpamDialogFragment.videoData;
        //User clicked no
        owner.dismiss();
    }
}
