/*
 * Answers the hashtag editor's header events. Close, cancel and back all finish the activity
 * without adding a tag, and every other header event does nothing.
 */
package app.client.core.shared.base.movie;

import jp.co.bralavel.app.pinnar.common.view.HeaderView;
import jp.co.bralavel.app.pinnar.movie.VideoHashTagActivity;

/**
 * Header of the hashtag editor: closing, cancelling or going back leaves it without a tag.
 */
public final class HashTagHeaderListener implements HeaderView.HeaderListener {
    public final VideoHashTagActivity activity;

    public HashTagHeaderListener(VideoHashTagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClose() {
        activity.finish();
    }

    @Override
    public void onCancel() {
        activity.finish();
    }

    @Override
    public void onArrow() {
        activity.finish();
    }

    /**
     * The header interface requires every one of these methods, so help, favourite, save, upload
     * and trim-next are left empty and have no effect here.
     */
    @Override
    public void onHelp() {
    }

    @Override
    public void onFavorite() {
    }

    @Override
    public void onFavoriteSave() {
    }

    @Override
    public void onSave() {
    }

    @Override
    public void onUpload() {
    }

    @Override
    public void onTrimVideoNext() {
    }
}
