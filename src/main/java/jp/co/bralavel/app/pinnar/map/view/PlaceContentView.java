/*
 * Inflates the place-detail content layout and fills it in two stages: setData draws the basic
 * fields (images, name, map position, postal code and address), and setContactAndReview later adds
 * website, phone, business hours and days off and records placeData. Each stage ends in
 * updateVisibility, which hides the text block when none of its rows is visible, shows the
 * view-details button only until placeData is set, and picks the background and bottom padding
 * from whether reviews exist. Click handlers for the website, phone, view-details and going-here
 * controls are wired in the constructor.
 */
package jp.co.bralavel.app.pinnar.map.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.FirebaseAnalyticsHelper;
import jp.co.bralavel.app.pinnar.common.googleapi.model.PlaceDetails;
import jp.co.bralavel.app.pinnar.common.view.CustomButton;
import jp.co.bralavel.app.pinnar.map.DetailClickListener;
import jp.co.bralavel.app.pinnar.map.MapActivity;
import jp.co.bralavel.app.pinnar.map.ActionClickListener;
import jp.co.bralavel.app.pinnar.map.MapClickListener2;
import jp.co.bralavel.app.pinnar.map.PlaceDetailActivity;
import jp.co.bralavel.app.pinnar.map.PlaceDetailHeaderListener;
import app.util.AppUtils;

/**
 * プレースコンテンツView
 */
public final class PlaceContentView extends FrameLayout {

    /**
     * Declares no methods; onGoingHereClicked casts the stored listener to
     * PlaceDetailHeaderListener, so only that type makes the going-here path work.
     */
    public interface PlaceContentListener {
    }

    public PlaceContentListener listener;

    // 数値0
    public static final int ZERO_VALUE = 0;


    public PlaceImageViewPager imageViewPager;
    public TextView nameView;
    public LinearLayout contentLayout;
    public PlaceMapView mapView;
    public CustomButton goingHereButton;
    public TextView postalCodeView;
    public TextView addressView;
    public TextView websiteView;
    public TextView telView;
    public PlaceBusinessHoursView businessHoursView;
    public TextView dayOffView;
    public CustomButton viewDetailsButton;
    public View backgroundView;

    /**
     * Null until setContactAndReview runs; updateVisibility reads it to tell whether the second
     * stage has happened.
     */
    public PlaceDetails placeData;


