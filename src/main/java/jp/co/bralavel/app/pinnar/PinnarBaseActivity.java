/*
 * Provides the shared base for the app's screens. It applies the app locale to each screen's
 * context and redirects view-action deep links that reach the map screen. It also gives each
 * screen a pausable thread pool and a main-thread handler, both tied to its lifecycle. On resume
 * it recreates the screen when App.localeTag has changed since creation, reports a new login
 * through onLoginChanged, and warns when offline on the map or browser screens. The rest are
 * helpers for subclasses: one dialog path through showDialog, permission checks, settings and
 * store links, the loading overlay, and login gating that hands a return intent to
 * AccountMenuActivity.
 */
package jp.co.bralavel.app.pinnar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.LocaleList;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.google.android.gms.maps.model.LatLng;

import java.lang.ref.Reference;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingQueue;

import jp.co.bralavel.app.pinnar.account.AccountMenuActivity;
import jp.co.bralavel.app.pinnar.common.FirebaseAnalyticsHelper;
import jp.co.bralavel.app.pinnar.common.HandlerWrapper;
import jp.co.bralavel.app.pinnar.common.HttpClientHelper;
import jp.co.bralavel.app.pinnar.common.MessageDialogFragment;
import jp.co.bralavel.app.pinnar.common.MessageDialogFragment.DialogCallback;
import jp.co.bralavel.app.pinnar.common.PausableThreadPoolExecutor;
import jp.co.bralavel.app.pinnar.common.VolleyRequests;
import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;
import jp.co.bralavel.app.pinnar.common.view.RoundedEditText;

import app.core.BaseDialog;
import core.ErrorDialogCallback;
import core.FocusOnEmptyCallback;
import app.core.MainApplication;

import app.map.model.DeepLinkIntent;

import androidx.core.app.ActivityCompat;

import androidx.core.content.ContextCompat;

import app.util.AppUtils;

import tasks.AdvertisingIdTask;


/**
 * 共通の {@link Activity} です。
 */
public abstract class PinnarBaseActivity extends AppCompatActivity {

    /**
     * Created in onCreate only when the screen is not redirected; on the redirect branch it stays
     * null.
     */
    public HandlerWrapper handler;
    /**
     * Core and maximum size both equal the processor count, and the queue is unbounded. It
     * observes the lifecycle, and consumeAppMessage checks it for null and shutdown before
     * queueing work.
     */
    public PausableThreadPoolExecutor executor;

    /**
     * Installed as the result together with RESULT_CANCELED at creation, so a screen that never
     * calls setResult reports cancelled.
     */
    public Intent resultIntent;
    /**
     * Locale tag captured at creation; onResume compares it with App.localeTag. It stays null on
     * the redirect branch, so no locale comparison happens there.
     */
    public String savedLocale;
    /**
     * Login state as last seen; onResume updates it after each change, so onLoginChanged fires
     * once per transition.
     */
    public boolean wasLoggedIn;

    public static final int DEFAULT_FLAG;
    
    static {
        DEFAULT_FLAG = 0;
    }

    @Override
    public final void attachBaseContext(Context newBase) {
        // Wrapping the base context here makes each subclass resolve resources in the app's locale
        // rather than the device's.
        Locale locale = App.getLocale();
        Context context;

        // From API 24 a separate configuration context is built. LocaleList.setDefault also
        // changes the process default list, which setLocales then reads back.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Configuration config = newBase.getResources().getConfiguration();

            config.setLocale(locale);
            LocaleList.setDefault(new LocaleList(locale));
            config.setLocales(LocaleList.getDefault());
            context = newBase.createConfigurationContext(config);
        } else {
            // Before API 24 the base resources are updated in place with a configuration that
            // carries only the locale, and the same context is passed on.
            Configuration config = new Configuration();

            config.locale = locale;
            newBase.getResources().updateConfiguration(config, null);
            context = newBase;
        }

