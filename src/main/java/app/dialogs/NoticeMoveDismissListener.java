/*
 * Carries the AR activity for the notice dialog's dismiss listener. It declares no methods of its
 * own, only the final target set in the constructor.
 */
package app.dialogs;

import jp.co.bralavel.app.pinnar.map.ArActivity;
import jp.co.bralavel.app.pinnar.map.ArNoticeMoveDialog;

/**
 * Tells the AR screen that the "move to start" notice was closed; the notice dialog reads the
 * screen from target when it is dismissed.
 */
public final class NoticeMoveDismissListener implements ArNoticeMoveDialog.ArNoticeMoveDismissListener {

    public final ArActivity target;

    public NoticeMoveDismissListener(ArActivity target) {
        this.target = target;
    }
}
