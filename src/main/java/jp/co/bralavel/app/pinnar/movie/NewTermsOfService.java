/*
 * Shows the updated terms in the in-app browser and reacts to navigation. A link ending in
 * terms_of_use.html opens the full terms in another browser screen. A link ending in agree records
 * acceptance, relaunches when started by a view intent, and closes. On the new-terms page, Back
 * closes the task.
 */
package jp.co.bralavel.app.pinnar.movie;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import androidx.core.app.ActivityCompat;

import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.AppPreferences;
import jp.co.bralavel.app.pinnar.common.InternalBrowserActivity;
import jp.co.bralavel.app.pinnar.map.TutorialVideoActivity;

import app.map.model.DeepLinkIntent;

/**
 * 新しい利用規約の表示画面
 */
public class NewTermsOfService extends InternalBrowserActivity {

    public String url;
    public boolean needsTutorial;

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context,NewTermsOfService.class);
        intent.putExtra("EXTRA_URL",context.getString(R.string.about_new_terms));
        intent.putExtra("EXTRA_TITLE",context.getString(R.string.aboutnew_terms_title));
        intent.putExtra("EXTRA_VISIBLE_FOOTER",false);
        return intent;
    }

    @Override
    public final void loadUrl(String url) {
        // The unformatted url is kept because later checks compare it with the about_new_terms
        // string; the loaded page gets App.language in its format placeholder.
        this.url = url;
        super.loadUrl(String.format(url, App.language));
    }

    @Override
    public final boolean shouldOverrideUrl(String currentUrl) {
        if (currentUrl.endsWith("terms_of_use.html")) {
            InternalBrowserActivity.launchFrom(this, getString(R.string.terms_of_service_url), getString(R.string.aboutprivacy_terms_title), true, NewTermsOfService.class);
            return true;
        } else if (currentUrl.endsWith("agree")) {
            AppPreferences.save("needs_show_new_privacy", Boolean.FALSE);
            if (DeepLinkIntent.isViewAction(getIntent())) {
                Intent intent;
                // Agreeing to the new terms leads to the tutorial video, while agreeing elsewhere
                // reopens the new-terms screen. CLEAR_TOP with SINGLE_TOP reuses an instance
                // already in the task.
                if (getString(R.string.about_new_terms).equals(url)) {
                    intent = new Intent(this, TutorialVideoActivity.class);
                } else {
                    intent = createIntent(this);
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                DeepLinkIntent.copyExtras(getIntent(), intent);
                startActivity(intent);
            }
            finish();
            return true;
        }
        return false;
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        if (getString(R.string.about_new_terms).equals(url) && event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if(needsTutorial){
                // When EXTRA_ON_TUTORIAL was set, leaving by Back also marks the tutorial as
                // skipped.
                AppPreferences.setSkippedTutorial(true);
            }
            setResult(Activity.RESULT_CANCELED);
            // finishAffinity closes this activity and those below it with the same affinity, so
            // declining leaves the app.
            ActivityCompat.finishAffinity(this);
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    public final void init() {
        super.init();
        needsTutorial = getIntent().getBooleanExtra("EXTRA_ON_TUTORIAL", false);
        // url is set only by loadUrl; if super.init did not call it, the comparison fails and the
        // header is left as is.
        if (getString(R.string.about_new_terms).equals(url)) {
            headerView.setRightView(0);
        }
    }
}
