/*
 * A map coupon card that changes its child layout only when the kind of item it shows changes,
 * then fills that layout from a CouponInfo. setData clears the old contents and resolves the
 * item's position. It then picks one of five Types from couponType, inflates the matching layout
 * or builds an ad view, looks up the child views again after a fresh inflation, and fills them in.
 * The data, type and child view fields are shared state read by updateExpiredVisibility,
 * updateDistanceText, updateMyCouponState and hideNormalViews, so those behave as intended only
 * after setData. Ad items return early, leaving every text field and update untouched.
 */
package jp.co.bralavel.app.pinnar.map.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.maps.model.LatLng;

import java.util.Calendar;
import java.util.Date;

import app.core.MainApplication;
import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.FrescoImageHelper;
import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;
import jp.co.bralavel.app.pinnar.map.CouponClickListener;
import jp.co.bralavel.app.pinnar.map.MapViewClickDispatcher;
import jp.co.bralavel.app.pinnar.map.util.MapUtils;
import logging.Logger2;
import app.api.model.CouponInfo;
import app.util.AdRequestFactory;
import app.util.AppUtils;

// アプリ独自のクーポンビュー。
public class CouponView extends FrameLayout {

    public static final int DEFAULT_STATE = 0;

    /**
     * The item being shown; setData sets it to null while resetting the card and assigns the new
     * item before filling any views.
     */
    public CouponInfo data;
    /**
     * The layout currently inflated; it is null until the first setData, so the first call always
     * inflates, and later calls skip inflating when the kind is unchanged.
     */
    public Type type;
    public LatLng position;
    public SimpleDraweeView image;
    /**
     * Looked up from the inflated layout, so any of these is null when the current layout has no
     * view with that id; setData checks each one before clearing it.
     */
    public TextView shopName, couponName, distance1, distance2, myCoupon, expired;
    public View line;
    public TextView couponCount;
    public NativeAdView nativeAdView;
    /**
     * When true the expired label stays hidden whatever the coupon's dates are.
     */
    public boolean ignoreExpired;
    public CouponListener listener;

    /**
     * Callbacks that receive the card's current coupon on a click or a save.
     */
    public interface CouponListener {
        void onCouponClicked(CouponInfo data);
        void onCouponSaved(CouponInfo data);
    }

    /**
     * setData maps the couponType strings normal, book, bookchild, bannerAD and nativeAD to these
     * values in that order.
     */
    public enum Type {
        NORMAL,
        COUPON_BOOK,
        COUPON_BOOK_CHILD,
        AD_BANNER,
        AD_NATIVE
    }
    static {
        String key1 = App.TAG;
        int key = ((App) MainApplication.instance).getResources().getDimensionPixelSize(R.dimen.couponview_image_corners_radius);
    }

    public CouponView(Context context) {
        super(context);
        initView();
    }

    public CouponView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Setup shared by both constructors: padding from dimension resources, a background drawable
     * and a click listener on the whole card.
     */
    public final void initView() {
        Resources res = getResources();
        setPadding(
                res.getDimensionPixelSize(R.dimen.couponview_padding_left),
                res.getDimensionPixelSize(R.dimen.couponview_padding_top),
                res.getDimensionPixelSize(R.dimen.couponview_padding_right),
                res.getDimensionPixelSize(R.dimen.couponview_padding_bottom));
        setBackgroundResource(2131230907);

        AppUtils.setSafeClickListener(this,  new MapViewClickDispatcher(this, 1));
    }

    /**
     * Only normal cards are updated, and only while the distance row is visible; setData hides
     * that row for area searches, which turns this update off for them.
     */
    public final void updateDistanceText() {
        if (type == Type.NORMAL && ((View)distance1.getParent()).getVisibility() == View.VISIBLE) {
            // One distance value from the current location to this card's position feeds both the
            // distance label and the walking-time label.
            double d = MapUtils.distanceToCurrentLocation(position);
            distance1.setText(MapUtils.formatDistanceText(getContext(), d));
            distance2.setText(MapUtils.formatWalkTimeText(getContext(), d));
        }
    }

