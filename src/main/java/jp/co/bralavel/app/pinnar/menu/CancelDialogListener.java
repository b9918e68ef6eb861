/*
 * Dialog button handler that cancels the dialog, whichever button was pressed.
 */
package jp.co.bralavel.app.pinnar.menu;

import android.content.DialogInterface;

public final class CancelDialogListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
