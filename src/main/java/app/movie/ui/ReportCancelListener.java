/*
 * Handles the cancel button of the report confirmation dialog. It only dismisses the dialog; it
 * sends nothing and leaves the static report fields as they are.
 */
package app.movie.ui;

import android.content.DialogInterface;

public final class ReportCancelListener implements DialogInterface.OnClickListener {

    public final VideoReportFragment.ReportDialogFragment dialogFragment;

    public ReportCancelListener(VideoReportFragment.ReportDialogFragment dialogFragment) {
        this.dialogFragment = dialogFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialogFragment.dismiss();
    }

}
