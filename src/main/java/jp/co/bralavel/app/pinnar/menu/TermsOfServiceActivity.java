/*
 * In-app browser screen for the terms of service that reports footers as not allowed.
 */
package jp.co.bralavel.app.pinnar.menu;

import jp.co.bralavel.app.pinnar.common.InternalBrowserActivity;

public class TermsOfServiceActivity extends InternalBrowserActivity {

    @Override
    public final boolean isFooterAllowed(){
        return false;
    }
}
