/*
 * Lets the user post a new video or edit an already posted one, with caption, hashtags and spot.
 * The mode is chosen by whether an EXTRA_VIDEO_ID was passed. onCreate runs init, which fills the
 * fields from the Intent, binds the views, wires the header and caption listeners, and picks the
 * header buttons for the mode. The hashtag editor and the spot pickers return through
 * onActivityResult, which updates the fields and views that the header's send action later reads.
 * The send action builds either a multipart upload with a progress dialog or a form update
 * request, and both read the same shared fields.
 */
package jp.co.bralavel.app.pinnar.movie;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import api.callbacks.ErrorRouter;
import api.callbacks.MovieApiClient;
import api.callbacks.ResponseRouter;
import api.callbacks.ProgressJsonCallbackAdapter;
import api.callbacks.UriContentTask;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import androidx.core.content.ContextCompat;

import androidx.core.app.ActivityCompat;

import dispatch.ResponseDispatch;

import app.util.AppUtils;

import app.map.model.FloorLevel;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.PinnarBaseActivity;
import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.AppPreferences;
import jp.co.bralavel.app.pinnar.common.FirebaseAnalyticsHelper;
import jp.co.bralavel.app.pinnar.common.FrescoImageHelper;
import jp.co.bralavel.app.pinnar.common.HttpClientHelper;
import jp.co.bralavel.app.pinnar.common.VolleyRequests;
import jp.co.bralavel.app.pinnar.common.view.HeaderView;
import jp.co.bralavel.app.pinnar.map.BaseMapActivity;
import jp.co.bralavel.app.pinnar.map.ActionClickListener;
import jp.co.bralavel.app.pinnar.map.MapClickListener2;
import jp.co.bralavel.app.pinnar.map.util.FacilityRepository;
import jp.co.bralavel.app.pinnar.movie.view.record.HashTagButton;
import jp.co.bralavel.app.pinnar.movie.view.record.HashTagView;
import jp.co.bralavel.app.pinnar.movie.view.record.HashTagViewListener;
import jp.co.bralavel.app.pinnar.movie.view.record.PostVideoSpotView;

import upload.ProgressFragment;
import app.ui.callbacks.PostVideoResultCallback;
import app.ui.callbacks.PostVideoProgressCallback;

import video.VideoSpotData;

import com.facebook.drawee.drawable.ScalingUtils;

/**
 * 動画投稿
 *
 */
public class PostVideoActivity extends PinnarBaseActivity {

    public HeaderView headerView;

    public PostVideoSpotView spotView;
    public SimpleDraweeView thumbnail;
    public EditText captionEdit;
    public TextView captionCount;
    public LinearLayout hashTagContainer;
    /**
     * Shows the hashtag buttons; setHashTagResult adds to it or rebuilds its rows so that it stays
     * in step with hashTags.
     */
    public HashTagView hashTagView;

