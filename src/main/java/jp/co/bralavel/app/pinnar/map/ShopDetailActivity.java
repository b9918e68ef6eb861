/*
 * Shows one shop's detail screen: images, coupon name, introduction and expiry, banners, shop info
 * and an embedded place map. onCreate calls init to find views, attach listeners and read the
 * shop, coupon and shop-id extras. If both shop and coupon arrived in the intent it binds them at
 * once; otherwise it shows loading and fetches them through PinnarApiHelper with
 * ShopCouponCallback. bindData sets shopData, couponData and place, which the listeners and
 * onLoginChanged later read, so those handlers rely on bindData having run. Each lifecycle
 * override forwards to the map view inside shopContentView only once that view reports
 * initialized.
 */
package jp.co.bralavel.app.pinnar.map;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.map.model.CameraState;
import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.account.AccountMenuActivity;
import jp.co.bralavel.app.pinnar.common.FirebaseAnalyticsHelper;
import jp.co.bralavel.app.pinnar.common.FrescoImageHelper;
import jp.co.bralavel.app.pinnar.common.InternalBrowserActivity;
import jp.co.bralavel.app.pinnar.common.MessageDialogFragment;
import jp.co.bralavel.app.pinnar.common.YouTubePlayerActivity;
import jp.co.bralavel.app.pinnar.common.googleapi.model.PlaceData;
import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;
import jp.co.bralavel.app.pinnar.common.view.CustomButton;
import jp.co.bralavel.app.pinnar.common.view.DispatchClickListener;
import jp.co.bralavel.app.pinnar.common.view.HeaderView;
import jp.co.bralavel.app.pinnar.map.util.GeofenceNoticeManager;
import jp.co.bralavel.app.pinnar.map.util.MapUtils;
import jp.co.bralavel.app.pinnar.map.view.PlaceImageViewPager;
import jp.co.bralavel.app.pinnar.map.view.ShopContentView;
import logging.Logger2;
import app.api.model.BaseResponse;
import app.api.model.CouponInfo;
import app.api.model.Shop;
import html.HtmlUtils;
import app.util.AppUtils;

