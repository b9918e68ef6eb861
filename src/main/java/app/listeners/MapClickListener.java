/*
 * Type-coded click listener for the forgot-password form, indoor and map views and dialogs,
 * headers, and the scan-text screen; the type picks both the action and the target class. Code 0
 * validates the email, then posts it with the app language to the password-reset endpoint, with
 * results routed to a ForgetPasswordCallback. Most other codes read a listener field from the
 * target and call it with the target's own data, doing nothing when that listener is null. Some
 * codes instead cast that listener to a concrete adapter to reach its owner's listener.
 */
package app.listeners;

import android.text.TextUtils;
import android.view.View;

import api.callbacks.ApiResultRouterI;
import api.callbacks.ErrorRouterJApi;

import app.indoor.intro.IndoorInfoDialogFragment;
import app.indoor.intro.IndoorPagerCallback;
import app.util.AppUtils;

import java.util.HashMap;

import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.account.ForgetPasswordActivity;
import jp.co.bralavel.app.pinnar.common.FirebaseAnalyticsHelper;
import jp.co.bralavel.app.pinnar.common.VolleyRequests;
import jp.co.bralavel.app.pinnar.common.googleapi.model.PlaceData;
import jp.co.bralavel.app.pinnar.map.ArNoticeMoveDialog;
import jp.co.bralavel.app.pinnar.map.MapActivity;
import jp.co.bralavel.app.pinnar.map.newindoor.IndoorIntroMainActivity;
import jp.co.bralavel.app.pinnar.map.view.IndoorSpotListView;
import jp.co.bralavel.app.pinnar.map.view.PlaceView;
import jp.co.bralavel.app.pinnar.map.view.header.MapHeaderGenreView;
import jp.co.bralavel.app.pinnar.map.view.header.MapSpotHeaderView;
import jp.co.bralavel.app.pinnar.map.view.header.SmallHeaderView;
import jp.co.bralavel.app.pinnar.map.view.header.SmallListenerAdapter;
import jp.co.bralavel.app.pinnar.map.view.header.OutdoorHeaderView;
import jp.co.bralavel.app.pinnar.map.view.header.IndoorHeaderView;
import jp.co.bralavel.app.pinnar.map.view.header.SpotViewListenerAdapter;
import jp.co.bralavel.app.pinnar.scantext.view.ScanTextFragment;
import jp.co.bralavel.app.pinnar.scantext.view.Translator;

import app.util2.JsonUtils;

public final class MapClickListener implements View.OnClickListener {

    /**
     * Codes 0 to 7 name fixed target classes; every other value treats the target as a
     * ScanTextFragment.
     */
    public final int type;
    public final Object target;

    public MapClickListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        switch (type) {
            case 0: {
                ForgetPasswordActivity a = (ForgetPasswordActivity) target;
                // The request is sent only when the address field is non-empty;
                // ForgetPasswordCallback later hides the loading shown here.
                if (a.validateNotEmpty(a.mailAddressInput, R.string.messagedialog_please_input_mailaddress)) {
                    a.showLoading();
                    String operation = a.toString();
                    String email = AppUtils.getTextOrEmpty(a.mailAddressInput);

                    ForgetPasswordCallback callback = new ForgetPasswordCallback(a);
                    String url = "https://backend.example/api/password_reset";
                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("X-Api-Key", "YOUR_API_KEY");

                    String data = JsonUtils.buildJson("lang", App.language, "email", email);
                    // Both routers get code 0 and the same callback, so success and failure both
                    // end in ForgetPasswordCallback.
                    ApiResultRouterI successListener = new ApiResultRouterI(callback, 0);
                    ErrorRouterJApi errorListener = new ErrorRouterJApi(callback, 0);
                    VolleyRequests.PostRequest request = new VolleyRequests.PostRequest(!TextUtils.isEmpty(data) ? 1 : 0, url, data, successListener, errorListener);
                    request.tag = operation;
                    request.headers = headers;
                    request.bodyContentType = null;
                    VolleyRequests.add(request);
                }
                // The send event is logged on every tap, whether or not validation passed.
                FirebaseAnalyticsHelper.logEvent(FirebaseAnalyticsHelper.FaCategory.FORGET_PASSWORD,
                        FirebaseAnalyticsHelper.FaAction.FORGET_PASSWORD_SEND, null, null);
                break;
            }
            case 1: {
                ArNoticeMoveDialog.ArNoticeMoveDialogContent a = (ArNoticeMoveDialog.ArNoticeMoveDialogContent) target;
                a.dismiss();
                break;
            }
            case 2: {
                IndoorInfoDialogFragment.InfoDialog a = (IndoorInfoDialogFragment.InfoDialog) target;
                IndoorInfoDialogFragment.OnDialogListener listener = a.fragment.dialogListener;
                if (listener != null) {
                    // The dialog listener is assumed to be an IndoorPagerCallback; its activity
                    // supplies the facility, which is turned into PlaceData to open the map on
                    // that place.
                    IndoorPagerCallback callback = (IndoorPagerCallback) listener;
                    IndoorIntroMainActivity activity = callback.activity;
                    PlaceData data = PlaceData.valueOf(activity.findFacility());
                    MapActivity.startWithPlace(activity, data);
                }
                // The dialog closes whether or not a listener was set.
                a.dismiss();
                break;
            }
            case 3: {
                IndoorSpotListView a = (IndoorSpotListView) target;
                IndoorSpotListView.Listener listener = a.listener;
                if (listener != null) {
                    // Reports the view's current facility and order values to the listener.
                    listener.onOrderChanged(a.facility, a.order);
                }
                break;
            }
            case 4: {
                PlaceView a = (PlaceView) target;
                PlaceView.PlaceViewListener listener = a.listener;
                if (listener != null) {
                    listener.onDetailClicked(a.data);
                }
                break;
            }
            case 5: {
                MapHeaderGenreView a = (MapHeaderGenreView) target;
                MapHeaderGenreView.OnGenreSelectedListener listener = a.listener;
                if (listener != null) {
                    listener.onSelected(a.data);
                }
                break;
            }
            case 6: {
                MapSpotHeaderView.SpotViewListener a = ((MapSpotHeaderView) target).listener;
                if (a != null) {
                    // The spot listener is cast to SpotViewListenerAdapter so the refresh can
                    // reach its owner's indoor header listener.
                    IndoorHeaderView.Listener listener = ((SpotViewListenerAdapter) a).owner.listener;
                    if (listener != null) {
                        listener.onRefresh();
                    }
                }
                break;
            }
            case 7: {
                SmallHeaderView.SmallListener a = ((SmallHeaderView) target).listener;
                if (a != null) {
                    // The small header's listener is cast to SmallListenerAdapter; the owner's
                    // outdoor header listener handles the My Page click.
                    OutdoorHeaderView.Listener listener = ((SmallListenerAdapter) a).owner.listener;
                    if (listener != null) {
                        listener.onMypageClicked();
                    }
                }
                break;
            }
            default:
                ScanTextFragment a = (ScanTextFragment) target;
                // The keyboard is hidden using the clicked view before the fragment switches to
                // the CAPT state.
                a.hideKeyboard(v);
                a.setGuiState(Translator.guistates.CAPT);
        }
    }
}
