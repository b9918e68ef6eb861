/*
 * Settings screen. In onCreate it binds the layout and, when an auth token exists, fetches the
 * user detail, whose callback later fills in the name and avatar. init wires each row to a click
 * listener and reads the unit and barrier-free preferences. Listener and callback classes in this
 * package write back into its public fields and views and call loadBlockedUsers and
 * showLoading/hideLoading. Changing the avatar takes two result steps: a request-code-1 result
 * opens the cropper, and a confirmed crop is uploaded as multipart form data, after which
 * UserUpdateCallback fetches the user detail again.
 */
package jp.co.bralavel.app.pinnar.menu;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.BlockedUserAdapter;
import app.api.model.MemberProfile;
import app.api.model.MemberSummary;

import app.binding.UserSettingsBaseBinding;

import api.callbacks.ErrorRouterD;
import api.callbacks.JsonResultRouterC;
import api.callbacks.UriFileBody;

import com.facebook.drawee.view.SimpleDraweeView;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.theartofdev.edmodo.cropper.CropImageOptions;
import com.theartofdev.edmodo.cropper.CropImageView;

import app.core.MainApplication;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.PinnarBaseActivity;
import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.AppPreferences;
import jp.co.bralavel.app.pinnar.common.FirebaseAnalyticsHelper;
import jp.co.bralavel.app.pinnar.common.HandlerWrapper;
import jp.co.bralavel.app.pinnar.common.HttpClientHelper;
import jp.co.bralavel.app.pinnar.common.VolleyRequests;
import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiCallbackAdapter;
import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;
import jp.co.bralavel.app.pinnar.common.view.CustomButton;
import jp.co.bralavel.app.pinnar.common.view.DispatchClickListener;
import jp.co.bralavel.app.pinnar.common.view.HeaderView;
import jp.co.bralavel.app.pinnar.common.view.RoundedTextView;
import jp.co.bralavel.app.pinnar.map.ActionClickListener;
import jp.co.bralavel.app.pinnar.map.MapClickListener;
import jp.co.bralavel.app.pinnar.map.MapItemClickListener;

import app.util2.JsonUtils;

import app.listeners.DialogActionClickListener;
import app.listeners.MultiActionClickListener;
import app.listeners.SecondaryActionClickListener;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;

import app.util.AppUtils;

public class SettingActivity extends PinnarBaseActivity {

    /**
     * Unit index used when no "unit" preference has been saved. 0 selects the first entry of
     * unitNames.
     */
    public static final int DEFAULT_VALUE = 0;

    /**
     * Set in onCreate before init runs. Every view field is taken from this binding, so init must
     * not run before it is set.
     */
    public UserSettingsBaseBinding binding;

    public RoundedTextView unitTitleView;
    /**
     * unitTitleView and unitValueView get different listener classes but the same code 6.
     */
    public RoundedTextView unitValueView;

    // バリアフリー
    public RoundedTextView barrierValueView;

    // ユーザ詳細
    public MemberProfile userInfo;
    /**
     * Set from the user detail image URL. After a crop it is set straight from the local cropped
     * file, before the upload finishes.
     */
    public SimpleDraweeView avatarView;
    /**
     * Shows the member name from the latest user detail response. Tapping it dispatches code 7.
     */
    public RoundedTextView nameText;
    public TextView emailText;
    public RoundedTextView nameEditButton;
    public CustomButton logoutButton;
    public CustomButton deleteAccountButton;

    // 動画ブロック関係
    public List<MemberSummary> blockedUsers;
    public RecyclerView blockedUsersView;
    public BlockedUserAdapter blockedUsersAdapter;


    // Unit
    public String[] unitNames;
    /**
     * Index into unitNames. init reads it from the "unit" default preference, and
     * UnitPickerListener rewrites and saves it. The stored value must be a valid index, because
     * init uses it directly to pick the label.
     */
    public int unitIndex;

