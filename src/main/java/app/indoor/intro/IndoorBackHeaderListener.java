/*
 * Header listener for pages pushed over the indoor home. The arrow is routed to the activity's
 * back handling; every other header action is an empty method, so those buttons do nothing here
 * even if the header shows them.
 */
package app.indoor.intro;

import jp.co.bralavel.app.pinnar.common.view.HeaderView;
import jp.co.bralavel.app.pinnar.map.newindoor.IndoorIntroMainActivity;

/**
 * Header of the indoor intro's pushed pages (shop and video): only the arrow does something, it
 * goes back to the page underneath.
 */
public final class IndoorBackHeaderListener implements HeaderView.HeaderListener {
    public final IndoorIntroMainActivity activity;

    public IndoorBackHeaderListener(IndoorIntroMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onArrow() {
        // Going through onBackPressed makes the arrow behave exactly like the system back key.
        activity.onBackPressed();
    }

    @Override
    public void onClose() {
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
