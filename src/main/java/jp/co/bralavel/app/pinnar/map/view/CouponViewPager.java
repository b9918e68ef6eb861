/*
 * A horizontally paged strip of coupon cards built on ViewPager2, with a card transformer and side
 * margins that let the neighbouring cards show at the edges. setData replaces the shared dataList,
 * may insert a native-ad placeholder at index 1, and sets the adapter again. CouponAdapter reads
 * dataList directly for its count and its bindings, so the list and the pager change together. The
 * setCurrentData overloads select a page by coupon or by shop id, and refreshDistances updates the
 * distance text of the cards the pager currently holds.
 */
package jp.co.bralavel.app.pinnar.map.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.google.android.gms.ads.nativead.NativeAd;
import callbacks.OnAnimatorEndCallback;
import app.core.MainApplication;
import route.FavoriteHelper;
import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.googleapi.model.PlaceData;
import app.api.model.CouponInfo;
import app.util.AdRequestFactory;
import app.util.AnimUtil;
import app.util.AppUtils;

// クーポンの一覧を表示するためのビュー。

public class CouponViewPager extends FrameLayout {

    public interface PagerListener {

    }

    public ViewPager2 pager;
    public PagerListener listener;
    public CouponAdapter adapter;
    /**
     * The list the adapter reads; it may hold one extra nativeAD placeholder at index 1 that is
     * not in the caller's list.
     */
    public final ArrayList<CouponInfo> dataList = new ArrayList<>();
    public NativeAd nativeAd;
    /**
     * allowNativeAd is recomputed on each setData and also gates refreshDistances.
     */
    public boolean dataLoaded, allowNativeAd = false;
    public static final int SIDE_MARGIN;

    public static final int PAGE_SPACING;

    static {
        String key = App.TAG;
        Resources res = ((App) MainApplication.instance).getResources();
        // Half of the screen width left over around one card, rounded down. For example, a 1080px
        // screen with a 900px card gives 90px per side, used both as the card margins and by the
        // transformer.
        SIDE_MARGIN = (int)Math.floor((AppUtils.getScreenWidth() - res.getDimensionPixelSize(R.dimen.couponview_width)) / 2f);
        PAGE_SPACING = res.getDimensionPixelSize(R.dimen.couponviewpager_page_spacing);
    }

    public CouponViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        addView(pager = new ViewPager2(getContext()));

        // Keeps two pages alive on each side so the neighbours showing at the edges are already
        // bound.
        pager.setOffscreenPageLimit(2);
        pager.registerOnPageChangeCallback(new CouponPageChangeListener(this));

        pager.setPageTransformer(new CardPageTransformer(SIDE_MARGIN, PAGE_SPACING));

