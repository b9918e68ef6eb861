/*
 * Shows the detail screen for an indoor-navigation spot, optionally built from an event. init()
 * inflates the layout, wires listeners, reads the launch extras into fields and starts location
 * updates, and onCreate then fills the screen in one of two ways. An event-backed spot with an
 * empty placeId is drawn straight from the event data. Otherwise the spot is fetched by place id
 * and apiCallback fills the views on success. The lifecycle overrides forward each call to the
 * embedded PlaceMapView once it is initialized, and the location callback re-runs the geofence
 * notice check.
 */
package jp.co.bralavel.app.pinnar.map;

import androidx.core.content.ContextCompat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import app.map.model.CameraState;
import app.api.model.BaseResponse;
import app.api.model.CouponDetail;
import app.api.model.CouponInfo;
import app.api.model.Event;
import app.api.model.Genre2;
import app.api.model.SpotCoupon;
import app.util.AppUtils;
import jp.co.bralavel.app.pinnar.PinnarBaseActivity;
import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.FirebaseAnalyticsHelper;
import jp.co.bralavel.app.pinnar.common.InternalBrowserActivity;
import jp.co.bralavel.app.pinnar.common.MapMode;
import jp.co.bralavel.app.pinnar.common.MessageDialogFragment;
import jp.co.bralavel.app.pinnar.common.YouTubePlayerActivity;
import jp.co.bralavel.app.pinnar.common.googleapi.model.PlaceData;
import jp.co.bralavel.app.pinnar.common.pinnarapi.DetailDefaultsCallback;
import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;
import jp.co.bralavel.app.pinnar.common.view.HeaderView;
import jp.co.bralavel.app.pinnar.map.util.GeofenceNoticeManager;
import jp.co.bralavel.app.pinnar.map.view.CouponContentView;
import jp.co.bralavel.app.pinnar.map.view.PlaceImageViewPager;
import jp.co.bralavel.app.pinnar.map.view.PlaceMapView;
import jp.co.bralavel.app.pinnar.map.view.ShopContentView;

/**
 * スポットの詳細画面（インドアナビ用）
 */
public class IndoorSpotDetailActivity extends BaseLocationActivity {
    /**
     * Index constant exposed to other classes; nothing in this class reads it.
     */
    public static final int DEFAULT_INDEX = 0;

    public HeaderView headerView;
    public LinearLayout contentLayout;

    public PlaceImageViewPager imageViewPager;
    public ShopContentView shopContentView;
    public TextView couponTagView;
    public CouponContentView couponContentView;
    public LinearLayout alertLayout;
    public TextView alertLabelView;
    public TextView alertDescView;

    /**
     * Spot being shown; it comes from the launch intent and is replaced by the fetched spot in
     * apiCallback.onSuccess.
     */
    public CouponDetail spotData;
    public Event eventData;
    /**
     * Place used for route search; it comes from EXTRA_PLACEDATA or is derived from spotData when
     * absent.
     */
    public PlaceData placeData;
    public List<Genre2> genreData;
    public CouponInfo detailData;

    /**
     * When set, the screen uses outdoor colours and hides the shop view's go button.
     */
    public boolean fakeMode;
    public boolean indoorMode;
    /**
     * Set only on Android O when a video is opened, so that onPause and onResume can reset the
     * screen orientation.
     */
    public boolean restoreOrientation;

    /**
     * Derived from indoorMode in init(): INDOOR when true, OUTDOOR otherwise.
     */
    public MapMode mapMode = MapMode.INDOOR;

