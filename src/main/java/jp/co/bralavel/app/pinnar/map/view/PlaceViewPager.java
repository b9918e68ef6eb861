/*
 * Pages horizontally through PlaceView cards built from the shared places list. loadPlaces refills
 * that list, can take a native ad and insert it as the second page, and then hands the adapter to
 * the ViewPager2 so it rebinds. The adapter gives each card the current facility data before its
 * PlaceData and adds the ad content for the ad entry. cellMargin is applied as each card's side
 * margins to keep the fixed-width card centered. animateOut and slideIn hide and show the whole
 * pager.
 */
package jp.co.bralavel.app.pinnar.map.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.ads.nativead.NativeAd;

import app.api.model.Facility;
import app.core.MainApplication;
import callbacks.OnAnimatorEndCallback;
import app.util.AdRequestFactory;
import app.util.AnimUtil;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.googleapi.model.PlaceData;

public class PlaceViewPager extends FrameLayout {

    public static final int cellMargin;
    public static final int pageSpacing;
    public PlaceViewAdapter adapter;
    public final List<PlaceData> places;
    public ViewPager2 pager;
    public PlaceViewPagerListener listener;
    public Facility indoorNaviFacilityData;

    /**
     * dataLoaded becomes true on the first loadPlaces and is never set back to false.
     */
    public boolean dataLoaded = false;
    /**
     * Holds the ad shown as the second page, if any. loadPlaces destroys it before taking a
     * replacement.
     */
    public NativeAd nativeAd = null;

    static {
        Resources resources = ((App) MainApplication.application).getResources();
        // cellMargin is the side margin that centers a card of placeview_width on the screen. For
        // example, a 1080 px screen and a 900 px card give floor(180 / 2) = 90 px on each side. It
        // is computed once at class load, from the screen width at that time.
        cellMargin = (int) Math.floor((AppUtils.getScreenWidth() - resources.getDimensionPixelSize(R.dimen.placeview_width)) / 2F);
        pageSpacing = resources.getDimensionPixelSize(R.dimen.placeviewpager_page_spacing);
    }