    /**
     * コンストラクタ
     *
     * @param activity プレース詳細アクティビティ
     */
    public PlaceContentView(PlaceDetailActivity activity) {
        super(activity);

        setBackgroundColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.placecontentview_background));
        // Inflating with this view as root attaches the layout's children here, so every
        // findViewById below must run after this line; a missing id leaves its field null.
        LayoutInflater.from(getContext()).inflate(R.layout.placecontentview, this);
        contentLayout = findViewById(R.id.content);
        imageViewPager = findViewById(R.id.placeimageviewpager);
        nameView = findViewById(R.id.name);
        mapView = findViewById(R.id.placemapview);
        goingHereButton = findViewById(R.id.goinghere);
        postalCodeView = findViewById(R.id.postalcode);
        addressView = findViewById(R.id.address);
        websiteView = findViewById(R.id.website);
        telView = findViewById(R.id.tel);
        businessHoursView = findViewById(R.id.businesshours);
        dayOffView = findViewById(R.id.dayoff);
        viewDetailsButton = findViewById(R.id.viewdetails);
        backgroundView = findViewById(R.id.background);

        // リスナーの設定
        imageViewPager.setListener(new PlaceImageLoadListener());
        mapView.setListener(new PlaceMapViewListener(this));
        AppUtils.setSafeClickListener(websiteView, new ClickDispatchListener(this, 0));
        AppUtils.setSafeClickListener(telView, new DetailClickListener(this, 1));
        AppUtils.setSafeClickListener(viewDetailsButton, new MapClickListener2(this, 1));
        AppUtils.setSafeClickListener(goingHereButton, new ActionClickListener(this, 3));
    }


    /**
     * "ここに行く"ボタンがクリックされた時の処理.
     */
    public final void onGoingHereClicked() {
        // With no listener the tap is ignored; otherwise the activity is reached through the
        // listener's adapter.
        if (listener != null) {
            PlaceDetailActivity activity = ((PlaceDetailHeaderListener) listener).adapter.activity;
            // Opens the map with the activity's own placeData rather than this view's placeData
            // field, then logs the tap under the detail category.
            MapActivity.startWithPlace(activity, activity.placeData);
            FirebaseAnalyticsHelper.logEvent(FirebaseAnalyticsHelper.FaCategory.DETAIL, FirebaseAnalyticsHelper.FaAction.DETAIL_GOING_HERE, activity.placeData.getFaParam(), null);
        }
    }


    /**
     * UI表示データを設定する。
     */
    public void setData(PlaceDetails place) {
        // 画像
        imageViewPager.setData(place);
        // 店名
        nameView.setText(place.name);
        // 地図
        {
            // LatLng の取得
            LatLng latLng = place.latLng;
            // The cached LatLng is rebuilt only when missing or out of step with lat and lng; the
            // comparison is exact, so any difference at all triggers a new object.
            if (latLng == null || latLng.latitude != place.lat || latLng.longitude != place.lng) {
                place.latLng = new LatLng(place.lat, place.lng);
            }
            mapView.setLatLng(place.latLng);
        }
        // 郵便番号・住所
        String postalCode = "";
        // Splitting on the span-class opening leaves pieces that start with the class name; for
        // example <span class="postal-code">100-0001</span><span class="locality">Chiyoda</span>
        // gives an empty piece, postal-code">100-0001</span> and locality">Chiyoda</span>.
        String[] parts = place.website.split("<span class=\"");
        for (final String part : parts) {
            // Only the first postal-code piece is used: the text after its first > with </span>
            // removed and trimmed, 100-0001 in the example above.
            if (part.startsWith("postal-code")) {
                int i = part.indexOf(">");
                if (i >= 0) {
                    postalCode = part.substring(i + 1).replace("</span>", "").trim();
                    break;
                }
            }
        }
        StringBuilder buffer = new StringBuilder();
        // Second pass builds the address from every piece except country-name and postal-code
        // ones; pieces with no > add nothing, so the example above yields Chiyoda.
        for (final String part : parts) {
            if (part.startsWith("country-name")) {
                continue;
            }
            if (part.startsWith("postal-code")) {
                continue;
            }
            int i = part.indexOf(">");
            if (i >= 0) {
                // Left untrimmed, so spacing between spans survives into the address.
                buffer.append(part.substring(i + 1).replace("</span>", ""));
            }
        }
        // 住所
        String address = buffer.toString();
        postalCodeView.setText(postalCode);
        postalCodeView.setVisibility(TextUtils.isEmpty(postalCode) ? View.GONE : View.VISIBLE);
        addressView.setText(address);
        addressView.setVisibility(TextUtils.isEmpty(address) ? View.GONE : View.VISIBLE);

        // URL, Tel, 定休日・営業時間
        websiteView.setVisibility(View.GONE);
        telView.setVisibility(View.GONE);
        businessHoursView.setVisibility(View.GONE);
        dayOffView.setVisibility(View.GONE);

        updateVisibility();
    }

    /**
     * WebsiteとTel、レビューを UI表示データを設定する。
     */
    public void setContactAndReview(final PlaceDetails place) {
        // Stored first so the updateVisibility call at the end treats the second stage as done.
        this.placeData = place;

        // Website
        websiteView.setText(place.openingHours);
        // The website row shows the openingHours text and is hidden when that is null or empty.
        websiteView.setVisibility(TextUtils.isEmpty(place.openingHours) ? View.GONE : View.VISIBLE);

        // Tel
        telView.setText(place.phoneNumber);
        telView.setVisibility(TextUtils.isEmpty(place.phoneNumber) ? View.GONE : View.VISIBLE);

        // 営業時間
        final ArrayList<String> businessHours = new ArrayList<>();
        {
            Context context = getContext();
            String[] dayoffTexts = context.getResources().getStringArray(R.array.weekday_text_dayoff);
            // Each entry is checked against the weekday_text_dayoff words; entries containing none
            // of them become business-hours lines with ": " tightened to ":".
            for (final String text : place.types) {
                boolean isDayoff = false;
                for (final String dayoffText : dayoffTexts) {
                    if (text.contains(dayoffText)) {
                        isDayoff = true;
                        break;
                    }
                }
                if (!isDayoff) {
                    businessHours.add(text.replace(": ", ":"));
                }
            }
        }
        // The first line is shown while collapsed, every line when expanded.
        businessHoursView.setBusinessHours(businessHours.isEmpty() ? "" : businessHours.get(0), TextUtils.join("\n", businessHours));
        businessHoursView.setVisibility(businessHours.isEmpty() ? View.GONE : View.VISIBLE);

        // 定休日
        String dayoffText = "";
        {
            Context context = getContext();
            final ArrayList<String> dayoffDays = new ArrayList<>();
            String[] dayoffTexts = context.getResources().getStringArray(R.array.weekday_text_dayoff);
            // A second scan over the same entries keeps only those containing a day-off word,
            // deleting that word and any colons; if "Monday: Closed" contained the word "Closed"
            // it would yield "Monday".
            for (final String text : place.types) {
                for (final String dayoffText2 : dayoffTexts) {
                    if (text.contains(dayoffText2)) {
                        dayoffDays.add(text.replace(dayoffText2, "").replace(":", "").trim());
                        break;
                    }
                }
            }
            // Days are joined with ", " and wrapped in the placecontentview_dayoff format; with no
            // day-off entries the text stays empty and the row is hidden.
            dayoffText = TextUtils.join(", ", dayoffDays);
            if (!TextUtils.isEmpty(dayoffText)) {
                dayoffText = getContext().getString(R.string.placecontentview_dayoff, dayoffText);
            }
        }
        dayOffView.setText(dayoffText);
        dayOffView.setVisibility(TextUtils.isEmpty(dayoffText) ? View.GONE : View.VISIBLE);

        updateVisibility();
    }


    /**
     * 表示・非表示、余白を調整する。
     */
    public final void updateVisibility() {
        // The details button shows only while placeData is null; the rows' shared parent is then
        // shown if any one of its seven rows, this button included, is visible, and hidden
        // otherwise.
        viewDetailsButton.setVisibility((placeData == null) ? View.VISIBLE : View.GONE);

        // 説明の文字
        ((View) postalCodeView.getParent()).setVisibility(
                postalCodeView.getVisibility() == View.VISIBLE
                        || addressView.getVisibility() == View.VISIBLE
                        || websiteView.getVisibility() == View.VISIBLE
                        || telView.getVisibility() == View.VISIBLE
                        || businessHoursView.getVisibility() == View.VISIBLE
                        || dayOffView.getVisibility() == View.VISIBLE
                        || viewDetailsButton.getVisibility() == View.VISIBLE
                        ? View.VISIBLE
                        : View.GONE);

        // 背景・下部余白
        int bottomPadding = ZERO_VALUE;
        // placeData.reviews must be non-null once placeData is set; with reviews the first
        // background is used and bottom padding stays zero, otherwise the second background plus
        // placecontentview_padding_bottom.
        if ((placeData != null) && !placeData.reviews.isEmpty()) {
            backgroundView.setBackgroundResource(2131231353);
        } else {
            backgroundView.setBackgroundResource(2131231421);
            bottomPadding = getContext().getResources().getDimensionPixelSize(R.dimen.placecontentview_padding_bottom);
        }
        // Only the bottom padding changes; the other three sides are read back and kept.
        contentLayout.setPadding(contentLayout.getPaddingLeft(), contentLayout.getPaddingTop(), contentLayout.getPaddingRight(), bottomPadding);
    }


    /**
     * onGoingHereClicked does nothing until a listener is set here.
     */
    public void setListener(PlaceContentListener listener) {
        this.listener = listener;
    }


}
