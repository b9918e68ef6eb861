/*
 * Header listener of the indoor home. Close finishes the whole indoor activity, whichever page is
 * on top, while the arrow goes through the activity's back handling like the back key. The
 * remaining callbacks are empty.
 */
package app.indoor.intro;

import jp.co.bralavel.app.pinnar.common.view.HeaderView;
import jp.co.bralavel.app.pinnar.map.newindoor.IndoorIntroMainActivity;

/**
 * Header of the indoor home: close leaves the indoor screen for the map it was opened from, the
 * arrow goes back as the back key does. The other header buttons are not shown on this page.
 */
public final class IndoorMapListener implements HeaderView.HeaderListener {

    public final IndoorIntroMainActivity activity;

    public IndoorMapListener(IndoorIntroMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClose() {
        // finish ends the activity itself, not just the current page, which returns the user to
        // the screen that opened it.
        activity.finish();
    }

    @Override
    public void onArrow() {
        activity.onBackPressed();
    }

    @Override
    public void onCancel() {
    }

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
