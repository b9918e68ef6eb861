/*
 * Failure callback for the scan-text fragment that ends any loading indicator, clears the popup
 * message and then shows the generic unknown-error dialog.
 */
package jp.co.bralavel.app.pinnar.scantext.view;

import callback.FailureListener;

import jp.co.bralavel.app.pinnar.PinnarBaseActivity;
import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.scantext.TranslatorActivity;

public final class ErrorCallback implements FailureListener {

    public final ScanTextFragment fragment;

    public ErrorCallback(ScanTextFragment scanTextFragment) {
        this.fragment = scanTextFragment;
    }

    /**
     * The fragment may already be detached from its activity, so each of the three steps fetches
     * the activity again and skips itself on null rather than failing.
     */
    public final void showUnknownError() {
        ScanTextFragment scanTextFragment = this.fragment;
        TranslatorActivity translatorActivity = scanTextFragment.getTranslatorActivity();
        if (!(translatorActivity == null)) {
            translatorActivity.hideLoading();
        }
        TranslatorActivity translatorActivity2 = scanTextFragment.getTranslatorActivity();
        if (!(translatorActivity2 == null)) {
            // Passing 0 with false clears the popup text before the error dialog appears on top.
            translatorActivity2.setPopupMessage(0, false);
        }
        PinnarBaseActivity baseActivity = scanTextFragment.getTranslatorActivity();
        if (!(baseActivity == null)) {
            baseActivity.showResourceMessage(R.string.messagedialog_unknown_error);
        }
    }
}
