/*
 * Privacy policy page shown in the in-app browser, with the footer turned off.
 */
package jp.co.bralavel.app.pinnar.menu;

import jp.co.bralavel.app.pinnar.common.InternalBrowserActivity;

/**
 *  {@link InternalBrowserActivity}を継承するプライバシーポリシーページ
 */
public class PrivacyPolicyActivity extends InternalBrowserActivity{

    @Override
    public final boolean isFooterAllowed() {
        return false;
    }

}