    public PlaceViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        places = new ArrayList<>();
        // The ViewPager2 is the only child. An offscreen limit of 2 keeps neighbouring pages laid
        // out, so updateDistances also reaches them.
        pager = new ViewPager2(getContext());
        addView(pager);
        pager.setOffscreenPageLimit(2);
        pager.registerOnPageChangeCallback(new PlaceViewPagerPageListener(this));
        pager.setPageTransformer(new CardPageTransformer(cellMargin, pageSpacing));
        // The adapter is attached only in loadPlaces, so the pager shows no pages until data is
        // loaded.
        adapter = new PlaceViewAdapter();
        if(nativeAd != null && dataLoaded){
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * With animate true, the fade runs and the callback decides what happens when it ends. With
     * animate false, the list is emptied through setData and the pager is hidden at once.
     */
    public final ObjectAnimator animateOut(boolean animate) {
        ObjectAnimator obj = null;
        if(animate) {
            obj = AnimUtil.fadeOut(this, 250L, new OnAnimatorEndCallback(this, 9));
        } else {
            setData(Collections.emptyList());
            setVisibility(View.GONE);
        }
        return obj;
    }

    private List<PlaceView> getPlaceViews() {
        // Only cards currently held as children are found. Cards created later get fresh distances
        // anyway, because binding calls setData.
        return AppUtils.findChildViews(pager.getChildAt(0), PlaceView.class, false);
    }

    /**
     * Visibility and alpha are restored first, undoing an earlier fade-out, and then the pager
     * slides from one screen width to the right back to zero.
     */
    public final void slideIn() {
        setVisibility(View.VISIBLE);
        setAlpha(1.0F);
        float screenWidth = AppUtils.getScreenWidth();
        AnimUtil.animateProperty(View.TRANSLATION_X, this, screenWidth, 0.0F, 250L, 250L, null);
    }

    public final void updateDistances() {
        for (PlaceView placeView : getPlaceViews()) {
            placeView.updateDistanceText();
        }
    }

    public PlaceData getCurrentData() {
        int pos = pager.getCurrentItem();
        // Returns null when the current position falls outside the list, for example when the list
        // is empty.
        if (pos >= 0 && pos < this.places.size())
            return places.get(pos);
        else
            return null;
    }

    /**
     * Returns the live list, including any ad entry, rather than a copy.
     */
    public List<PlaceData> getData() {
        return this.places;
    }

    public final void loadPlaces(List<PlaceData> list, boolean adLoad) {
        dataLoaded = true;
        this.places.clear();

        // A new ad is taken only when adLoad is true and the list is non-empty, and the previous
        // ad is destroyed first. With adLoad false, the current nativeAd is left as it is but gets
        // no page.
        if (adLoad && !list.isEmpty()) {
            if (this.nativeAd != null) {
                this.nativeAd.destroy();
            }
            this.nativeAd = AdRequestFactory.takeAd();
        }

        this.places.addAll(list);

        // the native ad is shown as the second page
        if (adLoad && !list.isEmpty()) {
            if(nativeAd != null) {
                PlaceData data = new PlaceData();
                data.type = PlaceData.PlaceType.AD_NATIVE;
                // For example, [A, B, C] becomes [A, ad, B, C], and a single place [A] becomes [A,
                // ad].
                this.places.add(1, data);
            }
        }


        // The adapter is set again even when it is the same one, so the pager is put back onto it
        // and shows the refilled list.
        pager.setAdapter(this.adapter);
    }

    public void setCurrentData(PlaceData placeData) {
        // indexOf matches by equals, takes the first occurrence, and gives -1 for a place that is
        // not in the list.
        pager.setCurrentItem(places.indexOf(placeData), true);
    }

    public void setData(List<PlaceData> list) {
        // A plain data load never inserts an ad page.
        loadPlaces(list, false);
    }

    public void setIndoorNaviFacilityData(Facility indoorNaviFacilityData) {
        this.indoorNaviFacilityData = indoorNaviFacilityData;
    }

    public void setListener(PlaceViewPagerListener listener) {
        this.listener = listener;
    }

    public interface PlaceViewPagerListener {

        void onShareClicked(PlaceData placeData);

        void onRouteClicked(PlaceData placeData);

        void onDetailClicked(PlaceData placeData);

        void onPageSelected(PlaceData placeData);
    }

    public final class PlaceViewAdapter extends RecyclerView.Adapter<PlaceViewAdapter.PlaceViewHolder> {

        /** The pager this adapter fills, for the listeners of its pages. */
        public final PlaceViewPager outer = PlaceViewPager.this;

        @Override
        public final int getItemCount() {
            return PlaceViewPager.this.places.size();
        }

        @Override
        public final void onBindViewHolder(PlaceViewHolder placeHolder, int pos) {
            PlaceView placeView = (PlaceView) placeHolder.itemView;
            PlaceData data = PlaceViewPager.this.places.get(pos);
            // Facility data must be set before setData, because setData ends by updating the
            // distance, which reads it.
            placeView.setIndoorNaviFacilityData(PlaceViewPager.this.indoorNaviFacilityData);
            placeView.setData(data);
            // The ad content goes in after setData, which has by then built the NativeAdView for
            // this entry.
            if(data.type == PlaceData.PlaceType.AD_NATIVE&& PlaceViewPager.this.nativeAd != null){
                placeView.setNative(PlaceViewPager.this.nativeAd);
            }
        }

        @Override
        public final PlaceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            PlaceView placeView = new PlaceView(parent.getContext());
            // RecyclerView.LayoutParams make PlaceView.onMeasure keep the pager's width spec. The
            // cellMargin on both sides then narrows the card to the centered width.
            RecyclerView.LayoutParams placeLayoutParams = new RecyclerView.LayoutParams(-1, -1);
            placeLayoutParams.leftMargin = (placeLayoutParams.rightMargin = PlaceViewPager.cellMargin);
            placeView.setLayoutParams(placeLayoutParams);
            placeView.setListener(new PlaceViewEventForwarder(this));
            return new PlaceViewHolder(placeView);
        }

        public final class PlaceViewHolder extends RecyclerView.ViewHolder {

            public PlaceViewHolder(PlaceView placeView) {
                super(placeView);
            }
        }
    }
}