        super.attachBaseContext(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Class<?> clazz = getClass();

        // A map screen started by a view-action deep link does not stay open: it forwards the link
        // to another screen and finishes itself.
        if (isClass(clazz, MAP_ACTIVITY) && DeepLinkIntent.isViewAction(getIntent())) {
            Reference<?> activityRef = MainApplication.currentActivity;
            // The reference or its target may be null. A null class makes every isClass check
            // below false, so the link goes to the splash screen.
            Activity resumedActivity = activityRef != null ? (Activity) activityRef.get() : null;
            Class<?> clazz2 = resumedActivity != null ? resumedActivity.getClass() : null;
            Intent intent;

            // When a tutorial map, tutorial AR or privacy screen is in front, that screen's own
            // intent is reused so the link goes back to it. Otherwise the splash screen receives
            // the link.
            if (isClass(clazz2, TUTORIAL_MAP_ACTIVITY)
                    || isClass(clazz2, TUTORIAL_AR_ACTIVITY)
                    || clazz2 == AboutPrivacyActivity.class)
                intent = resumedActivity.getIntent();
            else
                intent = new Intent(this, SplashActivity.class);

            // CLEAR_TOP with SINGLE_TOP delivers the intent to an existing instance through
            // onNewIntent instead of stacking a new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            DeepLinkIntent.copyExtras(getIntent(), intent);
            startActivity(intent);
            finish();
            // Zero transition animations keep the redirect from being seen.
            overridePendingTransition(0, 0);
        } else {
            setResult(Activity.RESULT_CANCELED, resultIntent = new Intent());
            this.savedLocale = App.localeTag;
            wasLoggedIn = PinnarApiHelper.hasAuthToken();
    
            int size = PausableThreadPoolExecutor.PROCESSOR_COUNT;
    
            executor = new PausableThreadPoolExecutor(size, size, PausableThreadPoolExecutor.KEEP_ALIVE_UNIT,
                    new LinkedBlockingQueue<Runnable>());
            getLifecycle().addObserver(executor);

            handler = new HandlerWrapper(new Handler(Looper.getMainLooper()));
            getLifecycle().addObserver(handler);
        }
    }

    @Override
    public void onDestroy() {
        // Only requests tagged with this same toString() value are cancelled here.
        String tag = toString();
        
        VolleyRequests.cancelAll(tag);
        HttpClientHelper.cancelByTag(tag);
        super.onDestroy();
    }
    
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the newest intent. A reused map screen
        // handles the deep link at once through App.handleDeepLink.
        setIntent(intent);
        
        Class<?> clazz = getClass();
        
