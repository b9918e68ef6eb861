/*
 * Click handler of the indoor home's my-page button: the activity decides whether a login is
 * needed, and only when it is not does this handler open MyPageActivity itself.
 */
package app.indoor.intro;

import android.content.Intent;
import android.view.View;

import jp.co.bralavel.app.pinnar.map.newindoor.IndoorIntroMainActivity;
import jp.co.bralavel.app.pinnar.mypage.MyPageActivity;

/**
 * My-page button of the indoor home: opens the user's page, or the login screen first when no one
 * is logged in (the login brings the user back here afterwards).
 */
public final class MyPageClickListener implements View.OnClickListener {

    public final IndoorIntroMainFragment fragment;
    public final IndoorIntroMainActivity activity;

    public MyPageClickListener(IndoorIntroMainFragment fragment, IndoorIntroMainActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // loginForMyPage returns true when it has opened the login screen instead.
        if (!activity.loginForMyPage()) {
            // The indoor activity is the Intent's context, so the user page opens on top of the
            // indoor screen.
            activity.startActivity(new Intent(activity, MyPageActivity.class));
        }
    }
}