    /**
     * Shows the expired label when now lies outside the coupon's use period; a parse failure is
     * logged and counts as expired.
     */
    public final void updateExpiredVisibility() {
        // 有効期限切れ
        if (expired != null) {
            int visibility;
            if (!ignoreExpired) {
                boolean isEffective = true;
                // A coupon with neither date set never expires.
                if (!TextUtils.isEmpty(data.useBeginDate) || !TextUtils.isEmpty(data.useEndDate)) {
                    // 両方とも時刻が 00:00:00 なら日付だけで比較する
                    boolean dateOnly = data.useBeginDate.endsWith(" 00:00:00") && data.useEndDate.endsWith(" 00:00:00");
                    String start = data.useBeginDate;
                    if (dateOnly) {
                        start = start.replace(" 00:00:00", "");
                    }
                    String end = dateOnly ? data.useEndDate.replace(" 00:00:00", "") : data.useEndDate;

                    // 現在時刻を期間の文字列と同じ精度にそろえる
                    Calendar calendar = Calendar.getInstance();
                    int year = calendar.get(Calendar.YEAR);
                    int month = calendar.get(Calendar.MONTH);
                    int day = calendar.get(Calendar.DAY_OF_MONTH);
                    int hour = calendar.get(Calendar.HOUR_OF_DAY);
                    int minute = calendar.get(Calendar.MINUTE);
                    int second = calendar.get(Calendar.SECOND);
                    // clear() zeroes every field, so the set below leaves the finer fields at zero
                    // and the result is now truncated to the chosen precision.
                    calendar.clear();
                    // The colon-separated piece count gives the string's precision: one piece is a
                    // date only, two is hours and minutes, three includes seconds. For example a
                    // date-only start truncates now to midnight today, so a coupon that starts
                    // today counts as started.
                    int startFields = start.split(":").length;
                    if (startFields <= 1) {
                        calendar.set(year, month, day);
                    } else if (startFields <= 2) {
                        calendar.set(year, month, day, hour, minute);
                    } else {
                        calendar.set(year, month, day, hour, minute, second);
                    }
                    Date nowForStart = calendar.getTime();
                    calendar.clear();
                    // The end is truncated separately because its string may carry a different
                    // precision than the start's.
                    int endFields = end.split(":").length;
                    if (endFields <= 1) {
                        calendar.set(year, month, day);
                    } else if (endFields <= 2) {
                        calendar.set(year, month, day, hour, minute);
                    } else {
                        calendar.set(year, month, day, hour, minute, second);
                    }
                    Date nowForEnd = calendar.getTime();

                    try {
                        // With both dates set, the coupon is valid only from start to end
                        // inclusive.
                        if (!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)) {
                            if (nowForStart.compareTo(AppUtils.parseDateTime(start)) < 0
                                    || nowForEnd.compareTo(AppUtils.parseDateTime(end)) > 0) {
                                isEffective = false;
                            }
                        } else if (!TextUtils.isEmpty(start) && TextUtils.isEmpty(end)) {
                            if (nowForStart.compareTo(AppUtils.parseDateTime(start)) < 0) {
                                isEffective = false;
                            }
                        } else if (!TextUtils.isEmpty(start) || TextUtils.isEmpty(end)
                                || nowForEnd.compareTo(AppUtils.parseDateTime(end)) > 0) {
                            isEffective = false;
                        }
                    } catch (Exception e) {
                        Logger2.error(e);
                        isEffective = false;
                    }
                }
                // The label is shown only for an expired coupon.
                visibility = isEffective ? View.GONE : View.VISIBLE;
            } else {
                visibility = View.GONE;
            }
            expired.setVisibility(visibility);
        }
    }

    // お気に入り状態表示を更新
    public final void updateMyCouponState() {
        // The toggle's selected state and text colour both follow data.isMyCoupon; the check
        // limits this to normal cards, because myCoupon is used without a null check.
        if (type == Type.NORMAL) {
            myCoupon.setSelected(data.isMyCoupon);
            myCoupon.setTextColor(ContextCompat.getColor(getContext(),
                    data.isMyCoupon ?
                            R.color.couponview_mycoupon_saved_textcolor :
                            R.color.couponview_mycoupon_unsaved_textcolor));
        }
    }

    // 区切り線とマイクーポンを隠す
    public final void hideNormalViews() {
        if (type == Type.NORMAL) {
            line.setVisibility(View.GONE);
            myCoupon.setVisibility(View.GONE);
        }
    }

    public CouponInfo getData() {
        return data;
    }

    /**
     * Steps in order: reset, set the position, swap the layout if the kind changed, look up the
     * child views, fill the texts, then run the three update methods that read what was set above.
     * data must not be null, since its fields are read at once.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void setData(CouponInfo data) {
        // 設定途中は一旦nullにしておく
        this.data = null;
        position = null;

        // 事前に表示を初期化しておく
        if (image != null)
            image.setController(null);
        if (shopName != null)
            shopName.setText("");
        if (couponName != null)
            couponName.setText("");
        if (distance1 != null)
            distance1.setText("");
        if (distance2 != null)
            distance2.setText("");
        if (line != null)
            line.setVisibility(View.VISIBLE);
        if (myCoupon != null) {
            myCoupon.setSelected(false);
            myCoupon.setVisibility(View.VISIBLE);
        }
        if (expired != null)
            expired.setVisibility(View.GONE);
        if (couponCount != null)
            couponCount.setText("");

        this.data = data;
        // The LatLng is cached on the data and rebuilt only when it is missing or differs from the
        // raw latitude and longitude, so repeated binds reuse one object.
        if (data.latLng == null ||
                data.latLng.latitude != data.latitude || data.latLng.longitude != data.longitude) {
            data.latLng = new LatLng(data.latitude, data.longitude);
        }
        position = data.latLng;

        // Set only when a new layout was inflated; it tells the code below to look up the child
        // views again.
        boolean presetChanged = false;
        if ("normal".equals(data.couponType)) {
            // 通常クーポン
            if (type != Type.NORMAL) {
                type = Type.NORMAL;

                // Inflating with this card as the root adds to the current children, so the old
                // layout is removed first.
                removeAllViews();
                LayoutInflater.from(getContext()).inflate(R.layout.couponview_normal, this);
                presetChanged = true;
            }
        } else if ("book".equals(data.couponType)) {
            // クーポンブック
            if (type != Type.COUPON_BOOK) {
                type = Type.COUPON_BOOK;

                removeAllViews();
                LayoutInflater.from(getContext()).inflate(R.layout.couponview_couponbook, this);
                presetChanged = true;
            }
        } else if ("bookchild".equals(data.couponType)) {
            // クーポンブック内のクーポン
            if (type != Type.COUPON_BOOK_CHILD) {
                type = Type.COUPON_BOOK_CHILD;

                removeAllViews();
                LayoutInflater.from(getContext()).inflate(R.layout.couponview_couponbook_child, this);
                presetChanged = true;
            }
        } else if ("bannerAD".equals(data.couponType)) {
            // バナー広告
            if (type != Type.AD_BANNER) {
                // Banner cards are filled by AdRequestFactory with a centred banner; none of the
                // coupon views or fields are bound.
                removeAllViews();
                String adUnitId = "ca-app-pub-0000000000000000/0000000000";

                AdRequestFactory.addBannerAd(adUnitId, getContext(), this, 0, 70, Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                setPadding(getPaddingLeft(), getPaddingBottom(), getPaddingRight(), 0);
                type = Type.AD_BANNER;
                setVisibility(VISIBLE);
            }
            // Ad cards stop here, so the image, texts and the later update methods are not applied
            // to them.
            return;
        } else if ("nativeAD".equals(data.couponType)) {
            // ネイティヴ広告
            if (type != Type.AD_NATIVE) {
                removeAllViews();
                // The native ad view is kept in a field so setNative can fill it once an ad object
                // is available.
                nativeAdView = new NativeAdView(getContext());
                LayoutInflater.from(getContext()).inflate(R.layout.nativead_small_row, nativeAdView);

                setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), 0);
                addView(nativeAdView);
                setVisibility(VISIBLE);
                type = Type.AD_NATIVE;
            }
            return;
        }

        // Ids the new layout lacks come back null here.
        if (presetChanged) {
            image = findViewById(R.id.image);
            shopName = findViewById(R.id.shopname);
            couponName = findViewById(R.id.couponname);
            distance1 = findViewById(R.id.distance);
            distance2 = findViewById(R.id.walktime);
            line = findViewById(R.id.line);
            myCoupon = findViewById(R.id.mycoupon);
            expired = findViewById(R.id.expired);
            couponCount = findViewById(R.id.couponcount);

            if (myCoupon != null) {
                AppUtils.setSafeClickListener(myCoupon, new CouponClickListener(this, 1));
            }

            if (expired != null) {
                expired.setOnTouchListener(new ConsumeTouchListener());
            }
        }

        // With no thumbnail a bundled drawable is shown centred inside the view; otherwise the URL
        // is loaded and cropped to fill it.
        if (TextUtils.isEmpty(data.couponThumbnail)) {
            FrescoImageHelper.setResourceImage(image, 2131230914,
                    ScalingUtils.ScaleType.CENTER_INSIDE);
        } else {
            FrescoImageHelper.setUriImage(image, data.couponThumbnail,
                    ScalingUtils.ScaleType.CENTER_CROP, null);
        }

        shopName.setText(data.shopName);

        // Normal and child cards show the coupon name; a book card shows its child coupon count
        // through a format string instead.
        if (type == Type.NORMAL) {
            couponName.setText(data.couponName);
        } else if (type == Type.COUPON_BOOK){
            couponCount.setText(getContext().getString(
                    R.string.couponview_coupon_count,
                    data.childCouponCount));
        } else if (type == Type.COUPON_BOOK_CHILD) {
            couponName.setText(data.couponName);
        }

        if (type == Type.NORMAL) {
            // エリア検索では距離非表示
            ((View)distance1.getParent()).setVisibility(data.searchType == PinnarApiHelper.CouponSearchType.AREA ? View.GONE : View.VISIBLE);
        }

        // These run last because they read the type, the data and the views set above.
        updateExpiredVisibility();
        updateDistanceText();
        updateMyCouponState();
    }

    /**
     * Before the first setData the expired field is null, so only the flag is stored.
     */
    public void setIgnoreExpired(boolean ignoreExpired) {
        this.ignoreExpired = ignoreExpired;
        updateExpiredVisibility();
    }

    public void setListener(CouponListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing until a nativeAD setData has built nativeAdView.
     */
    public void setNative(NativeAd nativeAd) {
        if (nativeAdView != null ) {
            AdRequestFactory.populateNativeAdView(nativeAd, nativeAdView);
        }
    }
}
