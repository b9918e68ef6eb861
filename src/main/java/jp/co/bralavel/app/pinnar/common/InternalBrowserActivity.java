/*
 * Shows a page in an in-app web view with a header and an optional back/forward/reload footer. The
 * static launchers pack the map mode, URL, title and footer flag into intent extras. init reads
 * them back, themes the views and loads the URL. Subclasses change behavior by overriding init or
 * shouldOverrideUrl, or by passing their own class to launch. The footer buttons are refreshed
 * after loadUrl and after each finished page while the footer shows.
 */
package jp.co.bralavel.app.pinnar.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.listeners.MultiClickListener;
import app.util.AppUtils;

import jp.co.bralavel.app.pinnar.PinnarBaseActivity;
import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.view.CustomWebView;
import jp.co.bralavel.app.pinnar.common.view.HeaderView;
import jp.co.bralavel.app.pinnar.menu.HelpActivity;

public class InternalBrowserActivity extends PinnarBaseActivity {
    public HeaderView headerView;
    public CustomWebView webView;
    public FrameLayout footerLayout;
    public ImageView backButton;
    public ImageView forwardButton;
    public ImageView reloadButton;

    /**
     * Starts this class with the footer shown.
     */
    public static void start(Context context, MapMode mapMode, String url, String title) {
        launch(context, mapMode, url, title, true, InternalBrowserActivity.class);
    }

    /**
     * These extra keys must match the ones init reads; the map mode is read back with
     * getSerializableExtra.
     */
    public static void launch(Context context, MapMode mapMode, String url, String title, boolean visibleFooter, final Class<? extends InternalBrowserActivity> activityClass) {
        context.startActivity(new Intent(context, activityClass)
                .putExtra("EXTRA_MAPMODE", mapMode)
                .putExtra("EXTRA_URL", url)
                .putExtra("EXTRA_TITLE", title)
                .putExtra("EXTRA_VISIBLE_FOOTER", visibleFooter)
        );
    }

    /**
     * Passes no map mode, so init leaves the status bar, header, progress and footer colors
     * untouched.
     */
    public static void launchFrom(PinnarBaseActivity parent, String url, String title, boolean visibleFooter, final Class activityClass) {
        launch(parent, null, url, title, visibleFooter, activityClass);
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
        // The check reads the footer's own visibility, so when init has hidden the footer the
        // buttons are left alone.
        if (footerLayout.getVisibility() == View.VISIBLE) {
            updateNavigationButtons();
        }
    }

    /**
     * False for HelpActivity and any subclass of it, true otherwise.
     */
    public boolean isFooterAllowed() {
        return !(this instanceof HelpActivity);
    }

    /**
     * Hook for subclasses; returning true claims the URL before the custom web view is asked.
     */
    public boolean shouldOverrideUrl(String url) {
        return false;
    }

    /**
     * Each button is dimmed to half alpha and disabled when the web view has no history in that
     * direction, and is fully shown and enabled otherwise.
     */
    public final void updateNavigationButtons() {
        if (webView.canGoBack()) {
            backButton.setAlpha(1f);
            backButton.setEnabled(true);
        } else {
            backButton.setAlpha(0.5f);
            backButton.setEnabled(false);
        }
        if (webView.canGoForward()) {
            forwardButton.setAlpha(1f);
            forwardButton.setEnabled(true);
        } else {
            forwardButton.setAlpha(0.5f);
            forwardButton.setEnabled(false);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The web view gets each key event first; only events it does not consume go on to the
        // activity.
        if (webView.dispatchKeyEvent(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate is final, so subclasses customise setup by overriding init instead.
        init();
    }

    public void init() {
        setContentView(R.layout.activity_internalbrowser);
        headerView = findViewById(R.id.headerview);
        webView = findViewById(R.id.customwebview);
        footerLayout = findViewById(R.id.footer);
        backButton = findViewById(R.id.back);
        forwardButton = findViewById(R.id.forward);
        reloadButton = findViewById(R.id.reload);

        // In the header only cancel does anything, finishing the activity; the other header
        // actions are empty.
        headerView.setListener(new HeaderView.HeaderListener() {
            @Override
            public void onCancel() {
                finish();
            }

            @Override
            public void onFavoriteSave() {

            }

            @Override
            public void onFavorite() {

            }

            @Override
            public void onHelp() {

            }

            @Override
            public void onSave() {

            }

            @Override
            public void onArrow() {

            }

            @Override
            public void onUpload() {

            }

            @Override
            public void onClose() {

            }

            @Override
            public void onTrimVideoNext() {

            }
        });
        webView.setListener(new CustomWebView.WebViewListener() {
            @Override
            public void onPageStarted2() {
            }

            @Override
            public void onPageFinished2(final WebView view) {
                // isShown also requires every ancestor to be visible, unlike the visibility check
                // in loadUrl.
                if (footerLayout.isShown()) {
                    updateNavigationButtons();
                }
            }

            @Override
            public boolean shouldOverrideUrl(final WebView view, final String url) {
                // The view's parent is cast to CustomWebView, so the page WebView must sit
                // directly inside the custom view; the subclass hook is asked first and
                // short-circuits.
                return InternalBrowserActivity.this.shouldOverrideUrl(url) || ((CustomWebView) view.getParent()).shouldOverrideUrlLoading(url);
            }
        });
        AppUtils.setSafeClickListener(backButton, new MultiClickListener(this, 1));
        AppUtils.setSafeClickListener(forwardButton, new ClickActionListener(this, 0));
        AppUtils.setSafeClickListener(reloadButton, new app.listeners.ClickActionListener(this, 1));
        final Intent intent = getIntent();
        final MapMode mapMode = (MapMode) intent.getSerializableExtra("EXTRA_MAPMODE");
        final String url = intent.getStringExtra("EXTRA_URL");
        final String title = intent.getStringExtra("EXTRA_TITLE");
        final boolean visibleFooter = intent.getBooleanExtra("EXTRA_VISIBLE_FOOTER", false);
        // Without a map mode the status bar, header, progress and footer colors keep their layout
        // defaults.
        if (mapMode != null) {
            setStatusBarColor2(mapMode.getStatusBarColor());
            headerView.setMapMode(mapMode);
            webView.setProgressColor(mapMode.getInternalBrowserProgressColor());
            footerLayout.setBackgroundColor(mapMode.getInternalBrowserFooterBackgroundColor());
        }
        headerView.setText(title);
        // The footer is hidden before loadUrl runs, so the first load skips the button update.
        if (!visibleFooter) {
            footerLayout.setVisibility(View.GONE);
        }
        loadUrl(url);
    }

    @Override
    public final void onDestroy() {
        // The web view is destroyed before super.onDestroy. After this webView is null, so nothing
        // here that uses it may run later.
        webView.destroy();
        webView = null;
        super.onDestroy();
    }
}