    /**
     * ライフサイクルメソッド
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // init() must run first: it fills spotData, eventData, placeData and the view fields that
        // the branches below read.
        init();

        showLoading();

        // An empty placeId means there is no place to fetch, so the spot is built from the event
        // instead of the API. If eventData is null here, nothing is shown and the loading
        // indicator stays up.
        if (spotData != null && spotData.placeId.equals("")) {
            if (eventData != null) {
                spotData.name = eventData.eventName;
                spotData.introduction = eventData.introduction;
                // The event image is appended after any images the spot already had, so the pager
                // shows it last.
                spotData.images.add(eventData.imgUrl);

                shopContentView.setData(spotData);

                imageViewPager.setData(spotData);

                placeData = PlaceData.valueOf(spotData);
                contentLayout.setVisibility(View.VISIBLE);
                couponTagView.setVisibility(View.GONE);
                ((View) couponContentView.getParent()).setVisibility(View.GONE);
                if (!indoorMode) {
                    alertLayout.setVisibility(View.VISIBLE);
                }

                // Must run after spotData is set, because both alert strings are formatted from
                // spotData.alertName.
                setAlertTexts();

                hideLoading();
            }

        } else {
            //インドアナビAPIの呼び出し
            if (spotData != null) {
                // A spot passed in is wrapped in DetailDefaultsCallback together with apiCallback,
                // and no genre list is sent. When only a place was passed, its id and the genre
                // list from the intent are used instead.
                PinnarApiHelper.fetchIndoorNaviSpot(toString(), spotData.placeId, null,
                        new DetailDefaultsCallback(spotData, apiCallback));
            } else if (placeData != null) {
                PinnarApiHelper.fetchIndoorNaviSpot(toString(), placeData.place_id, genreData, apiCallback);
            }
        }
    }

    @Override
    public final void onLocationUpdated(CameraState camera) {
        // Runs on every location update started in init(). It passes indoorMode so the notice
        // check knows which map mode is active.
        GeofenceNoticeManager.checkAndShowNotice(getApplicationContext(), getSupportFragmentManager(), indoorMode);
    }

    /**
     * ライフサイクルメソッド
     */
    @Override
    public final void onDestroy() {
        // Every lifecycle override below forwards to the map view only when it exists and reports
        // itself initialized, so the map never gets lifecycle calls before its own setup.
        PlaceMapView placeMapView = shopContentView.placeMapView;
        if (placeMapView != null && placeMapView.initialized) {
            placeMapView.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * ライフサイクルメソッド
     */
    @Override
    public final void onLowMemory() {
        super.onLowMemory();
        PlaceMapView placeMapView = shopContentView.placeMapView;
        if (placeMapView != null && placeMapView.initialized) {
            placeMapView.onLowMemory();
        }
    }

    /**
     * ライフサイクルメソッド
     */
    @Override
    public final void onPause() {
        super.onPause();
        PlaceMapView placeMapView = shopContentView.placeMapView;
        if (placeMapView != null && placeMapView.initialized) {
            placeMapView.onPause();
        }
        // The flag is set when a video is opened on Android O. Switching to sensor orientation
        // here lets the video screen rotate freely.
        if (restoreOrientation) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    /**
     * ライフサイクルメソッド
     */
    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    public final void onResume() {
        super.onResume();
        PlaceMapView placeMapView = shopContentView.placeMapView;
        if (placeMapView != null && placeMapView.initialized) {
            placeMapView.onResume();
        }
        // On return from the video, the screen is locked back to portrait and the flag is cleared,
        // so later pauses leave the orientation alone.
        if (restoreOrientation) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            restoreOrientation = false;
        }
    }

    /**
     * ライフサイクルメソッド
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        PlaceMapView placeMapView = shopContentView.placeMapView;
        if (placeMapView != null && placeMapView.initialized) {
            placeMapView.onSaveInstanceState(outState);
        }
    }

    /**
     * ライフサイクルメソッド
     */
    @Override
    public final void onStart() {
        super.onStart();
        PlaceMapView placeMapView = shopContentView.placeMapView;
        if (placeMapView != null && placeMapView.initialized) {
            placeMapView.onStart();
        }
    }

    /**
     * ライフサイクルメソッド
     */
    @Override
    public final void onStop() {
        super.onStop();
        PlaceMapView placeMapView = shopContentView.placeMapView;
        if (placeMapView != null && placeMapView.initialized) {
            placeMapView.onStop();
        }
    }

    /**
     * このアクティビティを起動します
     *
     * @param context 起動元のコンテキスト
     * @param data スポットデータ
     */
    public static void launch(Context context, CouponDetail data, boolean fakeMode, boolean indoorMode) {
        // The indoorMode argument is stored under EXTRA_MAPMODE. Note that the two boolean
        // parameters come in the opposite order from launchWithEvent.
        Intent intent = new Intent(context, IndoorSpotDetailActivity.class)
                .putExtra("EXTRA_INDOORNAVISPOTDATA", data)
                .putExtra("EXTRA_MAPMODE", indoorMode)
                .putExtra("EXTRA_FAKEMODE", fakeMode);
        context.startActivity(intent);
    }

    /**
     * このアクティビティを起動します
     *
     * @param activity 起動元のアクティビティ
     * @param spot　スポットデータ
     * @param event Event
     */
    public static void launchWithEvent(PinnarBaseActivity activity, CouponDetail spot, Event event, boolean indoorMode, boolean fakeMode) {
        // This is the only launcher that passes event data, which onCreate needs for the
        // spot-without-place path.
        Intent intent = new Intent(activity, IndoorSpotDetailActivity.class)
                .putExtra("EXTRA_INDOORNAVISPOTDATA", spot)
                .putExtra("EXTRA_INDOORNAVIEVENTDATA", event)
                .putExtra("EXTRA_MAPMODE", indoorMode)
                .putExtra("EXTRA_FAKEMODE", fakeMode);
        activity.startActivity(intent);
    }

    /**
     * このアクティビティを起動します
     *
     * @param activity 起動元のアクティビティ（BaseLocationActivity）
     * @param data スポットデータ
     */
    public static void launchFromBase(BaseLocationActivity activity, CouponDetail data, boolean fakeMode) {
        // No EXTRA_MAPMODE extra is added, so init() falls back to its default and opens in indoor
        // mode.
        Intent intent = new Intent(activity, IndoorSpotDetailActivity.class)
                .putExtra("EXTRA_INDOORNAVISPOTDATA", data)
                .putExtra("EXTRA_FAKEMODE", fakeMode);
        activity.startActivity(intent);
    }

    /**
     * 各種初期化を行います
     */
    @Override
    public final void init() {
        // The background is set before setContentView so the window shows the screen colour while
        // the layout inflates.
        getWindow().getDecorView().setBackgroundColor(ContextCompat.getColor(this, R.color.indoorspotdetail_background));
        setContentView(R.layout.activity_indoorspotdetail);

        //View関連の取得
        headerView = findViewById(R.id.headerview);
        contentLayout = findViewById(R.id.content);
        imageViewPager = findViewById(R.id.placeimageviewpager);
        shopContentView = findViewById(R.id.shopcontentview);
        couponTagView = findViewById(R.id.coupontag);
        couponContentView = findViewById(R.id.couponcontentview);
        alertLayout = findViewById(R.id.alert);
        alertLabelView = findViewById(R.id.alertLabel);
        alertDescView = findViewById(R.id.alertdesc);

        //ヘッダーの準備
        headerView.setListener(new HeaderView.HeaderListener() {
            @Override
            public void onArrow() {
                // nop
            }

            @Override
            public void onFavorite() {
                // nop
            }

            @Override
            public void onSave() {
                // nop
            }

            @Override
            public void onCancel() {
                //キャンセルボタンの処理
                finish();
            }

            @Override
            public void onTrimVideoNext() {
                // nop
            }

            @Override
            public void onFavoriteSave() {
                // nop
            }

            @Override
            public void onUpload() {
                // nop
            }

            @Override
            public void onClose() {
                // nop
            }

            @Override
            public void onHelp() {
                // nop
            }
        });

        imageViewPager.setListener(new PlaceImageViewPager.ImageListener() {
            @Override
            public void onImageBound(String imageUrl) {
                // nop
            }

            @Override
            public void onImageTapped(String imageUrl) {
                // Tapping a pager image opens it in the video player in indoor mode, then logs the
                // spot's placeId and name joined by a comma.
                YouTubePlayerActivity.launch(IndoorSpotDetailActivity.this, MapMode.INDOOR, imageUrl);
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                    // 動画再生からの復帰処理
                    restoreOrientation = true;
                }
                FirebaseAnalyticsHelper.logEvent(FirebaseAnalyticsHelper.FaCategory.DETAIL,
                        FirebaseAnalyticsHelper.FaAction.DETAIL_PLAY_MOVIE,
                        spotData.placeId + "," + spotData.name, null);
            }
        });

        shopContentView.setListener(new ShopContentView.ShopContentListener() {
            @Override
            public void onPhoneCalled(String url) {
                //URLタップ時の処理
                InternalBrowserActivity.start(IndoorSpotDetailActivity.this,
                                              MapMode.INDOOR,
                                              url,
                                              spotData.name);
            }

            @Override
            public void onUrlClicked(Uri phoneUri) {
                //電話番号タップ時の処理
                MessageDialogFragment.DialogCallback callback = new MessageDialogFragment.DialogCallback() {
                    @Override
                    public void onPositive() {
                        startActivity(new Intent(Intent.ACTION_DIAL, phoneUri));
                    }

                    @Override
                    public void onNegative() {
                        // nop
                    }

                    @Override
                    public void onCancelled(int requestCode) {
                        // nop
                    }

                    @Override
                    public void onItemSelected(int which) {
                        // nop
                    }

                    @Override
                    public void onDismissed() {
                        // nop
                    }
                };
                showConfirmDialog(R.string.messagedialog_open_phone_app, R.string.messagedialog_ok, R.string.messagedialog_cancel, callback);
            }

            @Override
            public void onRouteRequested() {
                //ルート検索タップ時の処理
                MapActivity.startWithPlace(IndoorSpotDetailActivity.this, placeData);
                FirebaseAnalyticsHelper.logEvent(FirebaseAnalyticsHelper.FaCategory.DETAIL,
                        FirebaseAnalyticsHelper.FaAction.DETAIL_GOING_HERE,
                        placeData.getFaParam(), null);
            }

            @Override
            public void onShareRequested() {
            }

            @Override
            public void onMapTap() {
            }
        });

        Intent intent = getIntent();

        //インドアナビ用のデータのデシリアライズ
        spotData = (CouponDetail) intent.getSerializableExtra("EXTRA_INDOORNAVISPOTDATA");
        eventData = (Event) intent.getSerializableExtra("EXTRA_INDOORNAVIEVENTDATA");

        //通常の場合のデータのデシリアライズ
        placeData = (PlaceData) intent.getSerializableExtra("EXTRA_PLACEDATA");
        genreData = (List<Genre2>) intent.getSerializableExtra("EXTRA_INDOORNAVIGENREDATA");
        fakeMode = intent.getBooleanExtra("EXTRA_FAKEMODE", false);
        // Defaults to true, so intents without EXTRA_MAPMODE, such as those from launchFromBase,
        // open in indoor mode.
        indoorMode = intent.getBooleanExtra("EXTRA_MAPMODE", true);

        AppUtils.setSafeClickListener(alertLayout, new MapClickDispatcher(this, 0));

        if (indoorMode) {
            mapMode = MapMode.INDOOR;
        } else {
            mapMode = MapMode.OUTDOOR;
        }

        AppUtils.setSafeClickListener(couponContentView, new CouponClickListener(this, 0));

        //タイトル部分のテキストをスポットのデータから設定する
        if (spotData != null) {
            headerView.setText(spotData.name);
        } else if (placeData != null) {
            headerView.setText(placeData.name);
        }

        // Fake mode forces outdoor styling whatever indoorMode is, and leaves the alert layout as
        // the layout file defines it. In real mode the alert appears only outdoors, and the indoor
        // status bar colour is applied only indoors.
        if (fakeMode) {
            setStatusBarColor2(MapMode.OUTDOOR.getStatusBarColor());
            headerView.setMapMode(MapMode.OUTDOOR);
            View goButton = shopContentView.goButton;
            if (goButton != null) {
                goButton.setVisibility(View.GONE);
            }
        } else {
            if (!indoorMode) {
                alertLayout.setVisibility(View.VISIBLE);
            } else {
                alertLayout.setVisibility(View.GONE);
                setStatusBarColor2(MapMode.INDOOR.getStatusBarColor());
            }
        }

        // Location must be initialized before updates start. Each update arrives in
        // onLocationUpdated.
        initLocation();
        startLocationUpdates();
    }

    /**
     * Handles the indoor-navi spot fetch started in onCreate. The result is expected to be a
     * SpotCoupon holding both a spot and a coupon.
     */
    public final PinnarApiHelper.ApiCallback apiCallback = new PinnarApiHelper.ApiCallback() {
        @Override
        public void onSuccess(Object result) {
            //インドアナビAPIのコールバック。
            SpotCoupon data = (SpotCoupon) result;

            hideLoading();

            //IndoorNaviSpot
            spotData = data.spot;

            // An existing placeData from the intent is kept; otherwise one is built from the
            // fetched spot for route search.
            if (placeData == null) {
                placeData = PlaceData.valueOf(spotData);
            }

            detailData = data.coupon;

            //画像領域の処理
            imageViewPager.setData(data.spot);

            //内容表示領域の処理
            shopContentView.setData(spotData);
            // init() already hid the go button in fake mode, but setData is called again here, so
            // the button is hidden once more afterwards.
            if (fakeMode) {
                View goButton = shopContentView.goButton;
                if (goButton != null) {
                    goButton.setVisibility(View.GONE);
                }
            }

            if (!indoorMode) {
                alertLayout.setVisibility(View.VISIBLE);
            }

            //クーポン情報の処理
            if (!TextUtils.isEmpty(data.coupon.couponId)) {
                couponContentView.setData(data.coupon);
            } else {
                couponTagView.setVisibility(View.GONE);
                ((View) couponContentView.getParent()).setVisibility(View.GONE);
            }
            contentLayout.setVisibility(View.VISIBLE);

            setAlertTexts();

            //ヘッダーの処理
            headerView.setText(spotData.name);
        }

        @Override
        public void onError(BaseResponse response) {
            //エラー処理
            hideLoading();
            // The error text comes from the response, resolved against this activity's resources.
            showErrorMessage(response.getErrorMessage(IndoorSpotDetailActivity.this));
        }
    };

    /**
     * Fills both alert views from the current spotData.alertName, so spotData must already be set.
     */
    public final void setAlertTexts() {
        alertLabelView.setText(getString(R.string.indoor_alert_3, spotData.alertName));
        alertDescView.setText(getString(R.string.indoor_alert_4, spotData.alertName));
    }
}
