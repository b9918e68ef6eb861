package jp.co.bralavel.app.pinnar.menu;

import jp.co.bralavel.app.pinnar.common.InternalBrowserActivity;

/**
 * {@link InternalBrowserActivity}を継承するヘルプページ
 */
public class HelpActivity extends InternalBrowserActivity {
}
