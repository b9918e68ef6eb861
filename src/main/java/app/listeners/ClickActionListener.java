/*
 * Routes clicks from several unrelated screens through one listener: the integer action fixed at
 * construction selects a branch, and target is cast to the type that branch expects. Branch 0
 * builds and queues the account registration request, 1 reloads the in-app browser, 2 saves a
 * coupon, 3 and 4 forward favorite and expand clicks to listeners, and 5 validates and adds a
 * hashtag. Any other value asks the camera render thread for a capture. The listener keeps no
 * state between clicks; everything is read from the target at click time, so an action paired with
 * the wrong target type fails with a ClassCastException.
 */
package app.listeners;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

import api.callbacks.ApiErrorRouter;
import app.util2.JsonUtils;
import app.requests.RegisterResponseListener;

import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.account.CreateAccountConfirmActivity;
import jp.co.bralavel.app.pinnar.common.FirebaseAnalyticsHelper;
import jp.co.bralavel.app.pinnar.common.HandlerWrapper;
import jp.co.bralavel.app.pinnar.common.InternalBrowserActivity;
import jp.co.bralavel.app.pinnar.common.PausableThreadPoolExecutor;
import jp.co.bralavel.app.pinnar.common.VolleyRequests;
import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;
import jp.co.bralavel.app.pinnar.common.view.GLCameraView;
import jp.co.bralavel.app.pinnar.map.CouponBookCallback;
import jp.co.bralavel.app.pinnar.map.FacilityDetailActivity;
import jp.co.bralavel.app.pinnar.map.view.PlaceView;
import jp.co.bralavel.app.pinnar.map.view.header.OutdoorHeaderView;
import jp.co.bralavel.app.pinnar.map.view.header.SmallHeaderView;
import jp.co.bralavel.app.pinnar.map.view.header.SmallListenerAdapter;
import jp.co.bralavel.app.pinnar.movie.VideoHashTagActivity;
import jp.co.bralavel.app.pinnar.scantext.TranslatorActivity;
import jp.co.bralavel.app.pinnar.scantext.view.ScanTextFragment;

public final class ClickActionListener implements View.OnClickListener {




    /**
     * Branch selector for onClick; values 0 to 5 have their own branches and every other value
     * falls to the scan-text branch.
     */
    public final int action;
    /**
     * Object the chosen branch works on; each branch casts it without checking, so its runtime
     * type must match the action.
     */
    public final Object target;