        if (isClass(clazz, MAP_ACTIVITY) && DeepLinkIntent.isViewAction(intent))
            App.handleDeepLink(this);
    }

    /**
     * Set just before a locale-driven recreate; the recreated instance starts with it false.
     */
    public boolean recreatePending;

    @Override
    public void onResume() {
        super.onResume();

        // Example: a screen created under "ja" while App.localeTag is now "en" recreates itself
        // and returns before the login and network checks.
        boolean localeChanged = savedLocale != null && !savedLocale.equals(App.localeTag);
        if (localeChanged) {
            recreatePending = true;

            // On the map screen the recreate is posted to the main looper, so it runs after the
            // current onResume call chain returns.
            if (isClass(getClass(), MAP_ACTIVITY))
                handler.postDelayed(this::recreate, 0L);
            else
                recreate();
            return;
        }

        boolean loggedIn = PinnarApiHelper.hasAuthToken();
        // Only a change from logged out to logged in calls onLoginChanged; a logout just updates
        // the flag.
        if (loggedIn != wasLoggedIn) {
            if (loggedIn)
                onLoginChanged();

            wasLoggedIn = loggedIn;
        }

        // && binds tighter than ||, so the warning shows on any map screen, but on the browser
        // screen only when isFooterAllowed is true. In both cases it needs no network connection.
        if ((isInstance(this, MAP_ACTIVITY)
                || isInstance(this, INTERNAL_BROWSER_ACTIVITY)
                && isFooterAllowed())
                && !AppUtils.isNetworkConnected())

            showDialog(null, getString(R.string.messagedialog_not_available_internet),
                    getString(R.string.messagedialog_ok),
                    null,
                    true,
                    null
            );
    }

    /**
     * Hook for subclasses, called from onResume when a login has appeared since creation or the
     * previous resume.
     */
    public void onLoginChanged() { }

    /**
     * Overridden by InternalBrowserActivity: whether its footer, and with it the offline warning,
     * is shown.
     */
    public boolean isFooterAllowed() {
        return false;
    }

    /*
     * The screens that this base class tells apart are named, not linked, so that the base and the
     * start build before those screens do.
     */
    public static final String MAP_ACTIVITY = App.MAP_ACTIVITY;
    public static final String TUTORIAL_MAP_ACTIVITY = "jp.co.bralavel.app.pinnar.map.TutorialMapActivity";
    public static final String TUTORIAL_AR_ACTIVITY = "jp.co.bralavel.app.pinnar.map.TutorialArActivity";
    public static final String INTERNAL_BROWSER_ACTIVITY = "jp.co.bralavel.app.pinnar.common.InternalBrowserActivity";

    /** Whether clazz is the class of that name. */
    public static boolean isClass(Class<?> clazz, String className) {
        // Exact name match: subclasses do not count, and a null class gives false.
        return clazz != null && clazz.getName().equals(className);
    }

    /** Whether object is an instance of the class of that name or of a subclass. */
    public static boolean isInstance(Object object, String className) {
        // Walks only the superclass chain, so interfaces are not matched. A null object throws
        // NullPointerException.
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            if (c.getName().equals(className))
                return true;
        }
        return false;
    }

    /**
     * Single-method callback for a value that may arrive later, as in consumeAppMessage.
     */
    public interface ValueCallback<T> {

        void accept(T t);
    }

    /**
     * A non-empty App.advertisingId goes to the callback at once. Otherwise the work is queued on
     * the executor, unless the executor is null or shutting down, in which case the callback is
     * never called.
     */
    public final void consumeAppMessage(ValueCallback<String> callback) {
        String message = App.advertisingId;

        if (!TextUtils.isEmpty(message)) {
            callback.accept(message);
        } else if (executor != null
                && !executor.isShutdown() && !executor.isTerminated() && !executor.isTerminating())
            executor.execute(new AdvertisingIdTask(this, callback));
    }

    public final View getContentView() {
        // android.R.id.content is the frame that holds the layout set by setContentView.
        return getWindow().findViewById(android.R.id.content);
    }

    public final int getContentHeight() {
        // Returns 0 until the content view has been laid out.
        return getContentView().getHeight();
    }

    public final void showPermissionRationale(int messageId, String[] permissions, int checkedItem,
                                              DialogCallback callback) {
        String title = getString(messageId);
        MessageDialogFragment fragment = new MessageDialogFragment();

        // Builds a list dialog: the permission strings are the items, checkedItem is preselected,
        // and only a cancel button appears because positiveText is null. Unlike showDialog, it is
        // shown through showWithTag with a null tag.
        fragment.cancelCode = 0;
        fragment.title = title;
        fragment.message = null;
        fragment.items = permissions;
        fragment.checkedItem = checkedItem;
        fragment.positiveText = null;
        fragment.negativeText = getString(R.string.messagedialog_cancel);
        fragment.dismissPending = false;
        fragment.callback = callback;
        fragment.showWithTag(getSupportFragmentManager(), null);
    }

    public boolean hasAllPermissions(String... permissions) {
        // An empty argument list returns true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED)
                return false;
        }

        return true;
    }

    public static boolean anyDenied(int[] grantResults) {
        // An empty array, which Android passes when a request is interrupted, returns false.
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }

        return false;
    }

    public final void openAppSettings() {
        // NEW_TASK opens this app's details page in system settings as a separate task.
        startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .setData(Uri.parse("package:" + getPackageName())));
    }

    public final void openMarketPage() {
        // Opens this app's store listing through the market scheme, as a new task.
        startActivity(new Intent(Intent.ACTION_VIEW).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .setData(Uri.parse("market://details?id=" + getPackageName())));
    }

    public final boolean shouldShowRationale(String... permissions) {
        // Returns true as soon as one permission should get a rationale. Android reports false for
        // permissions never requested and for permanently denied ones.
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission))
                return true;
        }

        return false;
    }

    public static void sendLocationAnalytics(LatLng position) {
        String userId = FirebaseAnalyticsHelper.userId;

        // Nothing is logged until FirebaseAnalyticsHelper.userId is non-empty, nor for a null
        // position.
        if (!TextUtils.isEmpty(userId) && position != null)
            FirebaseAnalyticsHelper.logPosition(position, userId);
    }

    /**
     * 確認ダイアログを表示します。
     * @param messageId 表示する文字列のID
     */
    public void showConfirmDialog(int messageId, int positiveButtonId, int negativeButtonId,
                                  DialogCallback callback) {
        // Passes dismissPending as false, while showSettingsDialog passes true.
        showDialog(null, getString(messageId), getString(positiveButtonId),
                getString(negativeButtonId), false, callback);
    }

    public final void showSettingsDialog(int messageId, DialogCallback callback) {
        // The positive button reads as settings and the negative as cancel; dismissPending is
        // true.
        showDialog(null, getString(messageId), getString(R.string.messagedialog_settings),
                getString(R.string.messagedialog_cancel), true, callback);
    }

    /**
     * メッセージを表示します。
     * @param message 表示するメッセージ文字列
     */
    public final void showMessage(CharSequence message) {
        showDialog(null, message, getString(R.string.messagedialog_ok), null, false, null);
    }

    /**
     * リソースのメッセージを表示します。
     * @param messageId 表示するリソースID
     */
    public final void showResourceMessage(int messageId) {
        showDialog(null, getString(messageId), getString(R.string.messagedialog_ok), null,
                false, null);
    }

    /**
     * ダイアログウィンドウの共通処理です。
     * @param title ダイアログ表題
     * @param message ダイアログ本文
     * @param positiveButton 肯定ボタンの文字列表現
     * @param negativeButton 否定ボタンの文字列表現
     * @param callback {@link DialogCallback}
     */
    public final void showDialog(String title, CharSequence message, String positiveButton,
                                 String negativeButton, boolean dismissPending,
                                 DialogCallback callback) {
        // Every dialog helper in this class ends here except showPermissionRationale. The
        // fragment's fields are filled before show, with no list items, checked item 0 and cancel
        // code 0.
        MessageDialogFragment fragment = new MessageDialogFragment();

        fragment.cancelCode = 0;
        fragment.title = title;
        fragment.message = message;
        fragment.items = null;
        fragment.checkedItem = 0;
        fragment.positiveText = positiveButton;
        fragment.negativeText = negativeButton;
        fragment.dismissPending = dismissPending;
        fragment.callback = callback;
        fragment.show(getSupportFragmentManager());
    }

    /**
     * {@link ErrorDialogCallback} を使うエラーダイアログを表示する。
     * @param message エラーメッセージ
     */
    public final void showErrorMessage(String message) {
        showDialog(null, message, getString(R.string.messagedialog_ok), null, false,
                new ErrorDialogCallback(this));
    }

    /**
     * ポップアップを表示します。
     * @param message 表示する本文
     * @param callback 確認ダイアログでの処理結果を受け取る。
     */
    public final void showMessageWithCallback(int message, DialogCallback callback) {
        showDialog(null, getString(message), getString(R.string.messagedialog_ok),
                null, false, callback);
    }

    /**
     * 共通テキストフォームの空チェック処理です。<br/>
     * <ol>
     * <li>チェック対象の形式は {@link CharSequence}</li>
     * <li>エラー時のポップアップは OK のみの1つのみ</li>
     * </ol>
     * @param editText チェック対象
     * @param messageId エラーの場合に表示するメッセージ
     * @return エラーの場合は false 、そうでない場合は true
     */
    public final boolean validateNotEmpty(RoundedEditText editText, int messageId) {
        // Empty means null or zero length; text made only of spaces passes.
        if (TextUtils.isEmpty(editText.getText())) {
            // The error dialog's callback is given the field that failed the check.
            showMessageWithCallback(messageId, new FocusOnEmptyCallback(editText));
            return false;
        }

        return true;
    }

    /**
     * 実行中の {@link DialogFragment} のインスタンスをダイアログウィンドウ用アクティビティより取得し、
     * {@link DialogFragment#dismiss()}を実行するメソッドです。
     * @param clazz 呼び出し元で生成された {@link BaseDialog} を継承したオブジェクトのクラス
     */
    public final void dismissDialogFragment(Class<? extends BaseDialog> clazz) {
        // The dialog is looked up by its class's simple name, so it must have been added under
        // exactly that tag; a fragment under any other tag is not found and not dismissed.
        String tag = clazz.getSimpleName();
        DialogFragment f = (DialogFragment) getSupportFragmentManager()
                .findFragmentByTag(tag);

        if (f != null)
            f.dismiss();
    }

    /**
     * ダイアログが表示されているかを取得するメソッドです。
     * @param clazz 呼び出し元で生成された {@link BaseDialog} を継承したオブジェクトのクラス
     * @return true ある場合は true 、ない場合は false
     */
    public final boolean isDialogShown(Class<? extends BaseDialog> clazz) {
        String tag = clazz.getSimpleName();

        // Uses the same simple-name tag rule as dismissDialogFragment.
        return getSupportFragmentManager().findFragmentByTag(tag) != null;
    }

    /**
     * フォーカス中の View からキーボードを閉じ、フォーカスを外すメソッドです。
     */
    public final void hideKeyboard() {
        View focus = getCurrentFocus();
        if (focus != null) {
            // The input method service comes from the application instance, not from this screen.
            InputMethodManager imm = (InputMethodManager)
                    ((App) MainApplication.instance).getSystemService(Context.INPUT_METHOD_SERVICE);

            if (imm != null)
                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);

            // clearFocus runs even when no input method service was found.
            focus.clearFocus();
        }
    }

    /**
     * ローディング表示します。
     */
    public final void showLoading() {
        View loading = findViewById(R.id.__loading);

        if (loading != null)
            loading.setVisibility(View.VISIBLE);

        // FLAG_NOT_TOUCHABLE makes the window ignore all touches even without a __loading view, so
        // each showLoading needs a matching hideLoading.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * ローディングを解除します。
     */
    public final void hideLoading() {
        View loading = findViewById(R.id.__loading);

        if (loading != null)
            loading.setVisibility(View.GONE);

        // Clears the flag even when showLoading was never called.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    public final void startActivityWithLoginCallback(Intent intent) {
        // Forwards the pending post-login intent, possibly null, from this screen's intent to the
        // next screen so that the login target survives the screen in between.
        Intent loginCallbackIntent = getIntent().getParcelableExtra(
                "EXTRA_LOGIN_CALLBACK_INTENT");
        intent.putExtra("EXTRA_LOGIN_CALLBACK_INTENT", loginCallbackIntent);
        startActivity(intent);
    }

    public final boolean loginForMyPage() {
        // The return intent points back to this same screen class.
        Intent intent = new Intent(this, getClass());
        return requireLogin(intent, AccountMenuActivity.LoginFrom.MY_PAGE);
    }

    public final boolean loginForMyCoupon() {
        Intent intent = new Intent(this, getClass());
        return requireLogin(intent, AccountMenuActivity.LoginFrom.MY_COUPON);
    }

    public final boolean requireLogin(Intent intent, AccountMenuActivity.LoginFrom loginFrom) {
        // Returns true after starting the login screen, and the caller should stop there; returns
        // false when already logged in, and the caller goes on. The login screen receives the
        // return intent and the origin as extras.
        if (!PinnarApiHelper.hasAuthToken()) {
            Intent loginIntent = new Intent(this, AccountMenuActivity.class);

            loginIntent.putExtra("EXTRA_LOGIN_CALLBACK_INTENT", intent);
            loginIntent.putExtra("EXTRA_LOGIN_FROM", loginFrom);
            startActivity(loginIntent);
            return true;
        }

        return false;
    }

    public final void setStatusBarColor2(int color) {
        getWindow().setStatusBarColor(color);
    }
}