        // The adapter is attached only in setData, so the pager shows nothing until data arrives.
        adapter = new CouponAdapter();
        if (nativeAd != null && dataLoaded) {
            adapter.notifyDataSetChanged();
        }
    }

    private List<CouponView> getCouponViews() {
        // The pager's first child is its internal RecyclerView, so the list holds only the card
        // views created so far, not one per item.
        View pagerChild = pager.getChildAt(0);
        return AppUtils.findChildViews(pagerChild, CouponView.class, false);
    }

    // 非表示にする。animateがtrueの場合はアニメーターを返す
    public final ObjectAnimator animateOut(boolean animate) {
        ObjectAnimator result = null;
        if (animate) {
            result = AnimUtil.fadeOut(this, 250L, new OnAnimatorEndCallback(this, 7));
        } else {
            setData(Collections.emptyList());
            setVisibility(GONE);
        }
        return result;
    }

    // 距離表示を更新
    public final void refreshDistances() {
        if(!allowNativeAd) return;
        List<CouponView> couponViews = getCouponViews();
        for (CouponView couponView: couponViews) {
            couponView.updateDistanceText();
        }
    }

    // 現在表示中のクーポンデータ。
    // 位置が範囲外の場合はnull。
    public CouponInfo getCurrentData() {
        int position = pager.getCurrentItem();
        return position >= 0 && position < dataList.size() ? (CouponInfo)dataList.get(position) : null;
    }

    public List<CouponInfo> getData() {
        return dataList;
    }

    // 指定された場所のクーポンを表示する
    public void setCurrentData(PlaceData placeData) {

        // Matches on shopId against the place's id; with no match, null is passed on.
        CouponInfo couponInfo = null;
        for(CouponInfo coupon: dataList){
            if (coupon.shopId.equals(placeData.place_id)) {
                couponInfo = coupon;
                break;
            }
        }
        setCurrentData(couponInfo);
    }



    // コンテンツデータを設定
    public void setData(List<CouponInfo> dataList) {
        // Steps in order: clear the list, take a fresh native ad only for a non-empty list, copy
        // the items, insert the placeholder, then set the adapter.
        dataLoaded = true;
        this.dataList.clear();

        if (!dataList.isEmpty()) {
            // The old ad is destroyed before a new one is taken, since the single field would
            // otherwise drop its only reference.
            if (nativeAd != null) nativeAd.destroy();
            nativeAd = AdRequestFactory.takeAd();

        }

        this.dataList.addAll(dataList);

        if (nativeAd != null && !dataList.isEmpty()) {
            CouponInfo nativeAdCoupon = new CouponInfo();
            nativeAdCoupon.couponType = "nativeAD";
            // For example coupons A, B, C with an ad become A, ad, B, C, so the ad is the second
            // page.
            this.dataList.add(1, nativeAdCoupon);
        }

        // Computed from the caller's list, so the placeholder is not counted.
        allowNativeAd = FavoriteHelper.hasNearbyNormal(dataList);

        // Setting the adapter makes the pager bind its pages again from dataList.
        pager.setAdapter(adapter);

    }

    public void setListener(PagerListener listener) {
        this.listener = listener;
    }

    // 現在表示するアイテムを変更
    public void setCurrentData(CouponInfo data) {
        // indexOf finds the first entry equal to data, and the pager scrolls smoothly to that
        // page.
        int index = dataList.indexOf(data);
        pager.setCurrentItem(index, true);
    }

    // クーポン表示用のアダプター
    public final class CouponAdapter extends RecyclerView.Adapter {

        /** The pager this adapter fills, for the listeners of its pages. */
        public final CouponViewPager couponViewPager = CouponViewPager.this;

        public final class CouponViewHolder extends RecyclerView.ViewHolder {

            public CouponViewHolder(@NonNull CouponView itemView) {
                super(itemView);
            }
        }

        @Override
        public final int getItemCount() {
            return dataList.size();
        }

        @Override
        public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            CouponView couponView = (CouponView) holder.itemView;
            CouponInfo data = (CouponInfo) dataList.get(position);
            couponView.setData(data);

            // Only the placeholder entry receives the ad, and the same NativeAd object is given to
            // whichever card binds that entry.
            if (data.couponType.compareTo("nativeAD")==0) {
                if (nativeAd != null) {
                    couponView.setNative(nativeAd);
                }
            }
            couponView.setIgnoreExpired(true);
            couponView.hideNormalViews();
            // Binding runs inside the pager's layout pass, where a new card layout is not
            // measured again; the posted request lays the card out once the pass is over.
            couponView.post(couponView::requestLayout);
        }

        @NonNull
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // ViewPager2 needs pages that fill it in both directions, so each card is MATCH_PARENT
            // and the SIDE_MARGIN insets narrow the visible card instead.
            CouponView couponView = new CouponView(parent.getContext());
            MarginLayoutParams lp = new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.leftMargin = lp.rightMargin = SIDE_MARGIN;
            couponView.setLayoutParams(lp);
            couponView.setListener(new CouponPagerSelectListener(this));

            return new CouponViewHolder(couponView);
        }
    }
}
