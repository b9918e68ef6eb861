/*
 * Handles the result of the account-creation confirmation call for the confirm screen. On error it
 * hides the loading indicator and shows the response's message. On success it collects the entered
 * email, gender, birth date and nationality from the activity, along with the stored user ID and
 * the advertising ID, and builds a JSON body from them. It then queues a request whose success and
 * error listeners both wrap one RegistSuccessCallback built around this object.
 */
package app.listeners;

import android.text.TextUtils;

import app.api.model.AuthSessionAlt;
import app.api.model.BaseResponse;


import java.text.SimpleDateFormat;
import java.util.HashMap;

import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.account.CreateAccountConfirmActivity;
import jp.co.bralavel.app.pinnar.common.AppPreferences;
import jp.co.bralavel.app.pinnar.common.VolleyRequests;
import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;

import app.util2.JsonUtils;

import responses.ResultListener;

public final class CreateAccountConfirmCallback implements PinnarApiHelper.ApiCallback<AuthSessionAlt> {

    /**
     * The activity whose fields supply the payload and whose loading and message UI are driven
     * from here.
     */
    public final CreateAccountConfirmActivity activity;

    public CreateAccountConfirmCallback(CreateAccountConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(BaseResponse error) {
        activity.hideLoading();
        activity.showMessage(error.getErrorMessage(activity));
    }

    @Override
    public void onSuccess(AuthSessionAlt res) {
        // TDに送信
        String operation    = activity.toString();
        String email        = activity.emailInput.getText().toString();

        String gen          = activity.gender;

        // The birth date becomes eight digits, year then month then day; for example, 5 March 1990
        // formats as 19900305.
        String dob = new SimpleDateFormat("yyyyMMdd").format(activity.birthDate);
        String nat          = activity.nationality;

        // This one callback instance backs both the success listener and the error listener below.
        RegistSuccessCallback callback = new RegistSuccessCallback(this);
        String url = "https://backend.example/api/dmp/post/pinnar/registration_live?td_write_key=YOUR_TD_WRITE_KEY";
        String adid = App.advertisingId;
        // 広告IDが無い場合はゼロのUUIDを送る
        adid = TextUtils.isEmpty(adid) ? "00000000-0000-0000-0000-000000000000" : adid;

        HashMap<String, String> headers = new HashMap<>();
        headers.put("X-TD-Write-Key", "YOUR_TD_WRITE_KEY");

        // Keys and values alternate in the buildJson arguments; the member ID comes from
        // preferences, and the response object is not read.
        String data = JsonUtils.buildJson("pinnar_member_id", AppPreferences.getString3("pinnar_api_userid"),
                "idfa", "",
                "adid", adid,
                "email", email,
                "gen", gen,
                "dob", dob,
                "nat", nat
        );

        ResultListener successListener = new ResultListener(callback);
        ResultListener errorListener = new ResultListener(callback);
        // The first argument is 1 when the JSON body is non-empty and 0 otherwise.
        VolleyRequests.GetRequest request = new VolleyRequests.GetRequest(!TextUtils.isEmpty(data) ? 1 : 0, url, data, successListener, errorListener);
        // The activity's string form is used as the request tag.
        request.tag = operation;
        request.headers = headers;
        request.bodyContentType = null;
        VolleyRequests.add(request);
    }
}
