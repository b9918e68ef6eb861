/*
 * Negative-button handler for the delete confirmation built by
 * VideoDetailSheet.DeleteDialogFragment; it dismisses the owning fragment and nothing else, so
 * only the positive button can act on the video.
 */
package app.video.ui;

import android.content.DialogInterface;

import app.api.model.Video;

public final class DeleteCancelListener implements DialogInterface.OnClickListener {
    public final VideoDetailSheet.DeleteDialogFragment owner;

    public DeleteCancelListener(VideoDetailSheet.DeleteDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        Video videoData = VideoDetailSheet.DeleteDialogFragment.videoData;

// User cancelled the dialog
        owner.dismiss();
    }
}
