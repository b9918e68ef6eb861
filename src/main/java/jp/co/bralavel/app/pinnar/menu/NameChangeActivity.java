/*
 * Lets the user edit their display name and submit it. onCreate sets the data-bound layout, and
 * then init fills the field from the MemberProfile passed as the "EXTRA_MEMBERDATA" extra and
 * wires the header. A save tap copies the field into that profile and marks it as changed. It then
 * queues a JSON update request with authorization headers, shows a confirmation dialog and logs an
 * analytics event. The server's reply goes to NameChangeCallback through the result and error
 * routers.
 */
package jp.co.bralavel.app.pinnar.menu;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.databinding.DataBindingUtil;

import java.util.HashMap;

import app.util2.JsonUtils;
import api.callbacks.ApiErrorRouter;
import api.callbacks.ApiResultRouter;
import app.api.model.MemberProfile;
import app.binding.SearchHeaderBinding;
import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.PinnarBaseActivity;
import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.AppPreferences;
import jp.co.bralavel.app.pinnar.common.FirebaseAnalyticsHelper;
import jp.co.bralavel.app.pinnar.common.MessageDialogFragment;
import jp.co.bralavel.app.pinnar.common.VolleyRequests;
import jp.co.bralavel.app.pinnar.common.view.HeaderView;
import jp.co.bralavel.app.pinnar.common.view.RoundedEditText;

public class NameChangeActivity extends PinnarBaseActivity {
    public static final int REQUEST_NAMECHANGE = 0;

    public RoundedEditText nameField;

    public MemberProfile member;
    public SearchHeaderBinding binding;

    public final void init() {
        HeaderView headerView = binding.headerView;
        nameField = binding.searchInput;

        // When the extra is absent, member stays null and the field starts empty.
        member = (MemberProfile) getIntent().getSerializableExtra("EXTRA_MEMBERDATA");
        if(member != null) {
            nameField.setText(member.memberName);
        }

        headerView.setListener(new HeaderView.HeaderListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onTrimVideoNext() {

            }

            @Override
            public void onUpload() {

            }

            // This header action closes the screen without sending anything.
            @Override
            public void onFavoriteSave() {
                NameChangeActivity.this.finish();
            }

            @Override
            public void onFavorite() {

            }

            @Override
            public void onArrow() {

            }

            @Override
            public void onSave() {
                showLoading();
                // The profile is updated, and isNameChanged set to TRUE, only when the field's
                // text is non-null. The body below always takes its values from member.
                if(nameField.getText() != null) {
                    member.memberName = nameField.getText().toString();
                    member.isNameChanged = Boolean.TRUE;
                }
                NameChangeCallback callback = new NameChangeCallback(NameChangeActivity.this);
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", AppPreferences.getAuthorization());
                // Builds the JSON body from alternating key/value arguments: lang, memberName and
                // isNameChanged.
                String body = JsonUtils.toJson("lang", App.language, "memberName", member.memberName, "isNameChanged", member.isNameChanged);
                ApiResultRouter resultRouter = new ApiResultRouter(callback, 0);
                ApiErrorRouter errorRouter = new ApiErrorRouter(callback, 0);
                // Picks method 1 for a non-empty body and 0 otherwise. These numbers match
                // Volley's POST and GET constants.
                VolleyRequests.ApiRequest request = new VolleyRequests.ApiRequest(!TextUtils.isEmpty(body) ? 1 : 0,
                        "https://api.service.example/api/user_update", body, resultRouter, errorRouter);
                headers.put("X-Api-Key", "YOUR_API_KEY");
                request.tag = "USER_UPDATE";
                request.headers = headers;
                request.params = null;
                VolleyRequests.enqueue(request);
                // The dialog appears right after the request is queued, without waiting for the
                // response. Only the positive button acts, and it finishes the screen.
                showMessageWithCallback(R.string.save_changes, new MessageDialogFragment.DialogCallback() {
                    @Override
                    public void onPositive() {
                        finish();
                    }

                    @Override
                    public void onNegative() {

                    }

                    @Override
                    public void onDismissed() {

                    }

                    @Override
                    public void onCancelled(int fromWhere) {

                    }

                    @Override
                    public void onItemSelected(int index) {

                    }
                });
                // Logged on each save tap, whatever the request's outcome.
                FirebaseAnalyticsHelper.logEvent(FirebaseAnalyticsHelper.FaCategory.SETTING, FirebaseAnalyticsHelper.FaAction.SETTING_CHANGE_USER_NAME, null, null);
            }

            @Override
            public void onHelp() {

            }

            @Override
            public void onClose() {

            }
        });

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before init, because init reads binding.headerView and
        // binding.searchInput from it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_namechange);

        init();
    }
}
