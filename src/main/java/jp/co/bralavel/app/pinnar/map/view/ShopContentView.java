/*
 * Builds a vertical detail layout in code: seven text rows, a map frame and a button bar, all
 * created once in the constructor, which setData then fills. Each text row starts GONE, and setRow
 * shows it only when its text is non-empty, so a shop with no phone number shows no phone row. The
 * map is a PlaceMapView with a plain View laid over it that takes the clicks. The map and button
 * taps are wired once, while the phone and site rows get new click listeners on every setData,
 * bound to the shop passed in.
 */
package jp.co.bralavel.app.pinnar.map.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import app.api.model.CouponDetail;
import app.api.model.Shop;
import app.listeners.MultiActionClickListener;
import app.listeners.SecondaryActionClickListener;
import app.util.AppUtils;
import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.view.DispatchClickListener;

/**
 * The body of a shop's (or indoor spot's) detail screen: its note, address, access, hours, days
 * off, phone and web site, a small map of where it is, and the share and go-here buttons. The
 * phone number, the web site, the map and the buttons report to the listener; rows without data
 * are hidden.
 */
public class ShopContentView extends LinearLayout {

    public static final int DEFAULT_VALUE = 0;

    /** What the screen does for the content's taps. */
    public interface Listener {
        /** The phone number was tapped: uri is its tel: URI. */
        void onUrlClicked(Uri uri);

        /** The web site was tapped: url is the site's address. */
        void onPhoneCalled(String url);

        void onMapTap();

        void onShareRequested();

        void onRouteRequested();
    }

    /**
     * Declares nothing of its own, but setListener and the listener field take this type, so a
     * screen must implement it rather than plain Listener.
     */
    public interface ShopContentListener extends Listener {
    }

    public ShopContentListener listener;
    public Shop data;

    public final TextView noteView;
    public final TextView addressView;
    public final TextView transportationView;
    public final TextView businessTimeView;
    public final TextView dayoffView;
    public final TextView telView;
    public final TextView siteView;
    public final PlaceMapView placeMapView;
    /** Covers the map, so a tap anywhere on it is one tap on the map. */
    public final View mapCover;
    public final TextView shareButton;
    public final TextView goButton;

    public ShopContentView(Context context) {
        this(context, null);
    }

    public ShopContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // 16dp of padding on every side, converted to pixels by dp.
        int padding = dp(16);
        setPadding(padding, padding, padding, padding);

        // The rows are added in this order, which is also their order on screen, above the map and
        // buttons.
        noteView = addRow(14, 0xFF212121);
        addressView = addRow(13, 0xFF424242);
        transportationView = addRow(13, 0xFF424242);
        businessTimeView = addRow(13, 0xFF424242);
        dayoffView = addRow(13, 0xFF424242);
        // The phone and site rows are blue because they are the tappable ones.
        telView = addRow(13, 0xFF1E88E5);
        siteView = addRow(13, 0xFF1E88E5);

        FrameLayout mapFrame = new FrameLayout(context);
        placeMapView = new PlaceMapView(context);
        mapFrame.addView(placeMapView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mapCover = new View(context);
        // Added after placeMapView, so it sits on top in the FrameLayout and gets touches before
        // the map does.
        mapFrame.addView(mapCover, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The map has a fixed height of 160dp and sits 12dp below the last row.
        LayoutParams mapParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(160));
        mapParams.topMargin = dp(12);
        addView(mapFrame, mapParams);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(HORIZONTAL);
        shareButton = addButton(buttons);
        // Each button gets weight 1 with zero width, so the two split the bar's width evenly.
        goButton = addButton(buttons);
        LayoutParams buttonsParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonsParams.topMargin = dp(12);
        addView(buttons, buttonsParams);
        shareButton.setText(R.string.shopcontentview_share);
        goButton.setText(R.string.shopcontentview_go);

        // The map, share and go taps don't depend on the shop, so they are wired once here; the
        // phone and site rows are wired in setData.
        AppUtils.setSafeClickListener(mapCover, new MultiActionClickListener(this, 4));
        AppUtils.setSafeClickListener(shareButton, new SecondaryActionClickListener(this, 3));
        AppUtils.setSafeClickListener(goButton, new DispatchClickListener(this, 5));
    }

    public void setListener(ShopContentListener listener) {
        this.listener = listener;
    }

    /** Shows an indoor spot, read as a shop. */
    public void setData(CouponDetail spot) {
        // The indoor spot is converted to a Shop first, so both kinds go through the same row
        // logic.
        setData(Shop.fromSearchResult(spot));
    }

    public void setData(Shop shop) {
        data = shop;
        setRow(noteView, shop.shopNote);
        String address = shop.shopAddress;
        // The building is appended to the address with a space, e.g. "1-2-3 X" and "Y Bldg" give
        // "1-2-3 X Y Bldg"; with an empty address the building is used alone.
        if (!TextUtils.isEmpty(shop.building)) {
            address = TextUtils.isEmpty(address) ? shop.building : address + " " + shop.building;
        }
        setRow(addressView, address);
        setRow(transportationView, shop.transportation);
        setRow(businessTimeView, shop.businessTime);
        setRow(dayoffView, shop.dayoff);
        setRow(telView, shop.shopTel);
        setRow(siteView, shop.siteUrl);
        // The listeners are replaced on every setData, so a tap is bound to the shop shown now,
        // not an earlier one.
        AppUtils.setSafeClickListener(telView, new ActionClickListener(1, this, shop));
        AppUtils.setSafeClickListener(siteView, new ShopContentClickListener(this, shop));

        // 0, 0 is taken as "no position", and the map keeps whatever it showed before. Both must
        // be zero to skip, e.g. latitude 35.6 with longitude 0 is still shown.
        if (shop.latitude != 0 || shop.longitude != 0) {
            placeMapView.setLatLng(new LatLng(shop.latitude, shop.longitude));
        }
    }

    private TextView addRow(int textSizeSp, int color) {
        TextView row = new TextView(getContext());
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        row.setTextColor(color);
        // Hidden until setRow gives the row some text.
        row.setVisibility(GONE);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = dp(6);
        addView(row, params);
        return row;
    }

    private TextView addButton(LinearLayout parent) {
        TextView button = new TextView(getContext());
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        button.setTextColor(0xFF1E88E5);
        int padding = dp(10);
        button.setPadding(padding, padding, padding, padding);
        // Width 0 with weight 1 shares the bar's width among all the buttons equally.
        parent.addView(button, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return button;
    }

    private static void setRow(TextView row, String text) {
        row.setText(text);
        // Null and empty text both hide the row.
        row.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    private int dp(int value) {
        // Converts dp to pixels with the display density, e.g. dp(16) is 48 px at density 3.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
