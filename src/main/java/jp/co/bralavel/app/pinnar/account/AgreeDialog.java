/*
 * Builds an alert dialog around a web view that loads either the terms page or the privacy page,
 * with the title and URL both chosen from agreeType.
 */
package jp.co.bralavel.app.pinnar.account;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import app.core.BaseDialog;

import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.view.CustomWebView;

/**
 * Shows one of the documents an agree check box links to (the terms of service or the handling
 * of personal information) in a web view, with a button that closes it. Opened by
 * TermsLinkMovementMethod when a link of the box's label is tapped.
 */
public class AgreeDialog extends BaseDialog {

    public enum AgreeType {
        TERMS_OF_SERVICE,
        PERSONAL_INFO
    }

    /**
     * Read only in onCreateDialog, so it must be set before the dialog is created; left unset, the
     * dialog shows the terms.
     */
    public AgreeType agreeType = AgreeType.TERMS_OF_SERVICE;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The same pages as the menu's terms of service and privacy policy screens.
        boolean terms = agreeType != AgreeType.PERSONAL_INFO;
        // The web view is built with requireContext, which throws IllegalStateException if the
        // dialog is not attached to a context.
        CustomWebView webView = new CustomWebView(requireContext());
        webView.loadUrl(getString(terms ? R.string.terms_of_service_url : R.string.privacy_policy_url));
        // The OK button gets a null listener; AlertDialog closes itself on any button tap, so OK
        // only dismisses the dialog.
        return new AlertDialog.Builder(requireContext())
                .setTitle(terms ? R.string.termsofservice_title : R.string.privacypolicy_title)
                .setView(webView)
                .setPositiveButton(R.string.messagedialog_ok, null)
                .create();
    }
}
