/*
 * Turns taps on a header's buttons into calls on the header listener, with the action code fixed
 * per button when this listener is built. The listener is read from the header at click time, so a
 * listener set after construction still gets clicks; with none set, taps are dropped.
 */
package jp.co.bralavel.app.pinnar.common.view;

import android.view.View;

public final class HeaderClickListener implements View.OnClickListener {
    public final int action;
    public final HeaderView view;

    public HeaderClickListener(HeaderView headerView, int i) {
        this.view = headerView;
        this.action = i;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        HeaderView.HeaderListener headerListener = this.view.listener;
        if (headerListener != null) {
            // Codes 1 to 9 each call one listener method; any other code, including 0, is ignored.
            switch (this.action) {
                case 1:
                    headerListener.onCancel();
                    return;
                case 2:
                    headerListener.onHelp();
                    return;
                case 3:
                    headerListener.onFavoriteSave();
                    return;
                case 4:
                    headerListener.onFavorite();
                    return;
                case 5:
                    headerListener.onClose();
                    return;
                case 6:
                    headerListener.onUpload();
                    return;
                case 7:
                    headerListener.onSave();
                    return;
                case 8:
                    headerListener.onArrow();
                    return;
                case 9:
                    headerListener.onTrimVideoNext();
                    return;
                default:
                    return;
            }
        }
    }
}
