/*
 * Routes taps on the menu list to their destinations. The tapped row's position is looked up in
 * the menu's viewTypes list, and the resulting type opens a native screen, an in-app browser page
 * or the open-source licences list. Every branch except notifications also logs a menu analytics
 * event.
 */
package jp.co.bralavel.app.pinnar.menu;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.google.android.gms.oss.licenses.OssLicensesMenuActivity;

import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.FirebaseAnalyticsHelper;
import jp.co.bralavel.app.pinnar.common.InternalBrowserActivity;

public final class MenuItemClickListener implements AdapterView.OnItemClickListener {
    public final MenuActivity menu;

    public MenuItemClickListener(MenuActivity menu) {
        this.menu = menu;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // position indexes viewTypes directly, so that list must stay in step with the rows the
        // list shows. A type with no case here does nothing.
        switch (menu.viewTypes.get(position)) {
            case NOTIFICATIONS:
                Intent notificationIntent = new Intent(menu, NotificationActivity.class);
                menu.startActivity(notificationIntent);
                break;

            case SETTING:
                Intent settingIntent = new Intent(menu, SettingActivity.class);
                menu.startActivity(settingIntent);
                FirebaseAnalyticsHelper.logEvent(FirebaseAnalyticsHelper.FaCategory.MENU, FirebaseAnalyticsHelper.FaAction.MENU_SETTING, null, null);
                break;

            case HELP:
                // The three web pages all go through InternalBrowserActivity.launchFrom with the
                // same false flag. They differ only in their URL and title string resources and in
                // the activity subclass passed.
                InternalBrowserActivity.launchFrom(menu, menu.getString(R.string.help_url), menu.getString(R.string.help_title), false, HelpActivity.class);
                FirebaseAnalyticsHelper.logEvent(FirebaseAnalyticsHelper.FaCategory.MENU, FirebaseAnalyticsHelper.FaAction.MENU_HELP, null, null);
                break;

            case PRIVACY_POLICY:
                InternalBrowserActivity.launchFrom(menu, menu.getString(R.string.privacy_policy_url), menu.getString(R.string.privacypolicy_title), false, PrivacyPolicyActivity.class);
                FirebaseAnalyticsHelper.logEvent(FirebaseAnalyticsHelper.FaCategory.MENU, FirebaseAnalyticsHelper.FaAction.MENU_PRIVACY, null, null);
                break;

            case TERMS_OF_SERVICE:
                InternalBrowserActivity.launchFrom(menu, menu.getString(R.string.terms_of_service_url), menu.getString(R.string.termsofservice_title), false, TermsOfServiceActivity.class);
                FirebaseAnalyticsHelper.logEvent(FirebaseAnalyticsHelper.FaCategory.MENU, FirebaseAnalyticsHelper.FaAction.MENU_TERMS, null, null);
                break;

            case OSS:
                Intent ossIntent = new Intent(menu, OssLicensesMenuActivity.class);
                menu.startActivity(ossIntent);
                // The title is set through a static call after startActivity. The new activity is
                // only created after this handler returns, so it still picks up the title.
                OssLicensesMenuActivity.setActivityTitle(menu.getString(R.string.menu_oss));
                FirebaseAnalyticsHelper.logEvent(FirebaseAnalyticsHelper.FaCategory.MENU, FirebaseAnalyticsHelper.FaAction.MENU_OSS, null, null);
                break;

        }


    }
}