public class ShopDetailActivity
        extends BaseLocationActivity {

    public static final int DEFAULT_CODE = 0;

    public HeaderView headerView;

    public FrameLayout contentFrame;
    public PlaceImageViewPager imagePager;

    public TextView couponNameText;
    public TextView couponIntroductionText;
    public TextView expirationText;

    public CustomButton saveCouponButton;
    public CustomButton showCouponButton;

    public ShopContentView shopContentView;

    public ImageView tagImage;
    public SimpleDraweeView couponBanner;
    public SimpleDraweeView couponBanner2;

    /**
     * Read from the intent; onCreate uses it for a fetch only when no coupon extra came in and it
     * is non-empty.
     */
    public String shopId;
    public Shop shopData;
    public CouponInfo couponData;
    /**
     * Built from shopData only inside bindData; the map, share and route handlers dereference it.
     */
    public PlaceData place;

    /**
     * Set true only on Android 8.0 when a video is launched; onPause switches to sensor
     * orientation while it is true, and onResume restores portrait and clears it.
     */
    public boolean orientationLocked;
    /**
     * When non-null, onLoginChanged mirrors its loading state into this dialog and may switch its
     * action button to CLOSE.
     */
    public CouponDialog.CouponDialogView couponDialog;


    /**
     * Order matters: the layout must be set before the views are looked up, and listeners are
     * attached before the intent extras are read. The header gets an early name here so it shows
     * before any fetch finishes.
     */
    @Override
    public final void init() {

        getWindow().getDecorView().setBackgroundColor(ContextCompat.getColor(this, R.color.shopdetail_background));

        setContentView(R.layout.activity_shopdetail);

        // インスタンス生成
        headerView = (HeaderView) findViewById(R.id.headerview);

        contentFrame = (FrameLayout) findViewById(R.id.content);
        imagePager = (PlaceImageViewPager) findViewById(R.id.placeimageviewpager);

        couponNameText = (TextView) findViewById(R.id.couponname);
        couponIntroductionText = (TextView) findViewById(R.id.couponintroduction);
        expirationText = (TextView) findViewById(R.id.expiration);

        saveCouponButton = (CustomButton) findViewById(R.id.savecoupon);
        showCouponButton = (CustomButton) findViewById(R.id.showcoupon);

        shopContentView = (ShopContentView) findViewById(R.id.shopcontentview);

        tagImage = (ImageView) findViewById(R.id.image_tag);
        couponBanner = (SimpleDraweeView) findViewById(R.id.couponbanner);
        couponBanner2 = (SimpleDraweeView) findViewById(R.id.couponbanner2);

        // リスナー設定
        headerView.setListener(new HeaderView.HeaderListener() {

            @Override
            public void onCancel() {
               finish();
            }
            @Override
            public void onClose() {

            }

            @Override
            public void onArrow() {

            }

            @Override
            public void onTrimVideoNext() {

            }

            @Override
            public void onFavorite() {

            }

            @Override
            public void onHelp() {

            }

            @Override
            public void onSave() {

            }

            @Override
            public void onUpload() {

            }

            @Override
            public void onFavoriteSave() {

            }

        });
        imagePager.setListener(new PlaceImageViewPager.ImageListener() {

            @Override
            public void onImageBound(String imageUrl) {
            }

            @Override
            public void onImageTapped(String videoId) {
                YouTubePlayerActivity.launch(ShopDetailActivity.this, null, videoId);

                // Compares for equality, so this applies to API 26 alone, not to later versions.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                    // Android 8.0 のみ復帰時に画面の向きを再設定する
                    orientationLocked = true;
                }

                // Reads shopData, which is set from the intent or by bindData.
                FirebaseAnalyticsHelper.logEvent(FirebaseAnalyticsHelper.FaCategory.DETAIL,
                        FirebaseAnalyticsHelper.FaAction.DETAIL_PLAY_MOVIE, shopData.getShopKey(), null);
            }

        });
        AppUtils.setSafeClickListener(saveCouponButton, new DetailClickListener(this, 0));
        AppUtils.setSafeClickListener(showCouponButton, new MapClickListener2(this, 0));

        shopContentView.setListener(new ShopContentView.ShopContentListener() {
            @Override
            public void onUrlClicked(Uri uri) {
                // Opens the dialer only if the user confirms. ACTION_DIAL fills in the number but
                // does not place the call.
                showConfirmDialog(R.string.messagedialog_open_phone_app, R.string.messagedialog_ok,
                        R.string.messagedialog_cancel, new MessageDialogFragment.DialogCallback() {
                            @Override
                            public void onPositive() {
                                startActivity(new Intent(Intent.ACTION_DIAL, uri));
                            }

                            @Override
                            public void onNegative() {

                            }

                            @Override
                            public void onCancelled(int id) {

                            }

                            @Override
                            public void onItemSelected(int item) {

                            }

                            @Override
                            public void onDismissed() {

                            }
                        });
            }

            @Override
            public void onMapTap() {
                MapUtils.shareMapPlace(ShopDetailActivity.this, place);

                FirebaseAnalyticsHelper.logEvent(FirebaseAnalyticsHelper.FaCategory.DETAIL,
                        FirebaseAnalyticsHelper.FaAction.DETAIL_SHARE, place.getFaParam(), null);
            }

            @Override
            public void onShareRequested() {
                // Only when requireLogin returns false does this reach the follow check. A place
                // already followed shows a message; otherwise FavoriteDetailActivity starts with
                // request code 1001, which onActivityResult watches. The analytics event is logged
                // whether or not login was required.
                if (!requireLogin(new Intent(ShopDetailActivity.this, ShopDetailActivity.class), AccountMenuActivity.LoginFrom.MENU)) {

                    if (shopData.isFollow) {
                        showResourceMessage(R.string.messagedialog_saved_place);
                    } else {
                        FavoriteDetailActivity.startFavoriteDetail(ShopDetailActivity.this, place, 1001);
                    }

                }

                FirebaseAnalyticsHelper.logEvent(FirebaseAnalyticsHelper.FaCategory.DETAIL,
                        FirebaseAnalyticsHelper.FaAction.DETAIL_SAVE_FAVORITE, place.getFaParam(), null);
            }

            @Override
            public void onRouteRequested() {

                // Passes a copy of the place made by newShopNoMarkerImage, not the place itself.
                MapActivity.startWithPlace(ShopDetailActivity.this, place.newShopNoMarkerImage());

                FirebaseAnalyticsHelper.logEvent(FirebaseAnalyticsHelper.FaCategory.DETAIL,
                        FirebaseAnalyticsHelper.FaAction.DETAIL_GOING_HERE, place.getFaParam(), null);
            }

            @Override
            public void onPhoneCalled(String phone) {
                // Passes the received phone string and the shop name to InternalBrowserActivity.
                InternalBrowserActivity.start(ShopDetailActivity.this, null, phone, shopData.shopName);
            }
        });

        // インテントからデータ受け取り
        Intent intent = getIntent();
        // Any of these three extras may be missing and come back null; onCreate picks a path from
        // which ones are present.
        shopData = (Shop) intent.getSerializableExtra("EXTRA_SHOPDATA");
        couponData = (CouponInfo) intent.getSerializableExtra("EXTRA_COUPONDATA");
        shopId = intent.getStringExtra("EXTRA_SHOP_ID");

        // ショップ名セット
        if (shopData != null) {
            // Shop name wins over the coupon's shop name when both are present.
            headerView.setText(shopData.shopName);
        } else if (couponData != null) {
            headerView.setText(couponData.shopName);
        }

        couponBanner.setOnClickListener(new ActionClickListener(this, 1));

        couponBanner2.setOnClickListener(new DispatchClickListener(this, 2));

        // Location is initialized before updates start; each update arrives at onLocationUpdated.
        initLocation();

        startLocationUpdates();
    }

    /**
     * Both arguments must be non-null: PlaceData.valueOf, couponData.couponId and the banner
     * checks dereference them. An empty couponId means the shop has no coupon, and the coupon
     * block is hidden.
     */
    public final void bindData(Shop shop, CouponInfo coupon) {

        shopData = shop;
        couponData = coupon;
        place = PlaceData.valueOf(shopData);

        contentFrame.setVisibility(View.VISIBLE);

        // Keeps a name already set from the intent in init and fills the header only when it is
        // still blank.
        if (headerView.getText().toString().isEmpty()) {
            headerView.setText(shopData.shopName);
        }

        // 画像パーツ
        imagePager.setData(shopData);

        // クーポン説明
        if (!TextUtils.isEmpty(couponData.couponId)) {
            // クーポン名
            if (!TextUtils.isEmpty(couponData.couponName)) {
                couponNameText.setText(couponData.couponName);
            } else {
                couponNameText.setVisibility(View.GONE);
            }

            // クーポン説明
            if (!TextUtils.isEmpty(couponData.couponIntroduction)) {
                // HTML parsing is used only when the text contains an anchor or a comment marker;
                // LinkMovementMethod makes the parsed links respond to taps.
                if (couponData.couponIntroduction.contains("<a href=") || couponData.couponIntroduction.contains("<!-- ")) {
                    couponIntroductionText.setText(HtmlUtils.fromHtml(couponData.couponIntroduction));
                    couponIntroductionText.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    couponIntroductionText.setText(couponData.couponIntroduction);
                }
            } else {
                couponIntroductionText.setVisibility(View.GONE);
            }

            // 有効期限
            try {
                // The pattern comes from a string resource. Any exception from parsing useEndDate
                // or formatting it is logged and hides the expiry line instead of crashing.
                SimpleDateFormat sdf = new SimpleDateFormat(getString(R.string.shopdetail_expiration_format));
                Date date = AppUtils.parseDateTime(couponData.useEndDate);
                expirationText.setText(sdf.format(date));
            } catch (Exception e) {
                Logger2.e(e);
                expirationText.setVisibility(View.GONE);
            }
            // An owned coupon disables the save button; onLoginChanged re-evaluates this after
            // login changes.
            saveCouponButton.setEnabled(!couponData.isMyCoupon);
        } else {
            // Without a coupon the texts are hidden, along with the grandparent container of the
            // save button, which takes the save row out of the layout.
            couponNameText.setVisibility(View.GONE);
            couponIntroductionText.setVisibility(View.GONE);
            expirationText.setVisibility(View.GONE);
            ((View) saveCouponButton.getParent().getParent()).setVisibility(View.GONE);
        }

        // お店の基本情報など
        shopContentView.setData(shopData);

        // クーポンが無い場合などはタグ画像を非表示にする
        if (TextUtils.isEmpty(couponData.couponId) || imagePager.isShowingAd) {
            // This is only ever hidden here, so the tag shows whenever the layout's default
            // visibility allows it.
            tagImage.setVisibility(View.GONE);
        }

        String url;
        // The first banner prefers the coupon image and falls back to the shop image. For example,
        // coupon "a" and shop "b" gives "a" here and "b" in the second banner; coupon empty and
        // shop "b" gives "b" here and hides the second; both empty hides both.
        if (!TextUtils.isEmpty(couponData.bannerImg) || !TextUtils.isEmpty(shopData.bannerImg)) {
            url = TextUtils.isEmpty(couponData.bannerImg) ? shopData.bannerImg : couponData.bannerImg;
            FrescoImageHelper.setUriImage(couponBanner, url, ScalingUtils.ScaleType.CENTER_CROP, null);
            couponBanner.setVisibility(View.VISIBLE);
        } else {
            couponBanner.setVisibility(View.GONE);
        }

        // The second banner needs both images, so a shop banner already used as the fallback above
        // is not shown twice.
        if (!TextUtils.isEmpty(couponData.bannerImg) && !TextUtils.isEmpty(shopData.bannerImg)) {
            FrescoImageHelper.setUriImage(couponBanner2, shopData.bannerImg, ScalingUtils.ScaleType.CENTER_CROP, null);
            couponBanner2.setVisibility(View.VISIBLE);
        } else {
            couponBanner2.setVisibility(View.GONE);
        }
    }

    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    public final void onResume() {
        super.onResume();

        // The map view exists only after shopContentView creates and initializes it, so every
        // lifecycle forward checks both conditions.
        if (shopContentView.placeMapView != null && shopContentView.placeMapView.initialized) {
            shopContentView.placeMapView.mapView.onResume();
        }

        // Restores portrait after returning from the video player on Android 8.0, then clears the
        // flag so this runs once per launch.
        if (orientationLocked) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            orientationLocked = false;
        }
    }

    @Override
    public final void onPause() {
        super.onPause();

        if (shopContentView.placeMapView != null && shopContentView.placeMapView.initialized) {
            shopContentView.placeMapView.mapView.onPause();
        }

        // The flag is not cleared here, so the following onResume still sees it and switches back
        // to portrait.
        if (orientationLocked) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 1001:
                // Result code 1 is the value of Activity.RESULT_FIRST_USER, not RESULT_OK (-1).
                // Marking the shop followed makes the next share tap show the saved message
                // instead of reopening the favorite screen.
                if (resultCode == 1) {
                    if (shopData != null) {
                        shopData.isFollow = true;
                    }
                }
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        init();

        // Three cases. A coupon without a shop fetches with the coupon's shop and coupon ids. No
        // coupon but a shop id fetches with an empty coupon id. Neither present fetches nothing,
        // and bindData, the only place contentFrame is made visible, is not called.
        if (shopData == null || couponData == null) {

            if (couponData != null) {
                String shopId = couponData.shopId;
                String couponId = couponData.couponId;
                showLoading();
                PinnarApiHelper.fetchShopList(toString(), PinnarApiHelper.ShopType.NORMAL, shopId, couponId,
                        new ShopCouponCallback(this));
            } else if (!TextUtils.isEmpty(shopId)) {
                String shopId = this.shopId;
                String couponId = "";
                showLoading();
                PinnarApiHelper.fetchShopList(toString(), PinnarApiHelper.ShopType.NORMAL, shopId, couponId,
                        new ShopCouponCallback(this));
            }

        } else {
            // Both extras arrived, so no network round trip is needed.
            bindData(shopData, couponData);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();

        if (shopContentView.placeMapView != null && shopContentView.placeMapView.initialized) {
            shopContentView.placeMapView.mapView.onStart();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (shopContentView.placeMapView != null && shopContentView.placeMapView.initialized) {
            shopContentView.placeMapView.mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public final void onStop() {
        super.onStop();

        if (shopContentView.placeMapView != null && shopContentView.placeMapView.initialized) {
            shopContentView.placeMapView.mapView.onStop();
        }

    }

    /**
     * The map view is torn down before the activity's own onDestroy runs, the reverse of the other
     * forwards, where super runs first.
     */
    @Override
    public final void onDestroy() {
        if (shopContentView.placeMapView != null && shopContentView.placeMapView.initialized) {
            shopContentView.placeMapView.mapView.onDestroy();
        }

        super.onDestroy();
    }

    @Override
    public final void onLowMemory() {
        super.onLowMemory();

        if (shopContentView.placeMapView != null && shopContentView.placeMapView.initialized) {
            shopContentView.placeMapView.mapView.onLowMemory();
        }
    }

    @Override
    public final void onLocationUpdated(CameraState cameraState) {
        // Each location update re-checks geofence notices, passing false as the last argument.
        GeofenceNoticeManager.checkAndShowNotice(getApplicationContext(), getSupportFragmentManager(), false);
    }

    @Override
    public final void onLoginChanged() {
        showLoading();
        if (couponDialog != null) {
            couponDialog.showLoading();
        }
        // Refetches with an empty coupon id to refresh the per-user flags; shopData must already
        // be set, since its shopId is read here.
        PinnarApiHelper.fetchShopList(toString(), PinnarApiHelper.ShopType.NORMAL, shopData.shopId, "",
                new PinnarApiHelper.ParamApiCallback<Shop, CouponInfo>() {

                    @Override
                    public void onError(BaseResponse response) {
                        hideLoading();
                        if (couponDialog != null) {
                            couponDialog.hideLoading();
                        }
                        // On failure both loading indicators are cleared before the server's
                        // message is shown.
                        showMessage(response.getErrorMessage(ShopDetailActivity.this));
                    }

                    @Override
                    public void onSuccess(Shop shop, CouponInfo coupon) {
                        hideLoading();
                        // Only the follow flag is copied; the rest of the bound shopData is kept.
                        shopData.isFollow = shop.isFollow;
                        // クーポン取得済みの判定を再評価
                        if (!TextUtils.isEmpty(couponData.couponId)) {
                            couponData.isMyCoupon = coupon.isMyCoupon;
                            saveCouponButton.setEnabled(!coupon.isMyCoupon);
                            if (couponDialog != null) {
                                couponDialog.hideLoading();
                                // 取得済みの場合、ダイアログのボタンを閉じるボタンに切り替える
                                if (coupon.isMyCoupon) {
                                    // Switching to CLOSE stops the dialog from offering to save a
                                    // coupon the user now owns.
                                    couponDialog.dialog.buttonType = CouponDialog.ButtonType.CLOSE;
                                    couponDialog.updateActionButton();
                                }
                            }
                        }
                    }
                });
    }

}
