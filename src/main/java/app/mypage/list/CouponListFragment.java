/*
 * Shows the member's coupons as Event objects in a two-column grid and loads them through
 * MyPageActivity. When the view is first created with no list, it asks the activity to fetch the
 * user and then request the first page; PagingScrollListener asks for later pages while scrolling.
 * The callbacks in this package post their results to recyclerView and read or write these public
 * fields directly, so the fields are shared state. onResume resets paging and, when a coupon id is
 * set, refreshes through MyPageEventListener.
 */
package app.mypage.list;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import holders.ArActivityHolder;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.model.Event;
import app.binding.AbstractViewPagerListBinding;
import app.movie.ui.MyPageEventListener;
import app.ui.adapter.IndoorEventAdapter;
import app.video.ui.TaskRunnable;

import java.util.List;

import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.map.MapItemClickListener;
import jp.co.bralavel.app.pinnar.mypage.MyPageActivity;

public class CouponListFragment extends Fragment {
    public static final int DEFAULT_TYPE = 0;
    /**
     * Zero means no id is set. onResume refreshes only when this is non-zero, and
     * CouponDeleteCallback passes it on after a delete.
     */
    public int couponId = 0;
    /**
     * Null until loaded. onCreateView uses null to decide whether to start the first fetch, and
     * ItemsAddRunnable appends later pages here.
     */
    public List<Event> coupons;
    public RecyclerView recyclerView;
    public IndoorEventAdapter adapter;
    public PagingScrollListener scrollListener;
    public TextView emptyText;
    public ImageView emptyImage;
    public AbstractViewPagerListBinding binding;
    public Parcelable listState;

    @Override
    public final void onResume() {
        super.onResume();
        // The scroll listener's paging state is reset on every resume. This relies on onCreateView
        // having assigned scrollListener.
        this.scrollListener.resetState();
        RecyclerView recyclerView2 = this.recyclerView;
        // Refreshes only when the view exists, data has loaded, recyclerView is showing this
        // fragment's own adapter and a coupon id is set.
        if (recyclerView2 != null && this.coupons != null && recyclerView2.getAdapter() == this.adapter && this.couponId != 0) {
            final MyPageActivity mypage = (MyPageActivity) getActivity();
            if (mypage != null && mypage.getMemberProfile() != null) {
                mypage.fetchUser(new MyPageEventListener(couponId, this));
            }
        }
    }

    /**
     * Fills in and shows the empty-state text and image; the RecyclerView's visibility is not
     * changed.
     */
    public final void showEmptyState() {
        this.emptyText.setText(R.string.coupon_empty_message);
        ImageView appCompatImageView = emptyImage;
        appCompatImageView.setImageResource(R.drawable.badge_earned);
        TextView textView = this.emptyText;
        textView.setVisibility(View.VISIBLE);
        ImageView imageView = emptyImage;
        imageView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onCreate(Bundle aBundle) {
        super.onCreate(aBundle);
        Bundle bundle = getArguments();
        if (bundle != null) {
            bundle.getString("tag");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater aInflater, ViewGroup aContainer, Bundle aBundle) {
        // Inflates the shared fragment_recycler_view layout without attaching it to the container.
        // The views are wired up only when a binding comes back.
        this.binding = (AbstractViewPagerListBinding) ViewDataBinding.inflateInternal(aInflater, R.layout.fragment_recycler_view, aContainer, false, null);
        AbstractViewPagerListBinding abstractViewPagerListBinding = this.binding;
        if (abstractViewPagerListBinding != null) {
            this.emptyText = abstractViewPagerListBinding.emptyText;
            this.emptyImage = abstractViewPagerListBinding.emptyImage;
            this.recyclerView = abstractViewPagerListBinding.recyclerView;
            getContext();
            // Two-span grid. The same layout manager is also given to PagingScrollListener.
            final GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
            this.recyclerView.setLayoutManager(gridLayoutManager);
            this.recyclerView.setItemViewCacheSize(20);
            this.recyclerView.setDrawingCacheEnabled(true);
            this.recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            // The adapter is built on the current coupons reference, which may still be null. This
            // method does not call setAdapter, so onResume's refresh runs only once recyclerView's
            // adapter is this same instance.
            IndoorEventAdapter indoorEventAdapter = new IndoorEventAdapter(this.coupons, new ArActivityHolder(this, 9));
            this.adapter = indoorEventAdapter;
            indoorEventAdapter.clickListener = new MapItemClickListener(this, 3);
            this.scrollListener = new PagingScrollListener(this, gridLayoutManager);
            this.recyclerView.addOnScrollListener(this.scrollListener);
            // With no data yet, the first page is fetched once a member profile exists.
            // EventListListener gets 0, which it passes to fetchUserEvents.
            if (this.coupons == null) {
                MyPageActivity myPageActivity = (MyPageActivity) getActivity();
                if (myPageActivity != null && myPageActivity.getMemberProfile() != null) {
                    myPageActivity.fetchUser(new EventListListener(this, 0));
                }
            } else {
                // When coupons are already present, for example because the instance kept them
                // while its view was recreated, a TaskRunnable is scheduled on the main looper
                // 1500 ms later.
                new Handler(Looper.getMainLooper()).postDelayed(new TaskRunnable(this, 2), 1500L);
            }
        }
        return this.binding.getRoot();
    }
}
