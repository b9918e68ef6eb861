/*
 * Another type-coded click listener shared across screens, where each code fixes the class the
 * target is cast to. Code 0 validates the login form and sends the email, the RSA-encrypted
 * password and the app language to the login endpoint, with responses routed to a
 * LoginApiCallback. The other codes finish a tutorial video step, forward clicks to map footer or
 * header listeners, or move the scan-text tutorial from START to SCANTEXT1 to SCANTEXT2 before
 * dismissing its dialog.
 */
package app.listeners;

import android.text.TextUtils;
import android.view.View;

import handlers.ResponseDispatch;

import java.util.HashMap;

import api.callbacks.ErrorDispatcherD;

import app.util.AppUtils;
import app.video.VideoListAdapter;

import app.util2.JsonUtils;

import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.account.LoginActivity;
import jp.co.bralavel.app.pinnar.common.FirebaseAnalyticsHelper;
import jp.co.bralavel.app.pinnar.common.VolleyRequests;
import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;
import jp.co.bralavel.app.pinnar.map.TutorialVideoActivity;
import jp.co.bralavel.app.pinnar.map.view.footer.IndoorFooterView;
import jp.co.bralavel.app.pinnar.map.view.header.MapOutdoorCouponHeaderView;
import jp.co.bralavel.app.pinnar.map.view.header.OutdoorNaviDelegate;
import jp.co.bralavel.app.pinnar.map.view.header.OutdoorHeaderView;
import jp.co.bralavel.app.pinnar.scantext.TutorialViewListener;
import jp.co.bralavel.app.pinnar.scantext.TutorialScanTextDialog;
import jp.co.bralavel.app.pinnar.scantext.view.ScanTextTutorialView;

public final class LoginTutorialClickListener implements View.OnClickListener {

    /**
     * Codes 0 to 4 name fixed target classes; any other value expects a ScanTextTutorialView.
     */
    public final int type;
    public final Object target;

    public LoginTutorialClickListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        switch (type) {
            case 0: {
                LoginActivity a = (LoginActivity) target;
                // The && short-circuits, so the password field is checked only after the email
                // check passes.
                if (a.validateNotEmpty(a.emailInput, R.string.messagedialog_please_input_id)
                        && a.validateNotEmpty(a.passwordInput, R.string.messagedialog_please_input_password)
                ) {
                    // Loading starts only once both fields are valid, and LoginApiCallback hides
                    // it again on either outcome.
                    a.showLoading();
                    String operation = a.toString();
                    String email = AppUtils.getTextOrEmpty(a.emailInput);
                    String password = AppUtils.getTextOrEmpty(a.passwordInput);

                    LoginApiCallback callback = new LoginApiCallback(a);
                    String url = "https://backend.example/api/user_login";
                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("X-Api-Key", "YOUR_API_KEY");

                    // Only the password is encrypted, using PinnarApiHelper.encryptRsa; the
                    // language and email go into the body as plain fields.
                    String data = JsonUtils.buildJson("lang", App.language, "email", email, "password", PinnarApiHelper.encryptRsa(password));
                    // The email is handed to the success dispatcher as well as to the callback.
                    ResponseDispatch successListener = new ResponseDispatch(3, email, callback);
                    ErrorDispatcherD errorListener = new ErrorDispatcherD(callback, 1);
                    VolleyRequests.PostRequest request = new VolleyRequests.PostRequest(!TextUtils.isEmpty(data) ? 1 : 0, url, data, successListener, errorListener);
                    request.tag = operation;
                    request.headers = headers;
                    request.bodyContentType = null;
                    VolleyRequests.add(request);
                }
                // This event is logged on every tap, even when validation fails and no request is
                // sent.
                FirebaseAnalyticsHelper.logEvent(FirebaseAnalyticsHelper.FaCategory.LOGIN,
                        FirebaseAnalyticsHelper.FaAction.LOGIN_LOGIN, null, null);
                break;
            }
            case 1: {
                TutorialVideoActivity.finishVideoStep((TutorialVideoActivity) target);
                break;
            }
            case 2: {
                IndoorFooterView.IndoorFooterListener listener = ((IndoorFooterView) target).listener;
                if (listener != null) {
                    listener.onMyLocationClicked();
                }
                break;
            }
            case 3: {
                MapOutdoorCouponHeaderView.CouponListener a = ((MapOutdoorCouponHeaderView) target).listener;
                if (a != null) {
                    // The coupon listener is cast to OutdoorNaviDelegate so the click can reach
                    // the outdoor header's listener through its owner.
                    OutdoorHeaderView.Listener listener = ((OutdoorNaviDelegate) a).owner.listener;
                    if (listener != null) {
                        listener.onCouponClicked();
                    }
                }
                break;
            }
            case 4: {
                View.OnClickListener a = ((VideoListAdapter) target).clickListener;
                if (a != null) {
                    a.onClick(v);
                }
                break;
            }
            default:
                ScanTextTutorialView a = (ScanTextTutorialView) target;
                ScanTextTutorialView.TutorialListener listener = a.listener;
                if (listener != null) {
                    TutorialScanTextDialog.Tutorial tutorial = null;
                    // START leads to SCANTEXT1 and SCANTEXT1 leads to SCANTEXT2; any other step
                    // leaves tutorial null.
                    switch (a.tutorial) {
                        case START:
                            tutorial = TutorialScanTextDialog.Tutorial.SCANTEXT1;
                            break;
                        case SCANTEXT1:
                            tutorial = TutorialScanTextDialog.Tutorial.SCANTEXT2;
                            break;
                        default:
                            break;
                    }
                    // This assumes the listener is a TutorialViewListener. Any other
                    // implementation throws ClassCastException.
                    TutorialScanTextDialog.TutorialDialog b = ((TutorialViewListener) listener).dialog;
                    // A null next step means there is no further step, so the dialog is dismissed
                    // instead of showing one.
                    if (tutorial != null) {
                        b.tutorialView.showTutorial(tutorial);
                    } else {
                        b.dismiss();
                    }
                }
        }
    }
}
