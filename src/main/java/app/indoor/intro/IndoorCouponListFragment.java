/*
 * Shows a facility's promotions in a two-column grid and loads them through the host activity.
 * View creation derives the indoor or outdoor flags from the activity's mode and wires up the
 * adapter and an endless-scroll listener. It then asks the activity for facility details with a
 * PromoListRefreshListener, which fetches the first page. The public fields are shared with the
 * listener and task classes: they read recyclerView, adapter, the empty-state views and the flags,
 * and ListRefreshTask assigns coupons. The static helpers let those classes show the empty state
 * or refetch the list.
 */
package app.indoor.intro;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.api.model.PromotionInfo;
import app.binding.BaseCouponEventBinding;
import app.coupon.list.IndoorCouponAdapter;
import app.video.ui.EndlessScrollListener;
import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.MapMode;
import jp.co.bralavel.app.pinnar.map.MapClickDispatcher;
import jp.co.bralavel.app.pinnar.map.newindoor.IndoorIntroMainActivity;
import host.IndoorIntroHost;

@SuppressLint("NotifyDataSetChanged")
public class IndoorCouponListFragment extends IndoorIntroFragment {

    public Parcelable savedState;

    public MapMode mapMode;
    /**
     * Set only in onCreateView and read by the coupon dialog listeners when they open the detail
     * screen.
     */
    public Boolean isIndoor;
    public Boolean isOutdoor;

    /**
     * Used as the limit when refreshPromoList is called after a promotion is removed.
     */
    public int selectedIndex = 0;
    public long lastUpdateTime = 0L;
    public int savedItemCount;
    public EndlessScrollListener scrollListener;
    public TextView emptyText;
    public ImageView emptyImage;
    public IndoorCouponAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * The adapter is built with whatever this holds at view creation; ListRefreshTask assigns it
     * on the first non-empty response.
     */
    public List<PromotionInfo> coupons;

    public IndoorCouponListFragment() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // The endless-scroll state is reset on resume so paging starts over. This assumes
        // onCreateView() has already created scrollListener.
        scrollListener.resetState();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            getArguments().getString("tag");
        }
    }

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {
        BaseCouponEventBinding binding = DataBindingUtil.inflate(
                inflater, R.layout.fragment_indoor_intro_list , container, false
        );

        IndoorIntroMainActivity activity =  getIndoorActivity();

        // Any mode other than INDOOR_MODE_ON is treated as outdoor.
        if (activity.mode == IndoorIntroMainActivity.indoorMode.INDOOR_MODE_ON) {
            mapMode = MapMode.INDOOR;
            isIndoor = true;
            isOutdoor = false;
        } else {
            mapMode = MapMode.OUTDOOR;
            isIndoor = false;
            isOutdoor = true;
        }
        emptyText = binding.emptyText;
        emptyImage = binding.emptyImage;
        recyclerView = binding.couponList;

        // emptyText, emptyImage and recyclerView have to be assigned before the adapter set-up.
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(mGridLayoutManager);
        // Keeps up to 20 off-screen item views, so scrolling back can reuse them without
        // rebinding.
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        adapter = new IndoorCouponAdapter(coupons, new IndoorIntroHost(this, 3));
        adapter.itemClickListener = new MapClickDispatcher(this, 2);

        // Each load-more goes through fetchFacilityDetail with an ActivityCallback carrying the
        // page index and 0. Nothing is fetched when the fragment has no activity.
        scrollListener =
                new EndlessScrollListener(mGridLayoutManager) {
            @Override
            public void onLoadMore(int index) {
                IndoorIntroMainActivity activity = getIndoorActivity();
                if (activity == null) {
                    return;
                }
                IndoorIntroMainActivity.Callback cb = new ActivityCallback(
                        IndoorCouponListFragment.this, activity, index, 0
                );
                activity.fetchFacilityDetail(cb);
            }
        };

        recyclerView.addOnScrollListener(scrollListener);

        IndoorIntroMainActivity activity1 = getIndoorActivity();
        if (activity1 != null) {
            // ActivityCallback.PAGE_SIZE is the limit for this first fetch, while later refreshes
            // pass selectedIndex instead.
            activity1.fetchFacilityDetail(new PromoListRefreshListener(ActivityCallback.PAGE_SIZE, activity1, this));
        }

        return binding.getRoot();
    }

    /**
     * Called when a response has an empty item list. It only shows the message and image and
     * leaves the RecyclerView's visibility alone.
     */
    public static void showEmptyState(IndoorCouponListFragment fragment) {
        fragment.emptyText.setText(R.string.indoor_coupon_empty_message);
        fragment.emptyText.setVisibility(View.VISIBLE);
        fragment.emptyImage.setVisibility(View.VISIBLE);
    }

    /**
     * Refetches the promotions with sel as the limit and does nothing when the fragment has no
     * activity. Callers are responsible for thread choice; CouponDeleteTask calls it on the UI
     * thread.
     */
    public static void refreshPromoList(IndoorCouponListFragment fragment, int sel) {
        IndoorIntroMainActivity activity = fragment.getIndoorActivity();
        if (activity != null) {
            IndoorIntroMainActivity.Callback cb = new PromoListRefreshListener(
                    sel, activity, fragment
            );
            activity.fetchFacilityDetail(cb);
        }
    }
}
