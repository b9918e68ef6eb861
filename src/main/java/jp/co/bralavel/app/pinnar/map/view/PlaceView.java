/*
 * Shows one map place as a card and swaps its inner layout to match the place's type. setData
 * picks a layout kind, inflates it again only when the kind changes, looks up the child views and
 * attaches their click listeners after each inflation, and then fills in name, address, image or
 * floor text and the distance. Banner and native ad entries take their own helpers and skip the
 * filling step. clearContent and the cached view fields are shared state across rebinds, so the
 * same card can be reused for many places. The card's width is fixed unless it sits inside a
 * RecyclerView.
 */
package jp.co.bralavel.app.pinnar.map.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import app.api.model.Facility;
import app.core.MainApplication;
import app.listeners.ClickActionListener;
import app.listeners.LoginClickListener;
import app.listeners.MapClickListener;
import app.listeners.NavigationClickListener;
import app.util.AdRequestFactory;
import app.util.AnimUtil;
import app.util.AppUtils;
import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.FrescoImageHelper;
import jp.co.bralavel.app.pinnar.common.googleapi.model.PlaceData;
import jp.co.bralavel.app.pinnar.common.view.CustomButton;
import jp.co.bralavel.app.pinnar.map.PlaceViewCallback;
import jp.co.bralavel.app.pinnar.map.util.MapUtils;

public class PlaceView extends LinearLayout {

    /**
     * There are two padding sets: the plain one for the vertical layouts and the indoor one for
     * the indoor-spot layout.
     */
    public static final int indoorPaddingBottom;
    public static final int indoorPaddingLeft;
    public static final int indoorPaddingRight;
    public static final int indoorPaddingTop;
    public static final int paddingBottom;
    public static final int paddingLeft;
    public static final int paddingRight;
    public static final int paddingTop;
    /**
     * onMeasure forces this width whenever the card is not laid out by a RecyclerView.
     */
    public static final int viewWidth;
    /**
     * The child view fields are looked up again after every inflation in setData. Any of them is
     * null when the current layout lacks that id, which is why clearContent checks each one.
     */
    public TextView addressText;
    public PlaceCouponBookButton couponBookButton;
    public PlaceData data;
    public TextView distanceText;
    public TextView floorLevelText;
    public SimpleDraweeView imageView;
    public PlaceViewListener listener;
    public PlaceShareOrFavoriteButton myPageButton;
    public TextView nameText;
    public NativeAdView nativeAdView;
    public CustomButton videoSpotButton;
    /**
     * Records which layout is currently inflated. It is null until the first setData, so the first
     * call with a recognized type always inflates a layout.
     */
    public Type viewType;
    public TextView walkTimeText;
    public PlaceShareOrFavoriteButton shareButton;
    /**
     * The pager sets this before each setData. When it is non-null and canMoveFloor is true, the
     * distance uses the floor-weighted calculation.
     */
    public Facility indoorNaviFacilityData;
    /**
     * Tells whether the NORMAL layout in place is the external-site variant. setData compares it
     * with the new place to decide whether to inflate again.
     */
    private boolean externalLayout;

    static {
        // These values are read once at class load from the application object's resources, so
        // that object must exist before PlaceView is first referenced.
        Resources resources = ((App) MainApplication.application).getResources();
        paddingLeft = resources.getDimensionPixelSize(R.dimen.placeview_padding_left);
        paddingRight = resources.getDimensionPixelSize(R.dimen.placeview_padding_right);
        paddingTop = resources.getDimensionPixelSize(R.dimen.placeview_padding_top);
        paddingBottom = resources.getDimensionPixelSize(R.dimen.placeview_padding_bottom);
        indoorPaddingLeft = resources.getDimensionPixelSize(R.dimen.placeview_indoorspot_padding_left);
        indoorPaddingRight = resources.getDimensionPixelSize(R.dimen.placeview_indoorspot_padding_right);
        indoorPaddingTop = resources.getDimensionPixelSize(R.dimen.placeview_indoorspot_padding_top);
        indoorPaddingBottom = resources.getDimensionPixelSize(R.dimen.placeview_indoorspot_padding_bottom);
        viewWidth = resources.getDimensionPixelSize(R.dimen.placeview_width);
    }

    public PlaceView(Context context) {
        super(context);
        initAttributes();
    }

