/*
 * One click listener shared by several unrelated screens and views, which picks its action from
 * the type code given at construction. The target is cast to the class that code expects, so the
 * code and target must match or onClick throws ClassCastException. The actions include opening
 * screens, saving a favorite, advancing a tutorial, and forwarding the click to a listener held by
 * the target; forwarding is skipped when that listener is null.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import adapter.BlockedUserAdapter;
import app.video.VideoListAdapter;

import jp.co.bralavel.app.pinnar.account.ForgetPasswordActivity;
import jp.co.bralavel.app.pinnar.account.LoginActivity;
import jp.co.bralavel.app.pinnar.common.FirebaseAnalyticsHelper;
import jp.co.bralavel.app.pinnar.map.FavoriteDetailActivity;
import jp.co.bralavel.app.pinnar.map.MapActionRunnable;
import jp.co.bralavel.app.pinnar.map.TutorialVideoActivity;
import jp.co.bralavel.app.pinnar.map.view.PlaceView;
import jp.co.bralavel.app.pinnar.map.view.footer.IndoorFooterView;
import jp.co.bralavel.app.pinnar.map.view.header.MapHeaderView;
import jp.co.bralavel.app.pinnar.menu.SettingActivity;
import jp.co.bralavel.app.pinnar.mypage.MyPageActivity;

public final class LoginClickListener implements View.OnClickListener {

    /**
     * Codes 0 to 6 map to fixed target classes; any other value treats the target as a
     * MyPageActivity.
     */
    public final int type;
    public final Object target;

    public LoginClickListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        switch (type) {
            case 0: {
                // Opens password recovery through the login-callback helper, then logs the
                // analytics event.
                LoginActivity a = (LoginActivity) target;
                a.startActivityWithLoginCallback(new Intent(a, ForgetPasswordActivity.class));
                FirebaseAnalyticsHelper.logEvent(FirebaseAnalyticsHelper.FaCategory.LOGIN,
                        FirebaseAnalyticsHelper.FaAction.LOGIN_FORGET_PASSWORD, null, null);
                break;
            }
            case 1: {
                ((FavoriteDetailActivity) target).saveFavorite(new MapActionRunnable((FavoriteDetailActivity) target, 0));
                break;
            }
            case 2: {
                ((TutorialVideoActivity) target).showNextStep();
                break;
            }
            case 3: {
                PlaceView a = (PlaceView) target;
                PlaceView.PlaceViewListener listener = a.listener;
                if (listener != null) {
                    listener.onMoreClicked(a.data);
                }
                break;
            }
            case 4: {
                IndoorFooterView a = (IndoorFooterView) target;
                // The AR button reacts only while the header is in NAVI state; in any other state
                // the click does nothing.
                if (a.headerState == MapHeaderView.HeaderState.NAVI) {
                    IndoorFooterView.IndoorFooterListener listener = a.listener;
                    if (listener != null) {
                        listener.onArClicked();
                    }
                }
                break;
            }
            case 5: {
                // Codes 5 and 6 pass the clicked view on unchanged to the adapter's own listener.
                View.OnClickListener a = ((BlockedUserAdapter) target).clickListener;
                if (a != null) {
                    a.onClick(v);
                }
                break;
            }
            case 6: {
                View.OnClickListener a = ((VideoListAdapter) target).clickListener;
                if (a != null) {
                    a.onClick(v);
                }
                break;
            }
            // The fallback for every other code, including negative values, opens settings from My
            // Page.
            default:
                MyPageActivity context = (MyPageActivity) target;
                context.startActivity(new Intent(context, SettingActivity.class));
        }
    }
}
