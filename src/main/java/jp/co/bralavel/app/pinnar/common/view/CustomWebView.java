/*
 * Wraps a WebView in a FrameLayout with a thin progress bar over its top edge, and routes page
 * events through one optional listener. The WebViewClient shows and resets the bar when a page
 * starts and hides it when the page finishes. The WebChromeClient turns progress percentages into
 * an animated change of the bar's width. URLs the WebView should not load itself go to the
 * listener if one is set, otherwise to shouldOverrideUrlLoading, which hands them to other apps.
 * The back key walks the page history first, and destroy detaches both clients and removes the
 * WebView.
 */
package jp.co.bralavel.app.pinnar.common.view;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.Keep;

import java.lang.reflect.Method;

import app.util.AppUtils;
import logging.Logger2;
import jp.co.bralavel.app.pinnar.PinnarBaseActivity;
import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.MessageDialogFragment;
import androidx.core.content.ContextCompat;

@Keep
public class CustomWebView extends FrameLayout {

    private WebView mWebView;
    private View mProgressBackground;
    private View mProgress;
    private ValueAnimator mValueAnimator;
    /**
     * Highest progress accepted for the current page; reset to 0 on each page start so that
     * readings from the next page are not dropped.
     */
    private int mProgressValue;
    /**
     * When set, it decides every URL override on its own, and the built-in
     * shouldOverrideUrlLoading is never consulted.
     */
    private WebViewListener mListener;

    public interface WebViewListener {
        boolean shouldOverrideUrl(WebView webView, String url);
        void onPageFinished2(WebView webView);
        void onPageStarted2();
    }

    public CustomWebView(Context context) {
        super(context);
        init(null, 0);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init(AttributeSet attrs, int defStyle) {

        // Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.CustomWebView);

        int progressColor = a.getColor(
                R.styleable.CustomWebView_customWebViewProgressColor,
                ContextCompat.getColor(getContext(), R.color.customwebview_progress_blue)
        );

        a.recycle();

        mWebView = new WebView(getContext());
        // Children are added in order: page, bar background, then bar. FrameLayout draws later
        // children on top, so both bars cover the top progressHeight pixels of the page.
        this.addView(mWebView);

        mProgressBackground = new View(getContext());
        mProgressBackground.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.customwebview_progress_background));
        int progressHeight = getResources().getDimensionPixelSize(R.dimen.customwebview_progress_height);
        this.addView(mProgressBackground, new LayoutParams(LayoutParams.MATCH_PARENT, progressHeight));

        mProgress = new View(getContext());
        mProgress.setBackgroundColor(progressColor);

