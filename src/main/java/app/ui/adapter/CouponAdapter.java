/*
 * Shows coupon rows in a RecyclerView, each row a swipeable layout that wraps a CouponView. A full
 * bind sets the swipe state, click listeners and coupon data. Partial binds driven by string
 * payloads refresh only the distance text or the expired marker. refreshCoupons produces the
 * distance payload: it notifies just the visible range found through the shared
 * LinearLayoutManager. While the list is scrolling or animating, it posts a frame-delayed retry on
 * the main looper instead.
 */
package app.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.chauthai.swipereveallayout.ViewBinderHelper;

import app.api.model.CouponInfo;
import app.binding.SwipeCouponBinding;
import app.util.AppUtils;

import java.util.Iterator;
import java.util.List;

import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.FrameDelayedPost;
import jp.co.bralavel.app.pinnar.common.HandlerWrapper;
import jp.co.bralavel.app.pinnar.map.MapActionRunnable;
import jp.co.bralavel.app.pinnar.map.view.CouponView;

public final class CouponAdapter extends RecyclerView.Adapter {
   public List<CouponInfo> coupons;
   /**
    * Backs the count, the view types and every bind. It holds the list passed to the constructor,
    * not a copy, so changes the caller makes show after a notify.
    */
   public List<CouponInfo> couponList;
   public final TextView headerText;
   public final ImageView headerImage;
   public final LinearLayoutManager layoutManager;
   public final Context context;
   public final RecyclerView recyclerView;
   /**
    * Keeps each row's open or closed swipe state by key. The constructor enables open-only-one, so
    * opening one row closes any other open row.
    */
   public final ViewBinderHelper viewBinderHelper = new ViewBinderHelper();

   public CouponAdapter(FragmentActivity activity, List items, LinearLayoutManager layoutManager, RecyclerView recyclerView, TextView headerText, ImageView headerImage) {
      this.viewBinderHelper.setOpenOnlyOne(true);
      this.couponList = items;
      this.layoutManager = layoutManager;
      this.recyclerView = recyclerView;
      this.headerText = headerText;
      this.headerImage = headerImage;
      this.context = activity;
   }

   @Override
   public final int getItemCount() {
      // A null list counts as empty, so RecyclerView never asks for view types or binds against
      // it.
      return this.couponList != null ? this.couponList.size() : 0;
   }

   @Override
   public final int getItemViewType(int position) {
      // Book coupons get view type 1 and all others 0. onCreateViewHolder inflates the same layout
      // for both, so the type only keeps the two kinds in separate recycle pools.
      return ((CouponInfo)this.couponList.get(position)).isBook() ? 1 : 0;
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
      CouponAdapter.CouponViewHolder holder = (CouponAdapter.CouponViewHolder)viewHolder;
      CouponInfo coupon = (CouponInfo)this.couponList.get(position);
      SwipeRevealLayout swipeLayout = (SwipeRevealLayout)holder.itemView;
      // Keying by the coupon's hashCode ties the swipe state to the coupon rather than to the
      // recycled view. A row scrolled away and back reopens as it was left.
      String key = String.valueOf(coupon.hashCode());
      this.viewBinderHelper.bind(swipeLayout, key);
      // Fresh listeners are built on every bind, each capturing this adapter and this holder. The
      // content listener goes on contentView, which is the binding's deleteView.
      SwipeContentListener contentListener = new SwipeContentListener(this, holder);
      AppUtils.setSafeClickListener(holder.contentView, contentListener);
      CouponItemListener itemListener = new CouponItemListener(this, holder);
      CouponView couponView = holder.couponView;
      couponView.setListener(itemListener);
      couponView.setData(coupon);
      couponView.hideNormalViews();
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, List payloads) {
      CouponAdapter.CouponViewHolder holder = (CouponAdapter.CouponViewHolder)viewHolder;
      // An empty payload list means a full rebind, which RecyclerView uses for new or invalidated
      // rows.
      if(payloads.isEmpty()) {
         this.onBindViewHolder(holder, position);
      } else {
         Iterator iterator = payloads.iterator();

         // RecyclerView may merge several notifications into one payload list, so each entry is
         // handled in turn. Unknown payloads are ignored and the row keeps its other content.
         while(iterator.hasNext()) {
            Object payload = iterator.next();
            boolean isDistanceUpdate = "PAYLOAD_UPDATE_DISTANCE_AND_WALKTIME".equals(payload);
            CouponView couponView = holder.couponView;
            if(isDistanceUpdate) {
               couponView.updateDistanceText();
            } else if("PAYLOAD_CHECK_AVAILABLE".equals(payload)) {
               couponView.updateExpiredVisibility();
            }
         }
      }

   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      LayoutInflater inflater = LayoutInflater.from(parent.getContext());
      return new CouponAdapter.CouponViewHolder((SwipeCouponBinding)DataBindingUtil.inflate(inflater, R.layout.mycoupon_row, parent, false));
   }

   public final void refreshCoupons() {
      // A new handler wrapper on the main looper is made on each call.
      HandlerWrapper handler = new HandlerWrapper(new Handler(Looper.getMainLooper()));
      RecyclerView list = this.recyclerView;
      Runnable retry;
      // Visible rows are updated in place only while the list is idle; otherwise the refresh is retried later.
      if(list.getScrollState() == 0) {
         RecyclerView.ItemAnimator animator = list.getItemAnimator();
         if(animator == null || !animator.isRunning()) {
            // Before updating in place, the handler is asked to drop a pending retry built with
            // the same arguments as the one posted below.
            handler.removeCallback(new MapActionRunnable(this, 1));
            LinearLayoutManager manager = this.layoutManager;
            int first = manager.findFirstVisibleItemPosition();
            int last = manager.findLastVisibleItemPosition();
            // If rows 3 to 7 are visible, this calls notifyItemRangeChanged(3, 5, ...). Only those
            // five rows get the distance payload; rows outside the range are not notified.
            notifyItemRangeChanged(first, last - first + 1, "PAYLOAD_UPDATE_DISTANCE_AND_WALKTIME");
            return;
         }
      }

      // The list is scrolling or animating, so an equivalent pending retry is removed first. A new
      // one is then wrapped in FrameDelayedPost and posted on the main thread.
      handler.removeCallback(new MapActionRunnable(this, 1));
      retry = new MapActionRunnable(this, 1);
      handler.postOnMainThread(new FrameDelayedPost(handler, retry));
   }

   /**
    * Holds the two views a bind needs. contentView comes from the binding's deleteView and
    * couponView from its contentView; binds use them under these names.
    */
   public static final class CouponViewHolder extends RecyclerView.ViewHolder {
      public final View contentView;
      public final CouponView couponView;

      public CouponViewHolder(SwipeCouponBinding binding) {
         super(binding.getRoot());
         this.contentView = binding.deleteView;
         this.couponView = binding.contentView;
      }
   }
}
