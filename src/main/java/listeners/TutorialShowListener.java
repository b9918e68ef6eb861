/*
 * Starts the tutorial view at its START step from the dialog's show callback, so the first step is
 * drawn only once the dialog is visible.
 */
package listeners;

import android.content.DialogInterface;

import jp.co.bralavel.app.pinnar.scantext.TutorialScanTextDialog;

/**
 * Shows the first step of the scan-text tutorial once its dialog is on screen.
 */
public final class TutorialShowListener implements DialogInterface.OnShowListener {
    public final TutorialScanTextDialog.TutorialDialog dialog;

    public TutorialShowListener(TutorialScanTextDialog.TutorialDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        // The DialogInterface passed in is not used; the view driven is the one in the dialog held
        // since construction.
        dialog.tutorialView.showTutorial(TutorialScanTextDialog.Tutorial.START);
    }
}