    /** 動画投稿に必要なパーミッション */
    public static final String[] REQUIRED_PERMISSIONS = ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            ? new String[]{/* empty */}
            : new String[]{
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
    });

    /**
     * Created only on the new-post path, just before the upload starts; it stays null in edit
     * mode.
     */
    public ProgressFragment progressDialog;

    public String videoId;
    public String caption;
    /**
     * Ordered list of tags sent with the post; its indexes match hashTagView.buttons, and
     * hashTagEditIndex relies on that.
     */
    public ArrayList<String> hashTags;
    public Uri videoUri;
    public double latitude, longitude;
    public String spotName, placeId, address, spotId;
    public String facilityId;
    /**
     * Floor sent with the post; it stays 0 unless App.getFloorLevel() supplies a level other than
     * -1.
     */
    public int level;

    /**
     * -1 means the next hashtag result is appended; any other value is the index in hashTags and
     * buttons that the result replaces.
     */
    public int hashTagEditIndex = -1;


    /**
     * Needs the Intent extras in place, and must run before any listener fires, because the
     * listeners read the fields and views set here.
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void init() {

        setContentView(R.layout.activity_postvideo);

        Intent intent = getIntent();
        videoId = intent.getStringExtra("EXTRA_VIDEO_ID");
        caption = intent.getStringExtra("EXTRA_CAPTION");
        hashTags = intent.getStringArrayListExtra("EXTRA_HASHTAG");
        // Falls back to an empty list so that later add, set and size calls work when the caller
        // sent no tags.
        if (hashTags == null) {
            hashTags = new ArrayList<>();
        }
        videoUri = intent.getParcelableExtra("EXTRA_VIDEO_URI");
        String videoThumb = intent.getStringExtra("EXTRA_VIDEO_THUMB");
        // Coordinates default to 0 when absent; they are replaced only by a spot result from
        // setSpotResult.
        latitude = intent.getDoubleExtra("EXTRA_LAT", 0);
        longitude = intent.getDoubleExtra("EXTRA_LNG", 0);
        spotName = intent.getStringExtra("EXTRA_SPOTNAME");
        address = intent.getStringExtra("EXTRA_ADDRESS");
        placeId = intent.getStringExtra("EXTRA_PLACEID");

        headerView = findViewById(R.id.headerview);
        spotView = findViewById(R.id.postvideospotview);
        thumbnail = findViewById(R.id.thumbnail);
        captionEdit = findViewById(R.id.caption);
        captionCount = findViewById(R.id.captionCount);
        hashTagContainer = findViewById(R.id.addHashTag);
        hashTagView = findViewById(R.id.hashTagView);

        // An empty videoId marks a new post; this same test later picks the header buttons and the
        // upload or update request.
        if (TextUtils.isEmpty(videoId)) {
            // 新規登録時はローカル画像をセット
            FrescoImageHelper.applyRequest(thumbnail,
                    ImageRequestBuilder.newBuilderWithSource(FrescoImageHelper.toUri(videoThumb))
                            .disableDiskCache()
                            .disableMemoryCache()
                            .build(),
                    ScalingUtils.ScaleType.CENTER_CROP, null);
        } else {
            // 更新時はサーバー画像をセット
            FrescoImageHelper.setUriImage(thumbnail, videoThumb, ScalingUtils.ScaleType.CENTER_CROP, null);
        }

        // Counts the preset caption at once, so an over-long caption from the Intent shows a
        // negative count before any typing.
        captionEdit.setText(caption);
        updateCaptionCount();

        // Only cancel, save, arrow, help and favorite-save do anything; the other callbacks are
        // left empty.
        headerView.setListener(new HeaderView.HeaderListener() {
            @Override
            public void onTrimVideoNext() {

            }

            @Override
            public void onCancel() {
                finish();
            }

            @Override
            public void onSave() {
                // The save button (edit mode) and the arrow (new post) both go through onArrow, so
                // both modes send the same field values.
                onArrow();
            }

            @Override
            public void onFavorite() {

            }

            @Override
            public void onUpload() {

            }


            /**
             * 動画投稿・更新
             */
            @Override
            public void onArrow() {
                // Reads the final values from the views at send time, so text the user typed into
                // the spot view is used instead of the last picked spot.
                caption = captionEdit.getText().toString();
                spotName = spotView.getInputSpotName();
                address = spotView.getInputAddress();
                spotId = "";

                // ポイントID(facilityId)・階数(level)設定
                FacilityRepository mapState = null;
                // facilityId changes only when the map activity and its state both exist;
                // otherwise the value from an earlier send is kept.
                BaseMapActivity activity= App.getMapActivity();
                if (activity!=null) {
                    mapState = activity.mapState;
                    if (mapState != null) {
                        facilityId = mapState.getActiveFacilityId();
                    }
                }

                // A level of -1 is sent as 0; for example, level -1 gives "0" and level 2 gives
                // "2".
                FloorLevel floorLevel= App.getFloorLevel();
                if  (floorLevel!=null){
                    level = (floorLevel.level == -1) ? 0 : floorLevel.level;
                }

                if (TextUtils.isEmpty(videoId)) {

                    // The progress text starts at "0%" and is then updated by
                    // PostVideoProgressCallback as the upload runs.
                    progressDialog = new ProgressFragment();
                    progressDialog.show(getSupportFragmentManager());
                    // progressText is used right after show(), so the fragment must create it
                    // before the transaction runs.
                    progressDialog.progressText.setText("0%");

                    PostVideoProgressCallback uploadListener = new PostVideoProgressCallback(PostVideoActivity.this);
                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("X-Api-Key", "YOUR_API_KEY");
                    headers.put("Authorization", AppPreferences.getAuthorization());
                    // The new-post request is multipart form data, so the video can be sent as a
                    // file part next to the text fields.
                    MultipartBody.Builder body = new MultipartBody.Builder();
                    body.setType(MultipartBody.FORM);
                    body.addFormDataPart("caption", caption);
                    // Each hashtag becomes its own form field, with the keys produced by
                    // MovieApiClient.toHashTagParams.
                    for (Map.Entry<String, String> entry : MovieApiClient.toHashTagParams(hashTags).entrySet()) {
                        body.addFormDataPart(entry.getKey(), entry.getValue());
                    }
                    // The file part reads the content behind videoUri, with the filename
                    // "video.mp4" and the type video/mp4.
                    body.addFormDataPart("videoFile", "video.mp4", new UriContentTask(MediaType.parse("video/mp4"), videoUri));
                    body.addFormDataPart("latitude", String.valueOf(latitude));
                    body.addFormDataPart("longitude", String.valueOf(longitude));
                    body.addFormDataPart("spotName", spotName);
                    body.addFormDataPart("placeId", placeId);
                    body.addFormDataPart("address", address);
                    // Only the new-post request carries lang; the update request does not send it.
                    body.addFormDataPart("lang", App.language);
                    if (!TextUtils.isEmpty(spotId)) {
                        body.addFormDataPart("spotId", spotId);
                    }
                    if (!TextUtils.isEmpty(facilityId)) {
                        body.addFormDataPart("facilityId", facilityId);
                    }
                    // String.valueOf of an int is never empty, so level is always sent, as "0"
                    // when no floor level was set.
                    if (!TextUtils.isEmpty(String.valueOf(level))) {
                        body.addFormDataPart("level", String.valueOf(level));
                    }
                    // The activity's toString() is used as the request tag; handler gets the
                    // result, which reaches uploadListener through ProgressJsonCallbackAdapter.
                    HttpClientHelper.post(PostVideoActivity.this.toString(),
                            "https://api.service.example/api/user_video_regist", Headers.of(headers), body.build(),
                            handler, new ProgressJsonCallbackAdapter(uploadListener));

                } else {

                    showLoading();

                    // An edit sends no video file, so it shows a plain loading view instead of the
                    // percentage dialog.
                    PostVideoResultCallback updateListener = new PostVideoResultCallback(PostVideoActivity.this);
                    // Keys and values alternate in this list, for example ["videoId", id,
                    // "caption", text, …], and it is handed to addParams as one array.
                    ArrayList<String> params = new ArrayList<>();
                    params.add("videoId");
                    params.add(videoId);
                    params.add("caption");
                    params.add(caption);
                    for (Map.Entry<String, String> entry : MovieApiClient.toHashTagParams(hashTags).entrySet()) {
                        params.add(entry.getKey());
                        params.add(entry.getValue());
                    }
                    params.add("latitude");
                    params.add(String.valueOf(latitude));
                    params.add("longitude");
                    params.add(String.valueOf(longitude));
                    params.add("spotName");
                    params.add(spotName);
                    params.add("placeId");
                    params.add(placeId);
                    params.add("address");
                    params.add(address);
                    if (!TextUtils.isEmpty(spotId)) {
                        params.add("spotId");
                        params.add(spotId);
                    }
                    if (!TextUtils.isEmpty(facilityId)) {
                        params.add("facilityId");
                        params.add(facilityId);
                    }
                    if (!TextUtils.isEmpty(String.valueOf(level))) {
                        params.add("level");
                        params.add(String.valueOf(level));
                    }
                    VolleyRequests.PostRequest.Builder request = new VolleyRequests.PostRequest.Builder();
                    request.tag = PostVideoActivity.this.toString();
                    request.url = "https://api.service.example/api/user_video_update";
                    request.headers.put("Authorization", AppPreferences.getAuthorization());
                    request.addParams(params.toArray(new String[0]));
                    // Success and error both go to the same PostVideoResultCallback, and both
                    // routers are given 0.
                    request.listener = new ResponseRouter(updateListener, 0);
                    request.errorListener = new ErrorRouter(updateListener, 0);
                    request.execute();
                }

                // Logged as soon as either request is sent, with the caption as the label, whether
                // the request later succeeds or fails.
                FirebaseAnalyticsHelper.logEvent(FirebaseAnalyticsHelper.FaCategory.VIDEO, FirebaseAnalyticsHelper.FaAction.VIDEO_UPLOAD, caption, null);
            }

            @Override
            public void onHelp() {
                finish();
            }

            @Override
            public void onFavoriteSave() {
                finish();
            }

            @Override
            public void onClose() {

            }

        });
        // Each edit recounts the caption and rechecks the send button, so the button turns off
        // once the caption passes 100 characters.
        captionEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateCaptionCount();
                updateRightViewEnabled();
            }
        });
        // The listener keeps this activity so that changes to a tag can reach hashTags.
        hashTagView.setListener(new HashTagChangeListener(this));
        AppUtils.setSafeClickListener(spotView, new MapClickListener2(this, 5));
        AppUtils.setSafeClickListener(hashTagContainer, new ActionClickListener(this, 6));

        // Shows the spot name and address passed in the Intent before the user picks another spot.
        spotView.setSpot(spotName, address);

        AppUtils.runOnNextLayout(hashTagView, new ResponseDispatch(this, 4));

        // The right header view sends, by mode: the arrow (3) posts a new video, save (7) updates
        // one, whose screen has cancel (2) on the left.
        if (TextUtils.isEmpty(videoId)) {
            headerView.setRightView(3);
        } else {
            headerView.setLeftView(2);
            headerView.setRightView(7);
        }
        // Sets the first enabled state of the send button from the preset caption and spot name.
        updateRightViewEnabled();
    }

    /**
     * Static, and takes the activity as a parameter, so callbacks that hold the activity can
     * return to the movie main screen once a post or update succeeds.
     */
    public static void returnToMovieMain(PostVideoActivity activity, boolean isUpdate) {
        // With CLEAR_TOP and SINGLE_TOP, an existing MovieMainActivity in the task is reused and
        // the activities above it are closed, instead of a new one being stacked.
        Intent intent = new Intent(activity, MovieMainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);

        Toast message;
        if (isUpdate) {
            message = Toast.makeText(activity, R.string.videoupdate_success_message, Toast.LENGTH_LONG);
        } else {
            message = Toast.makeText(activity, R.string.postvideo_successMessage, Toast.LENGTH_LONG);
        }
        // The success toast is centred on the screen; isUpdate chooses the update text or the
        // new-post text.
        message.setGravity(Gravity.CENTER, 0, 0);
        message.show();
    }

    /**
     * Takes a spot chosen elsewhere; coordinates and placeId come only from here after init, and
     * the spot view and the send button are refreshed to match.
     */
    private void setSpotResult(Intent data) {

        VideoSpotData spotData = (VideoSpotData) data.getSerializableExtra("EXTRA_VIDEOSPOTDATA");
        spotName = spotData.spotName;
        address = spotData.address;
        placeId = spotData.placeId;
        latitude = spotData.lat;
        longitude = spotData.lng;
        spotView.setSpot(spotName, address);
        updateRightViewEnabled();
    }

    /**
     * Applies the text returned by the hashtag editor: if hashTagEditIndex is negative, a new
     * button is added at the end; otherwise the tag at that index is replaced and all rows are
     * rebuilt.
     */
    private void setHashTagResult(String hashTag) {

        int index = hashTagEditIndex;
        if (index < 0) {
            hashTags.add(hashTag);
            HashTagView view = hashTagView;
            HashTagButton button = new HashTagButton(view.getContext(), hashTag);
            view.buttons.add(button);
            view.addButton(button);
        } else {
            // Replacing in place keeps the tag's position, so the order of the tags sent to the
            // server does not change.
            hashTags.set(index, hashTag);
            HashTagView view = hashTagView;
            int editIndex = hashTagEditIndex;
            ArrayList<LinearLayout> rows = view.rows;
            int rowCount = rows.size();
            // Every row is emptied first, because the new button can be wider or narrower than the
            // old one, and the buttons after it may then need to move to other rows.
            for (int i = 0; i < rowCount; i++) {
                rows.get(i).removeAllViews();
            }
            ArrayList<HashTagButton> buttons = view.buttons;
            buttons.remove(editIndex);
            HashTagButton button = new HashTagButton(view.getContext(), hashTag);
            button.setListener(new HashTagViewListener(view));
            // The new button goes back into the same index, with a listener bound to the view.
            buttons.add(editIndex, button);

            // ボタンを幅に収まるよう行に並べ直す
            int buttonCount = buttons.size();
            // Greedy wrap: each button goes on the current row while the summed widths fit the
            // view width. For example, with width 300 and buttons 120, 120 and 100, the third
            // button would make 340, so it starts row 1.
            ViewGroup row = rows.get(0);
            int rowWidth = 0;
            int rowIndex = 0;
            for (int i = 0; i < buttonCount; i++) {
                HashTagButton tagButton = buttons.get(i);
                if (tagButton.width + rowWidth > view.getWidth()) {
                    // The row index moves on only when the current row already holds a button. A
                    // button wider than the view then sits alone on a row instead of leaving an
                    // empty row.
                    if (row.getChildCount() > 0) {
                        rowIndex++;
                    }
                    // New rows are created only when the existing ones run out; extra rows stay
                    // empty after the rebuild.
                    if (rows.size() <= rowIndex) {
                        row = view.addRow();
                    } else {
                        row = rows.get(rowIndex);
                    }
                    rowWidth = 0;
                }
                row.addView(tagButton);
                rowWidth += tagButton.width;
            }
            // Runs after all buttons are placed, so the view measures its final rows.
            view.relayout();
        }
    }

    /**
     * The send button is enabled only when the caption has at most 100 characters and a spot name
     * is set. For example, 100 characters with a spot gives enabled, and 101 characters gives
     * disabled.
     */
    public final void updateRightViewEnabled() {
        int length = captionEdit.getText().length();
        int remain = 100 - length;
        if (remain < 0) {
            headerView.setRightViewEnabled(false);
        } else {
            if (TextUtils.isEmpty(spotName)) {
                headerView.setRightViewEnabled(false);
            } else {
                headerView.setRightViewEnabled(true);
            }
        }
    }

    /**
     * Shows the characters left out of 100, which may be negative. For example, 105 characters
     * shows -5 in the NG colour, and exactly 100 shows 0 in the OK colour.
     */
    public final void updateCaptionCount() {
        int length = captionEdit.getText().length();
        int remain = 100 - length;

        if (remain < 0) {
            captionCount.setTextColor(ContextCompat.getColor(this, R.color.postvideo_caption_count_ng_textcolor));
        } else {
            captionCount.setTextColor(ContextCompat.getColor(this, R.color.postvideo_caption_count_ok_textcolor));
        }
        captionCount.setText(String.valueOf(remain));
    }

    /**
     * An empty hashTag means a new tag is added, and a non-empty one means an existing tag is
     * edited; the limit of 10 blocks only adding.
     */
    public final void openHashTagEdit(String hashTag) {

        if ((hashTags.size() >= 10) && TextUtils.isEmpty(hashTag)) {
            showMessage(getString(R.string.messagedialog_hashtag_over));
            return;
        }

        // 入力されたハッシュタグは、入力画面で初期値として使い、その他のハッシュタグは重複チェックの為に渡す
        ArrayList<String> added = new ArrayList<>();
        // Every tag except the one being edited is passed on, so the editor can reject duplicates
        // without flagging the tag's own current value.
        for (int i = 0; i < hashTags.size(); i++) {
            if (!hashTag.equals(hashTags.get(i))) {
                added.add(hashTags.get(i));
            }
        }

        Intent intent = new Intent(this, VideoHashTagActivity.class);
        intent.putExtra("EXTRA_HASHTAG", hashTag);
        intent.putStringArrayListExtra("EXTRA_HASHTAG_ADDED", added);
        intent.putExtra("EXTRA_HASHTAG_COUNT", hashTags.size());
        // Request code 1007 is the one onActivityResult sends to setHashTagResult.
        startActivityForResult(intent, 1007);

    }

    /**
     * resultCode is not checked, so a result is applied whenever the returned Intent has the
     * expected extra. Codes 1005 and 1006 both carry a spot and are handled in the same way.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1007) {
            if (data != null) {
                if (data.hasExtra("EXTRA_HASHTAG")) {

                    final String hashTag = data.getStringExtra("EXTRA_HASHTAG");
                    setHashTagResult(hashTag);
                }
            }

        } else if (requestCode == 1006) {
            if (data != null) {
                if (data.hasExtra("EXTRA_VIDEOSPOTDATA")) {
                    setSpotResult(data);
                }
            }
        } else if( requestCode == 1005) {
            if (data != null) {
                if (data.hasExtra("EXTRA_VIDEOSPOTDATA")) {
                    setSpotResult(data);
                }
            }
        }
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();

        // From Android 10 (Q) on, REQUIRED_PERMISSIONS is empty; below that it asks for write
        // access to external storage, with request code 9000.
        if (!hasAllPermissions(REQUIRED_PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, REQUIRED_PERMISSIONS, 9000);
        }
    }


    /**
     * Listener of the hashtag view; it keeps the activity so that a tag's delete button can drop
     * the tag from hashTags as well.
     */
    public static final class HashTagChangeListener implements HashTagView.HashTagListener {
        /**
         * Held so that the listener can change the activity's hashTags and state.
         */
        public final PostVideoActivity activity;

        public HashTagChangeListener(PostVideoActivity activity) {
            this.activity = activity;
        }
    }
}
