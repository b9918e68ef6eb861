/*
 * Runs after the posted video has been saved. It closes the owner activity's progress dialog and
 * returns to the movie main screen with the flag set to false.
 */
package app.ui.callbacks;

import jp.co.bralavel.app.pinnar.movie.PostVideoActivity;

import app.media.SaveCompletionListener;

/**
 * Callback to dismiss
 */
public final class PostVideoDismissListener implements SaveCompletionListener {
    public final PostVideoProgressCallback owner;

    public PostVideoDismissListener(PostVideoProgressCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete() {
        // Remove progress dialog
        owner.activity.progressDialog.dismiss();

        PostVideoActivity.returnToMovieMain(owner.activity, false);
    }
}