    public ClickActionListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                // アカウント作成確認画面-アカウント作成ボタン押下
                CreateAccountConfirmActivity createAccountConfirmActivity = (CreateAccountConfirmActivity) target;
                createAccountConfirmActivity.showLoading();
                // The activity's toString is used as request.tag further down.
                String tag = createAccountConfirmActivity.toString();
                String email = createAccountConfirmActivity.emailField.getText().toString();
                String password = createAccountConfirmActivity.passwordField.getText().toString();
                String gender = createAccountConfirmActivity.gender;
                // The birthday is sent in yyyy-MM-dd form; the same string is reused for the
                // default-value check below.
                String birthday = new SimpleDateFormat("yyyy-MM-dd").format(createAccountConfirmActivity.birthday);
                String countryId = createAccountConfirmActivity.countryId;
                CreateAccountConfirmCallback callback = new CreateAccountConfirmCallback(createAccountConfirmActivity);
                // Parameters go into a flat list of alternating name and value entries, which
                // JsonUtils.toJson receives as an array; optional fields are left out entirely
                // rather than sent empty.
                ArrayList params = new ArrayList<>();
                params.add("lang");
                params.add(App.language);
                params.add("email");
                params.add(email);
                params.add("password");
                // Only the result of PinnarApiHelper.encryptRsa goes into the body; the plain
                // password is not added.
                params.add(PinnarApiHelper.encryptRsa(password));
                // 初期値のままの生年月日は送らない
                if (!birthday.replace("-", "/").equals(JsonUtils.getDefaultBirthday())) {
                    params.add("birthday");
                    params.add(birthday);
                }
                // Gender and country are optional; a null or empty value leaves its name out of
                // the body as well.
                if (!TextUtils.isEmpty(gender)) {
                    params.add("gender");
                    params.add(gender);
                }
                if (!TextUtils.isEmpty(countryId)) {
                    params.add("countryId");
                    params.add(countryId);
                }
                params.add("androidId");
                params.add(App.androidId);
                String body = JsonUtils.toJson(params.toArray());
                HashMap headers = new HashMap<>();
                // Both listeners share one CreateAccountConfirmCallback, so success and failure
                // report back to the same activity; the email is also handed to the response
                // listener.
                RegisterResponseListener responseListener = new RegisterResponseListener(email, callback);
                ApiErrorRouter errorListener = new ApiErrorRouter(callback, 0);
                // ボディがあれば 1、なければ 0 のリクエストメソッド
                VolleyRequests.ApiRequest request = new VolleyRequests.ApiRequest(!TextUtils.isEmpty(body) ? 1 : 0, "https://api.app.example/api/user_regist",
                        body, responseListener, errorListener);
                headers.put("X-Api-Key", "YOUR_API_KEY");
                request.tag = tag;
                request.headers = headers;
                request.params = null;
                // The request is queued only after its tag and headers are set. The analytics
                // event is logged as soon as the request is queued, before any response arrives.
                VolleyRequests.add(request);
                FirebaseAnalyticsHelper.logEvent(FirebaseAnalyticsHelper.FaCategory.CREATE_ACCOUNT_CONFIRM, FirebaseAnalyticsHelper.FaAction.CREATE_ACCOUNT_CONFIRM_REGIST, null, null);
                return;
            case 1:
                // 内部ブラウザ-リロードボタン押下
                InternalBrowserActivity internalBrowserActivity = (InternalBrowserActivity) target;
                internalBrowserActivity.webView.reload();
                return;
            case 2:
                // 施設詳細-マイクーポンボタン押下
                FacilityDetailActivity facilityDetailActivity = (FacilityDetailActivity) target;
                // When loginForMyCoupon returns true, the coupon is not saved at all. Otherwise
                // loading is shown, CouponBookCallback handles the registration result, and two
                // analytics events are logged: one keyed by shop and one keyed by shop and coupon.
                if (!facilityDetailActivity.loginForMyCoupon()) {
                    facilityDetailActivity.showLoading();
                    PinnarApiHelper.registerUserCoupon(facilityDetailActivity.toString(), facilityDetailActivity.couponData, new CouponBookCallback(facilityDetailActivity));
                    FirebaseAnalyticsHelper.logEvent(FirebaseAnalyticsHelper.FaCategory.DETAIL, FirebaseAnalyticsHelper.FaAction.DETAIL_GET_COUPON_BOOK, facilityDetailActivity.shopData.getShopKey(), null);
                    FirebaseAnalyticsHelper.logEvent(FirebaseAnalyticsHelper.FaCategory.COUPON_COUNT, FirebaseAnalyticsHelper.FaAction.COUPON_COUNT_SAVE_MYCOUPON, facilityDetailActivity.couponData.getShopKey(), facilityDetailActivity.couponData.getCouponKey());
                }
                return;
            case 3:
                // Favorite click on a place view; when no listener is set, the click is dropped.
                PlaceView placeView = (PlaceView) target;
                PlaceView.PlaceViewListener placeListener = placeView.listener;
                if (placeListener != null) {
                    placeListener.onFavoriteClicked(placeView.data);
                }
                return;
            case 4:
                SmallHeaderView.SmallListener smallHeaderListener = ((SmallHeaderView) target).listener;
                if (smallHeaderListener != null) {
                    // The small header's listener is cast to SmallListenerAdapter, and its owner's
                    // listener receives the expand event; if either listener is null, nothing
                    // happens.
                    final OutdoorHeaderView.Listener headerListener = ((SmallListenerAdapter) smallHeaderListener).owner.listener;
                    if (headerListener != null) {
                        headerListener.onExpandClicked();
                    }
                }
                return;
            case 5:
                // ハッシュタグ入力画面 - ＋アイコン
                VideoHashTagActivity videoHashTagActivity = (VideoHashTagActivity) target;
                // Every ASCII space is stripped before validation, so "tokyo tower" becomes
                // "tokyotower".
                String hashTag = videoHashTagActivity.hashTagInput.getText().toString().replace(" ", "");
                // Because the pattern is anchored with ^ and $, find() only succeeds when the
                // whole tag consists of underscore, ASCII letters and digits, the listed CJK, kana
                // and Hangul ranges, or surrogate pairs in the given range. An empty tag fails
                // because + needs at least one character.
                if (!Pattern.compile("^([_a-zA-Z0-9ー々〇〻\\u2E80-\\u2FDF\\u3100-\\u312F\\u3400-\\u4DBF\\u4E00-\\u9FFF\\uF900-\\uFAFF\\u3041-\\u3096\\u30A1-\\u30FA\\uAC00-\\uD7A3]|[\\uD840-\\uD87F][\\uDC00-\\uDFFF])+$").matcher(hashTag).find()) {
                    // エラーメッセージ表示
                    videoHashTagActivity.showMessage(videoHashTagActivity.getString(R.string.messagedialog_hashtag_error));
                } else {
                    videoHashTagActivity.addHashTag(hashTag);
                    FirebaseAnalyticsHelper.logEvent(FirebaseAnalyticsHelper.FaCategory.VIDEO, FirebaseAnalyticsHelper.FaAction.VIDEO_ADD_HASHTAG, hashTag, null);
                }
                return;
            default:
                // Every action value not handled above lands here, so target must be a
                // ScanTextFragment.
                final ScanTextFragment fragment = (ScanTextFragment) target;
                // The keyboard is hidden before the TranslatorActivity check, so it closes even
                // when the click goes no further.
                fragment.hideKeyboard(view);
                TranslatorActivity translatorActivity = fragment.getTranslatorActivity();
                if (translatorActivity == null) {
                    return;
                }
                GLCameraView cameraView = fragment.cameraView;
                // These lines run only when a TranslatorActivity is attached.
                PausableThreadPoolExecutor executor = translatorActivity.executor;
                HandlerWrapper handler = translatorActivity.handler;
                ScanTextFragment.CameraViewListener cameraListener = new ScanTextFragment.CameraViewListener(fragment);
                GLCameraView.RenderThread renderThread = cameraView.renderThread;
                // With no render thread the capture is not requested and no loading is shown.
                if (renderThread != null) {
                    translatorActivity.showLoading();
                    Handler renderHandler = renderThread.handler;
                    // The capture request carries the activity's executor and handler, plus a
                    // CameraViewListener built around the fragment, to the render thread.
                    GLCameraView.RenderHandler.CaptureRequest captureRequest = new GLCameraView.RenderHandler.CaptureRequest();
                    captureRequest.executor = executor;
                    captureRequest.handler = handler;
                    captureRequest.listener = cameraListener;
                    // 描画スレッドへメッセージ 8 で依頼
                    renderHandler.sendMessage(renderHandler.obtainMessage(8, 0, 0, captureRequest));
                }
                return;
        }
    }

}
