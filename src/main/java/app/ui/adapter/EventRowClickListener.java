/*
 * Handles a click on an event row's detail button by starting a user fetch that ends in a
 * CouponDeleteListener. It reaches the owning CouponListFragment through the listener and saves
 * that fragment's scroll state and item count. It then shows the activity's loading indicator
 * while the user is fetched.
 */
package app.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.api.model.Event;
import app.mypage.list.CouponDeleteListener;
import app.mypage.list.CouponListFragment;

import holders.ArActivityHolder;

import jp.co.bralavel.app.pinnar.mypage.MyPageActivity;

public final class EventRowClickListener implements View.OnClickListener {
   public final IndoorEventAdapter.EventViewHolder holder;
   public final IndoorEventAdapter.EventListener listener;

   public EventRowClickListener(IndoorEventAdapter.EventViewHolder holder, IndoorEventAdapter.EventListener listener) {
      this.holder = holder;
      this.listener = listener;
   }

   @Override
   public final void onClick(View view) {
      int position = this.holder.getAdapterPosition();
      // A row that is being removed or is not yet laid out has no adapter position, so the click
      // is dropped.
      if(position == RecyclerView.NO_POSITION) {
         return;
      }
      // The listener must be an ArActivityHolder whose owner is a CouponListFragment; any other
      // kind throws ClassCastException.
      ArActivityHolder activityHolder = (ArActivityHolder)this.listener;
      CouponListFragment fragment = (CouponListFragment)activityHolder.owner;
      int defaultType = CouponListFragment.DEFAULT_TYPE;
      // The clicked view is the detail ImageButton, which is an ImageView.
      ImageView imageView = (ImageView)view;
      RecyclerView.LayoutManager manager = fragment.recyclerView.getLayoutManager();
      if(manager != null) {
         // State is saved only while the fragment's own adapter is attached, so the saved count
         // belongs to that list.
         if(fragment.recyclerView.getAdapter() == fragment.adapter) {
            fragment.listState = manager.onSaveInstanceState();
            fragment.couponId = fragment.adapter.getItemCount();
         }

         Event event = (Event)fragment.coupons.get(position);
         MyPageActivity activity = (MyPageActivity)fragment.getActivity();
         if(activity != null) {
            activity.showLoading();
            // Without a user, loading is hidden at once and nothing else happens.
            if(activity.getUser() == null) {
               activity.hideLoading();
            } else {
               activity.fetchUser(new CouponDeleteListener(imageView, event, activity, fragment));
            }
         }
      }

   }
}