    public PlaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes();
    }

    /**
     * Both constructors share this step. It sets the card background and one click listener that
     * covers the whole card.
     */
    private void initAttributes() {
        setBackgroundResource(2131231366);
        AppUtils.setSafeClickListener(this, new LoginClickListener(this, 3));
    }

    /**
     * Empties every cached text view and detaches the image controller, but leaves the layout and
     * viewType untouched. The next setData can therefore reuse the inflated views.
     */
    public final void clearContent() {
        this.data = null;
        TextView textView = this.nameText;
        if(textView != null) {
            textView.setText("");
        }
        textView = this.addressText;
        if(textView != null) {
            textView.setText("");
        }
        textView = this.distanceText;
        if(textView != null) {
            textView.setText("");
        }
        textView = this.walkTimeText;
        if(textView != null) {
            textView.setText("");
        }
        textView = this.floorLevelText;
        if(textView != null) {
            textView.setText("");
        }
        SimpleDraweeView simpledraweeview = this.imageView;
        if(simpledraweeview != null) {
            simpledraweeview.setController(null);
        }
    }

    /**
     * Hides the card and drops the bound data, so setData must be called again before reuse: with
     * true it fades out over 250 ms first, with false it goes at once.
     */
    public final ObjectAnimator setVisibleAnimated(boolean visible) {
        ObjectAnimator obj = null;
        if(visible) {
            obj = AnimUtil.fadeOut(this, 250L, new PlaceViewCallback(this, null));
        } else {
            setVisibility(8);
            clearContent();
        }
        return obj;
    }

    /**
     * Computes one distance and derives both the distance label and the walk-time label from it.
     * data must already be set, because the outdoor path reads data.getLatLng().
     */
    public final void updateDistanceText() {
        double d;
        if(this.indoorNaviFacilityData != null && this.indoorNaviFacilityData.canMoveFloor)
            d = MapUtils.weightedFloorDistance(data, this.indoorNaviFacilityData.floors);
        else
            d = MapUtils.distanceToCurrentLocation(this.data.getLatLng());
        // Each label is optional. A layout without that view simply skips its text.
        if(this.distanceText != null)
            this.distanceText.setText(MapUtils.formatDistanceText(getContext(), d));
        if(this.walkTimeText != null)
            this.walkTimeText.setText(MapUtils.formatWalkTimeText(getContext(), d));
    }

    public PlaceData getData() {
        return this.data;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Inside the pager, the RecyclerView layout params already carry cellMargin on both sides,
        // so the parent's width spec is kept. Anywhere else, the width spec is replaced with
        // viewWidth and the height spec passes through unchanged.
        if(getLayoutParams() instanceof RecyclerView.LayoutParams)
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        else
            super.onMeasure(MeasureSpec.makeMeasureSpec(viewWidth, 1073741824), heightMeasureSpec);
    }

    /**
     * The order of steps matters. Old content is cleared using the old views, the layout is chosen
     * next, views are fetched again only after a new inflation, and text and distance are filled
     * in last.
     */
    public void setData(PlaceData placeData) {
        clearContent();
        this.data = placeData;
        // This stays true only when a branch below inflates a new layout. It then triggers the
        // findViewById pass and the listener setup.
        boolean isContentChanged = true;

        // A LONG_CLICK place whose place_id starts with INDOOR_ fails this test and falls through
        // to the INDOOR_SPOT branch below, which also accepts LONG_CLICK.
        if((placeData.type == PlaceData.PlaceType.LONG_CLICK && !data.place_id.startsWith("INDOOR_"))
                ||placeData.type == PlaceData.PlaceType.GOOGLE_PLACES
                ||placeData.type == PlaceData.PlaceType.SHOP
                ||placeData.type == PlaceData.PlaceType.SHOP_PUBLISHED
                ||placeData.type == PlaceData.PlaceType.EXTERNAL_SITE
                ||placeData.type == PlaceData.PlaceType.VIDEO_DATA){
            // Example: with viewType NORMAL and externalLayout false, an EXTERNAL_SITE place
            // compares false != true, so the layout is inflated again. Two SHOP places in a row
            // reuse the layout instead.
            if (viewType != Type.NORMAL
                    || externalLayout != (placeData.type == PlaceData.PlaceType.EXTERNAL_SITE)) {
                viewType = Type.NORMAL;
                externalLayout = placeData.type == PlaceData.PlaceType.EXTERNAL_SITE;
                // The old children are removed and orientation, gravity and padding are reset
                // before inflating, so the new layout lands in an empty container that already has
                // its settings.
                removeAllViews();
                setOrientation(1);
                setGravity(1);
                setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                // EXTERNAL_SITE shares the NORMAL type but uses its own layout, so switching
                // between it and another NORMAL place inflates the matching layout again.
                if(placeData.type==PlaceData.PlaceType.EXTERNAL_SITE)
                    LayoutInflater.from(getContext()).inflate(R.layout.placeview_external, this);
                else
                    LayoutInflater.from(getContext()).inflate(R.layout.placeview_normal, this);
            } else{
                // The same layout is already in place, so the cached views and listeners are
                // reused.
                isContentChanged=false;
            }

        } else if((placeData.type == PlaceData.PlaceType.FACILITY) ||(placeData.type == PlaceData.PlaceType.FACILITY_PUBLISHED)){
            // FACILITY and FACILITY_PUBLISHED share the coupon-book layout.
            if (viewType != Type.COUPON_BOOK) {
                viewType = Type.COUPON_BOOK;
                removeAllViews();
                setOrientation(1);
                setGravity(1);
                setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                LayoutInflater.from(getContext()).inflate(R.layout.placeview_couponbook, this);
            } else{
                isContentChanged=false;
            }

        } else if(placeData.type == PlaceData.PlaceType.INDOOR_SPOT
                || placeData.type == PlaceData.PlaceType.LONG_CLICK){
            // The indoor-spot layout uses its own orientation and gravity values and the indoor
            // padding set, unlike the other layouts.
            if (viewType != Type.INDOOR_SPOT) {
                viewType = Type.INDOOR_SPOT;
                removeAllViews();
                setOrientation(0);
                setGravity(16);
                setPadding(indoorPaddingLeft, indoorPaddingTop, indoorPaddingRight, indoorPaddingBottom);
                LayoutInflater.from(getContext()).inflate(R.layout.placeview_indoorspot, this);
            }else{
                isContentChanged=false;
            }

        } else if(placeData.type == PlaceData.PlaceType.VIDEO_SPOT){
            if (viewType != Type.VIDEO_SPOT) {
                viewType = Type.VIDEO_SPOT;
                removeAllViews();
                setOrientation(1);
                setGravity(1);
                setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                LayoutInflater.from(getContext()).inflate(R.layout.placeview_videospot, this);
            }else{
                isContentChanged=false;
            }

        } else if(placeData.type == PlaceData.PlaceType.AD_BANNER) {
            // Ad types return here. They skip the view lookup, the text filling and the distance
            // update, and each helper does its own check of viewType.
            setPlaceDataAsBanner(placeData);
            return;
        }else if( placeData.type == PlaceData.PlaceType.AD_NATIVE){
            setPlaceDataAsNative(placeData);
            return;
        } else {
            // A type that no branch recognizes keeps whatever layout and cached views are in
            // place, and goes on to fill them.
            isContentChanged=false;
        }

        if(isContentChanged) {
            // Every id is looked up whatever the layout. An id the layout lacks leaves its field
            // null.
            this.nameText = (TextView) findViewById(R.id.name);
            this.addressText = (TextView) findViewById(R.id.address);
            this.distanceText = (TextView) findViewById(R.id.distance);
            this.walkTimeText = (TextView) findViewById(R.id.walktime);
            this.floorLevelText = (TextView) findViewById(R.id.floorlevel);
            this.shareButton = (PlaceShareOrFavoriteButton) findViewById(R.id.share);
            this.myPageButton = (PlaceShareOrFavoriteButton) findViewById(R.id.mypage);
            this.couponBookButton = (PlaceCouponBookButton) findViewById(R.id.couponbook);
            this.videoSpotButton = (CustomButton) findViewById(R.id.videospothere);
            this.imageView = (SimpleDraweeView) findViewById(R.id.image);
            // Listeners are attached only to freshly inflated buttons, once per inflation. The
            // share button's ClickActionListener is the common-package class named in full, not
            // the imported app.listeners class used for myPageButton.
            if (this.shareButton != null)
                AppUtils.setSafeClickListener(this.shareButton, new jp.co.bralavel.app.pinnar.common.ClickActionListener(this, 5));
            if (this.myPageButton != null)
                AppUtils.setSafeClickListener(this.myPageButton, new ClickActionListener(this, 3));
            if (this.couponBookButton != null)
                AppUtils.setSafeClickListener(this.couponBookButton, new MapClickListener(this, 4));
            if (this.videoSpotButton != null)
                AppUtils.setSafeClickListener(this.videoSpotButton, new NavigationClickListener(this, 5));
        }

        // nameText is used without a null check, so every layout that reaches this point must
        // contain an R.id.name view.
        this.nameText.setText(placeData.name);
        if(this.viewType == Type.NORMAL) {
            this.addressText.setText(placeData.address);
            // The share button's parent is hidden or shown explicitly each time, so a reused view
            // never keeps the visibility left by the previous place.
            View view = (View)this.shareButton.getParent();
            if(placeData.type == PlaceData.PlaceType.EXTERNAL_SITE)
                view.setVisibility(View.GONE);
            else
                view.setVisibility(View.VISIBLE);
        } else
        if(this.viewType == Type.COUPON_BOOK) {
            this.addressText.setText(placeData.address);
            this.couponBookButton.setChildCouponCount(placeData.childCouponCount);
        } else
        if(this.viewType == Type.VIDEO_SPOT)
            this.addressText.setText(placeData.address);
        else
        if(this.viewType == Type.INDOOR_SPOT) {
            // When there is no place image, a bundled resource is shown scaled to fit inside. A
            // URL image is cropped to fill the view.
            if(TextUtils.isEmpty(placeData.placeImage))
                FrescoImageHelper.setResourceImage(this.imageView, 2131230914, ScalingUtils.ScaleType.CENTER_INSIDE);
            else
                FrescoImageHelper.setUriImage(
                        this.imageView,
                        placeData.placeImage,
                        ScalingUtils.ScaleType.CENTER_CROP,
                        null);
            // floorLevel is read without a null check. Its string form alone decides whether the
            // floor label is shown.
            String floorLevel = placeData.floorLevel.toString();
            if(!TextUtils.isEmpty(floorLevel)) {
                // LONG_CLICK shows the bare floor text. Other indoor places get the building name
                // in front when there is one, so building "Tower" and floor "3" give "Tower 3".
                if(placeData.type == PlaceData.PlaceType.LONG_CLICK)
                    floorLevelText.setText(floorLevel);
                else {
                    if(!TextUtils.isEmpty(placeData.building))
                        floorLevel = (new StringBuilder()).append(placeData.building).append(" ").append(floorLevel).toString();
                }
                floorLevelText.setVisibility(View.VISIBLE);
                floorLevelText.setText(floorLevel);
            } else {
                floorLevelText.setVisibility(View.GONE);
            }
        }
        // This runs for every non-ad bind, whether the layout is new or reused, so distance and
        // walk time follow the current location.
        updateDistanceText();
        return;
    }

    /**
     * Builds the banner only when the card is not already a banner. Otherwise nothing happens, so
     * a loaded ad survives rebinds. The 256 by 80 ad is centered, loaded with a request from
     * AdRequestFactory, and added as the first child. viewType is set last, so the next setData
     * for a non-ad place sees a different kind and inflates again.
     */
    private void setPlaceDataAsBanner(PlaceData placeData){
        if(viewType != Type.AD_BANNER) {
            removeAllViews();
            Context context = getContext();
            AdSize adSize = new AdSize(256, 80);
            BaseAdView adView = new AdView(context);
            AdRequest build = AdRequestFactory.buildAdRequest();
            LayoutParams params = new LayoutParams(-2, -2);
            params.gravity = Gravity.CENTER;
            adView.setAdSize(adSize);
            adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            adView.loadAd(build);
            addView(adView, 0, params);
            setPadding(getPaddingLeft(), getPaddingBottom(), getPaddingRight(), 0);
            setVisibility(View.VISIBLE);
            this.viewType = Type.AD_BANNER;
        }
    }

    /**
     * Creates a NativeAdView and fills it with the nativead_cell_row layout, without any ad
     * content yet; setNative supplies that later. A card that is already AD_NATIVE is left as it
     * is.
     */
    private void setPlaceDataAsNative(PlaceData placeData){
        if(viewType != Type.AD_NATIVE) {
            removeAllViews();
            nativeAdView = new NativeAdView(getContext());
            LayoutInflater.from(getContext()).inflate(R.layout.nativead_cell_row, nativeAdView);
            // The ad card keeps its side and top padding and drops the bottom padding.
            setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), 0);
            addView(nativeAdView);
            setVisibility(View.VISIBLE);
            viewType = Type.AD_NATIVE;
        }
    }

    public void setIndoorNaviFacilityData(Facility facility) {
        this.indoorNaviFacilityData = facility;
    }

    public void setListener(PlaceViewListener placeViewListener) {
        this.listener = placeViewListener;
    }

    /**
     * Does nothing until setPlaceDataAsNative has created nativeAdView. The pager calls this right
     * after setData for entries of type AD_NATIVE.
     */
    public void setNative(NativeAd nativeAd){
        if(this.nativeAdView != null) {
            AdRequestFactory.populateNativeAdView(nativeAd, nativeAdView);
        }
    }


    /**
     * NORMAL covers both the normal and the external-site layouts; the externalLayout field tells
     * them apart.
     */
    public enum Type {
        NORMAL, COUPON_BOOK, VIDEO_SPOT, INDOOR_SPOT, AD_BANNER,
        AD_NATIVE,;
    }

    /**
     * Each callback receives the PlaceData of the card it concerns. The card itself only stores
     * the listener in the listener field.
     */
    public static interface PlaceViewListener {

        void onFavoriteClicked(PlaceData placeData);

        void onShareClicked(PlaceData placeData);

        void onDetailClicked(PlaceData placeData);

        void onVideoSpotClicked(PlaceData placeData);

        void onMoreClicked(PlaceData placeData);
    }

}