    // BarrierFree
    public String[] barrierNames;
    /**
     * 0 means barrier-free is off and 1 means it is on, the same mapping BarrierPickerListener
     * uses when saving. It is only read from preferences when indoor options are not hidden, so
     * otherwise it keeps its default of 0.
     */
    public int barrierIndex;


    // メイン処理

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflates the layout and keeps the binding. This must come before init, which reads every
        // view from it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_setting);

        // Logged-out users get no detail request. init later hides the account rows for them.
        if (PinnarApiHelper.hasAuthToken()) {
            // ユーザ情報の取得
            showLoading();
            // On a fresh start onResume runs after onCreate, so this request and the one in
            // onResume are both sent. Each shows loading, and each callback hides it.
            PinnarApiHelper.fetchUserDetail("USER_DETAIL", new UserDetailCallback(this));
        }

        init();
    }

    @Override
    public final void onResume() {
        if(PinnarApiHelper.hasAuthToken()) {
            // ユーザ情報の取得
            showLoading();
            // Fetching on every resume makes the name and avatar follow the server whenever the
            // screen comes back to the foreground, for example after the avatar upload finishes.
            PinnarApiHelper.fetchUserDetail("USER_DETAIL", new UserDetailCallback(SettingActivity.this));
        }
        super.onResume();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Request code 1 with a returned intent is treated as an image pick. Its data URI becomes
        // the crop source.
        if(requestCode == 1 && resultCode == RESULT_OK && intent != null) {
            // 画像取得後に範囲指定の画面に遷移するため、ここでIntent生成
            Uri imageUri = intent.getData();

            // 範囲指定の画面のオブジェクト
            CropImageOptions cropImageOptions = new CropImageOptions();
            // 範囲指定ウィンドウのガイドラインの表示スタイル
            cropImageOptions.guidelines = CropImageView.Guidelines.ON;

            // 範囲指定ウィンドウのタイトル
            cropImageOptions.activityTitle = getResources().getString(R.string.change_picture);
            // 範囲指定ウィンドウの決定ボタンテキスト
            cropImageOptions.cropMenuCropButtonTitle = getResources().getString(R.string.save_button);

            // リクエストサイズ指定
            cropImageOptions.outputRequestWidth = 300;
            cropImageOptions.outputRequestHeight = 300;
            // RESIZE_INSIDE only shrinks crops larger than the requested 300 by 300, keeping the
            // aspect ratio. For example, a 900x600 crop comes out as 300x200, while a 200x150 crop
            // is left unchanged.
            cropImageOptions.outputRequestSizeOptions = CropImageView.RequestSizeOptions.RESIZE_INSIDE;


            // validate throws for inconsistent option values, so bad settings fail here instead of
            // inside the crop screen.
            cropImageOptions.validate();

            cropImageOptions.validate();

            // 範囲指定画面を呼び出すIntent
            Intent cropIntent = new Intent();
            cropIntent.setClass(SettingActivity.this, CropImageActivity.class);

            // The cropper reads its source URI and options from a bundle stored under
            // CROP_IMAGE_EXTRA_BUNDLE, not from top-level extras. Its result comes back to this
            // method under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
            Bundle bundle = new Bundle();
            bundle.putParcelable(CropImage.CROP_IMAGE_EXTRA_SOURCE, imageUri);
            bundle.putParcelable(CropImage.CROP_IMAGE_EXTRA_OPTIONS, cropImageOptions);
            cropIntent.putExtra(CropImage.CROP_IMAGE_EXTRA_BUNDLE, bundle);
            startActivityForResult(cropIntent, CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }

        // Second step, which runs for every return from the cropper. Only RESULT_OK goes on to the
        // upload.
        if(requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult imageResult = null;
            if(intent != null) {
                // 範囲指定をしたあとの画像データのURIなどが入っている
                imageResult = intent.getParcelableExtra(CropImage.CROP_IMAGE_EXTRA_RESULT);
            }

            // 選択完了ボタンタップ時の処理
            if(resultCode == RESULT_OK) {
                // Uriに対しての処理
                Uri resultUri = imageResult.getUri();
                // The cropped image is shown before the upload starts. If the upload fails, it
                // stays visible until the next user detail fetch replaces it.
                avatarView.setImageURI(resultUri);

                showLoading();
                HandlerWrapper handler = this.handler;
                UserUpdateCallback callback = new UserUpdateCallback(this);
                // Without a usable file path nothing is sent. The null error passed below only
                // makes UserUpdateCallback hide the loading shown above.
                if (resultUri != null && resultUri.getPath() != null) {
                    Map<String, String> requestHeaders = new HashMap<>();
                    requestHeaders.put("X-Api-Key", "YOUR_API_KEY");
                    requestHeaders.put("Authorization",
                            AppPreferences.getApiAuthorization());

                    // Multipart form with two parts: the image read from the cropped URI as
                    // "imgFile", named "user.jpg", and the current language as "lang".
                    MultipartBody.Builder builder = new MultipartBody.Builder();
                    builder.setType(MultipartBody.FORM);
                    builder.addFormDataPart("imgFile", "user.jpg", new UriFileBody(MediaType.parse("images/jpg"), resultUri));
                    builder.addFormDataPart("lang", App.language);

                    // The response reaches UserUpdateCallback through PinnarApiCallbackAdapter,
                    // delivered with this activity's handler.
                    HttpClientHelper.enqueuePost("USER_UPDATE",
                            "https://server.example/api/user_update",
                            Headers.of(requestHeaders),
                            builder.build(),
                            handler,
                            new PinnarApiCallbackAdapter(callback));
                } else {
                    callback.onError(null);
                }

                // The event is logged whenever the crop was confirmed, even when the upload was
                // skipped because the path was missing.
                FirebaseAnalyticsHelper.logEvent(FirebaseAnalyticsHelper.FaCategory.SETTING, FirebaseAnalyticsHelper.FaAction.SETTING_CHANGE_USER_PIC, null, null);
            }
        }
    }

    /**
     * Assigns the view fields from binding, attaches click listeners, and fills the unit,
     * barrier-free and account rows from preferences and the login state. It must run after
     * binding is set.
     */
    public final void init(){
        getWindow().getDecorView().setBackgroundColor(ContextCompat.getColor(this, R.color.setting_background));


        HeaderView headerView = binding.headerView;

        // 編集関係
        nameEditButton = binding.userImageChangeButton;
        emailText = binding.userNameText;
        nameText = binding.usernameButton;

        // ユーザ個別設定変更項目
        unitTitleView = binding.notificationButton;
        unitValueView = binding.unitButton;
        logoutButton = binding.logoutButton;
        deleteAccountButton = binding.userDeleteButton;
        avatarView = binding.userImageView;

        blockedUsersView = binding.blockUserRecyclerView;

        // バリアフリーON/OFF
        barrierValueView = binding.barrierFreeButton;

        // Of the header callbacks, only the back arrow does anything, and it closes the screen.
        // All the others are empty.
        headerView.setListener(new HeaderView.HeaderListener() {
            @Override
            public void onFavorite() {

            }

            @Override
            public void onArrow() {
                finish();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onHelp(){

            }

            @Override
            public void onSave(){

            }

            @Override
            public void onUpload(){

            }

            @Override
            public void onTrimVideoNext() {

            }

            @Override
            public void onClose() {

            }

            @Override
            public void onFavoriteSave() {

            }
        });

        // 個別設定
        nameEditButton.setOnClickListener(new ActionClickListener(this, 5));
        nameText.setOnClickListener(new DispatchClickListener(this, 7));

        // 単位切替
        AppUtils.setSafeClickListener(unitTitleView, new MultiActionClickListener(this, 6));

        AppUtils.setSafeClickListener(unitValueView, new SecondaryActionClickListener(this, 6));
        unitNames = getResources().getStringArray(R.array.unit);
        // For example, a stored "unit" of 1 shows unitNames[1]. With nothing stored, DEFAULT_VALUE
        // 0 shows the first name.
        unitIndex = PreferenceManager.getDefaultSharedPreferences((App) MainApplication.instance).getInt("unit", DEFAULT_VALUE);
        unitValueView.setText(unitNames[unitIndex]);

        // ログアウト
        AppUtils.setSafeClickListener(logoutButton, new MapClickListener(this, 3));

        // アカウント削除
        AppUtils.setSafeClickListener(deleteAccountButton, new DialogActionClickListener(this, 4));

        // 動画ブロック
        blockedUsersView.setLayoutManager(new LinearLayoutManager(this, 1, false));
        blockedUsersView.setHasFixedSize(true);
        blockedUsersAdapter = new BlockedUserAdapter(blockedUsers);
        // While blockedUsers is null this call takes the request branch, so a logged-in user's
        // block list is requested as the screen opens.
        loadBlockedUsers();

        // バリアフリー非表示設定
        if(!AppPreferences.getBoolean2("hide_indoor", false)) {
            // barrierNames, barrierIndex and the picker listener are only set up when
            // "hide_indoor" is false. Otherwise both barrier-free rows are hidden.
            barrierNames = getResources().getStringArray(R.array.barrier);
            // Maps the stored boolean to an index: false gives 0 and true gives 1.
            barrierIndex = AppPreferences.getBoolean2("barrier_free", false) ? 1 : 0;
            AppUtils.setSafeClickListener(barrierValueView, new MapItemClickListener(this, 2));
            barrierValueView.setText(barrierNames[barrierIndex]);
        } else {
            barrierValueView.setVisibility(View.GONE);
            binding.barrierFreeTitleText.setVisibility(View.GONE);
        }

        //ログインしていないときは非表示項目
        if(!PinnarApiHelper.hasAuthToken()) {
            // Logged-out users see no avatar, name, email, logout, delete or block-list rows.
            avatarView.setVisibility(View.GONE);
            nameEditButton.setVisibility(View.GONE);
            emailText.setVisibility(View.GONE);
            nameText.setVisibility(View.GONE);
            logoutButton.setVisibility(View.GONE);
            deleteAccountButton.setVisibility(View.GONE);
            binding.blockUserListText.setVisibility(View.GONE);
            binding.blockUserRecyclerView.setVisibility(View.GONE);
        }




    }

    /**
     * Requests the first page of blocked users when the user is logged in and blockedUsers is null
     * or non-empty, and hides the block section when the list is empty. UserBlockDeleteCallback
     * calls this again after removing an entry. For example, [a, b] minus a leaves [b], which
     * sends a new request, while [a] minus a leaves [], which hides the section.
     */
    public final void loadBlockedUsers() {
        if(!PinnarApiHelper.hasAuthToken()) {
            return;
        }
        if (this.blockedUsers == null || !this.blockedUsers.isEmpty()) {
            showLoading();
            SettingDataCallback callback = new SettingDataCallback(this);
            HashMap<String, String> requestHeaders = new HashMap<>();
            requestHeaders.put("Authorization", AppPreferences.getApiAuthorization());
            // The first page starts at 0 and asks for 21 entries, together with the current
            // language.
            String params = JsonUtils.buildParams("lang", App.language, "start", 0, "size", 21);
            JsonResultRouterC resultListener = new JsonResultRouterC(callback, 0);
            ErrorRouterD errorListener = new ErrorRouterD(callback, 0);
            // パラメータがあればPOST、なければGET
            VolleyRequests.ApiRequest request = new VolleyRequests.ApiRequest(!TextUtils.isEmpty(params) ? 1 : 0,
                    "https://server.example/api/user_block_list", params, resultListener, errorListener);
            // The API key is added before the header map is attached to the request, so both
            // headers are sent.
            requestHeaders.put("X-Api-Key", "YOUR_API_KEY");
            request.tag = "USER_BLOCKED_LIST";
            request.headers = requestHeaders;
            request.params = null;
            VolleyRequests.enqueue(request);
        } else if (this.blockedUsers != null && this.blockedUsers.isEmpty()) {
            this.binding.blockUserListText.setVisibility(View.GONE);
            this.binding.blockUserRecyclerView.setVisibility(View.GONE);
        }
    }
}