        // Starts at full width; showProgress sets it to 0 before any page progress is drawn.
        this.addView(mProgress, new LayoutParams(LayoutParams.MATCH_PARENT, progressHeight));

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);

        // Every load goes to the network instead of the HTTP cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

        // With both flags the page is laid out at its viewport width and then zoomed out to fit
        // the view.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        // HTTP subresources on an HTTPS page are blocked.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        // DOM storage（HTML5 localStorage）
        webSettings.setDomStorageEnabled(true);

        mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // showProgress resets the width to 0 before mProgressValue is cleared, so the
                // first onProgressChanged of the new page always passes the check.
                showProgress();
                mProgressValue = 0;
                if ( mListener != null ) mListener.onPageStarted2();
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                hideProgress();
                if ( mListener != null ) mListener.onPageFinished2(webView);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Returning false lets the WebView load the URL; true means it was handled
                // elsewhere.
                return mListener != null?
                    mListener.shouldOverrideUrl(webView, url) : CustomWebView.this.shouldOverrideUrlLoading(url)
                ;
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // The origin answers only this request: retain is false, so the choice is not
                // remembered. Cancelling the dialog counts as a denial.
                new AlertDialog.Builder(getContext())
                        .setMessage(getContext().getString(R.string.customwebview_geolocation_prompt, origin))
                        .setPositiveButton(android.R.string.ok, (d, w) -> callback.invoke(origin, true, false))
                        .setNegativeButton(android.R.string.cancel, (d, w) -> callback.invoke(origin, false, false))
                        .setOnCancelListener(d -> callback.invoke(origin, false, false))
                        .show();
            }

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {

                // Ignore progress values that go backwards
                if ( newProgress >= mProgressValue ) {
                    updateProgress(newProgress);
                    mProgressValue = newProgress;
                }
            }

            public View customView;

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                customView = view;
                // Resolves to CustomWebView.addView, so the fullscreen view is laid over the page
                // and the progress bars inside this layout.
                addView(view);
            }

            @Override
            public void onHideCustomView() {
                AppUtils.removeFromParent(customView);
                customView = null;
            }
        });

        // Keeps the bars hidden until the first page starts.
        hideProgress();
    }

    // Returns true when the URL was handled here instead of by the WebView
    public final boolean shouldOverrideUrlLoading(final String url) {

        // Web and file URLs stay inside the WebView unless they end in .pdf. For example, a URL
        // ending in doc.pdf falls through to the ACTION_VIEW branch below.
        if ((url.startsWith("file:") || url.startsWith("http:") || url.startsWith("https:")) && !url.endsWith(".pdf")) {
            return false;
        }

        Context context = getContext();
        // If the context is not a PinnarBaseActivity, it is unwrapped one level through
        // ContextWrapper.getBaseContext.
        if ( context instanceof PinnarBaseActivity == false ) {
            context = ((ContextWrapper)context).getBaseContext();
        }

        if ( url.startsWith("tel:")) {
            try {
                // Looks up the declared method y on PinnarBaseActivity by its exact parameter
                // types and calls it on the context. It is given three string ids and a
                // DialPhoneCallback carrying the tel: URL. Any lookup or invocation failure is
                // logged, and the URL still counts as handled.
                final Method messageMethod = PinnarBaseActivity.class
                        .getDeclaredMethod("y", int.class, int.class, int.class,
                                MessageDialogFragment.DialogCallback.class);
                messageMethod.setAccessible(true);
                messageMethod.invoke(context, R.string.messagedialog_open_phone_app,
                        R.string.messagedialog_ok, R.string.messagedialog_cancel,
                        new DialPhoneCallback(context, url));
            } catch (Exception e) {
                Logger2.e(e);
            }

        } else if ( url.startsWith("intent:") ) {
            try {

                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                if (intent != null) {
                    // Adding BROWSABLE and clearing component and selector makes the parsed intent
                    // resolve through its action, data and categories rather than a class named in
                    // the URL.
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                }
                // The intent is started only when some activity matches it; otherwise nothing
                // happens, and true is still returned.
                if (intent != null && context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                    context.startActivity(intent);
                }
            } catch (Exception e) {
                Logger2.e(e);
            }

        } else {
            try {
                // Any other scheme, and any PDF, goes to whatever app handles ACTION_VIEW for it;
                // if no app does, the exception is logged.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                Logger2.e(e);
            }
        }

        return true;
    }

    private void showProgress() {
        mProgressBackground.setVisibility(VISIBLE);
        mProgress.setVisibility(VISIBLE);
        updateProgress(0);
    }

    private void hideProgress() {
        mProgressBackground.setVisibility(GONE);
        mProgress.setVisibility(GONE);
    }

    private void updateProgress(int progress) {
        // Cancels the running animation so that two animators never write the width at once.
        if ( mValueAnimator != null ) mValueAnimator.cancel();
        if ( progress == 0 ) {
            mProgress.getLayoutParams().width = 0;
            mProgress.requestLayout();
        } else {
            final int value1 = mProgress.getLayoutParams().width;
            // Target width is the given percentage of this view's width, rounded down. For
            // example, width 1080 at 45 percent gives floor(486.0) = 486. Before layout getWidth
            // is 0, so the target is 0.
            final int value2 = (int)Math.floor(getWidth() * progress / 100.0f);
            // Animates from the current width, which may be mid-animation, so the bar never jumps
            // back.
            mValueAnimator = ValueAnimator.ofInt(value1, value2);
            mValueAnimator.addUpdateListener(animation -> {
                final int value = (Integer) animation.getAnimatedValue();
                mProgress.getLayoutParams().width = value;
                mProgress.requestLayout();
            });
            mValueAnimator.setDuration(250);
            mValueAnimator.start();
        }
    }

    public void setListener(WebViewListener mListener) {
        this.mListener = mListener;
    }

    public void setProgressColor(int color) {
        mProgress.setBackgroundColor(color);
    }

    public void goBack() {
        mWebView.goBack();
    }

    public void goForward() {
        mWebView.goForward();
    }

    public boolean canGoBack() {
        return mWebView.canGoBack();
    }

    public boolean canGoForward() {
        return mWebView.canGoForward();
    }

    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    public void reload() {
        mWebView.reload();
    }

    /**
     * Detaching both clients stops later callbacks from reaching the progress bars and mListener.
     */
    public void destroy() {
        mWebView.stopLoading();
        mWebView.clearHistory();
        mWebView.clearCache(true);
        mWebView.setWebViewClient(null);
        mWebView.setWebChromeClient(null);
        AppUtils.removeFromParent(mWebView);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-up of BACK is consumed, and only while there is history; key-down and other
        // keys pass on to the normal dispatch.
        if ( event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK && canGoBack()) {
            goBack();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
