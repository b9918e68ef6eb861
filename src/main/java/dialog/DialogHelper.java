/*
 * Shows a dialog for its target, chosen by kind. Only kind 8 is handled, and its target must be a
 * ScanTextFragment or the cast throws. Any other kind throws IllegalArgumentException.
 */
package dialog;

import androidx.fragment.app.FragmentActivity;

import jp.co.bralavel.app.pinnar.scantext.TutorialScanTextDialog;
import jp.co.bralavel.app.pinnar.scantext.view.ScanTextFragment;

/**
 * Builds and shows a dialog for its target; kind selects which:
 * 8: the scan-text tutorial of a ScanTextFragment. Cancelling it closes the translator.
 */
public final class DialogHelper {
    public final Object target;
    public final int kind;

    public DialogHelper(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    public final void show(FragmentActivity activity) {
        switch (kind) {
            case 8: {
                TutorialScanTextDialog dialog = new TutorialScanTextDialog();
                dialog.tutorial = TutorialScanTextDialog.Tutorial.START;
                // The listener gets the fragment's translator activity when the dialog is built,
                // not when it is cancelled.
                dialog.listener = new ScanTextFragment.TutorialListener(((ScanTextFragment) target).getTranslatorActivity());
                // The dialog is shown on the fragment manager of the activity passed in.
                dialog.show(activity.getSupportFragmentManager());
                return;
            }
            default:
                throw new IllegalArgumentException("Unknown dialog kind " + kind);
        }
    }
}
