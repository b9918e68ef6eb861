/*
 * Dialog callback that finishes the activity held by the given FavoriteSaveListener when the
 * positive button is chosen. Every other dialog outcome is ignored, so the screen stays open.
 */
package jp.co.bralavel.app.pinnar.map;

import jp.co.bralavel.app.pinnar.common.MessageDialogFragment;

/**
 * 画面終了リスナークラス
 */
public final class FinishOnCloseListener implements MessageDialogFragment.DialogCallback {
    public final FavoriteSaveListener parent;

    public FinishOnCloseListener(FavoriteSaveListener parent) {
        this.parent = parent;
    }

    @Override
    public void onItemSelected(int position) {
        // NOP
    }

    @Override
    public void onPositive() {
        parent.activity.finish();
    }

    @Override
    public void onNegative() {
        // NOP
    }

    @Override
    public void onDismissed() {
        // NOP
    }

    @Override
    public void onCancelled(int requestCode) {
        // NOP
    }
}
