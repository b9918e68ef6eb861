/*
 * One listener per view holder. A click reads the holder's current position, shows loading on the
 * hosting MyPageActivity and asks PinnarApiHelper to delete the coupon. The answer finds the
 * coupon again by object, not position, then updates the adapter and, when the list is empty, its
 * header views.
 */
package app.ui.adapter;

import android.view.View;
import android.widget.TextView;

import app.api.model.BaseResponse;
import app.api.model.CouponInfo;
import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;
import jp.co.bralavel.app.pinnar.mypage.MyPageActivity;

/**
 * Delete button behind a swiped row of the user's coupons: removes the coupon from the user's
 * coupons (user_coupon_delete) and then the row from the list; the empty message shows once the
 * last coupon is gone. Loading is shown until the answer comes, whatever it is.
 */
public final class SwipeContentListener implements View.OnClickListener {
   public final CouponAdapter owner;
   public final CouponAdapter.CouponViewHolder holder;

   public SwipeContentListener(CouponAdapter owner, CouponAdapter.CouponViewHolder holder) {
      this.owner = owner;
      this.holder = holder;
   }

   @Override
   public final void onClick(View view) {
      final CouponAdapter adapter = this.owner;
      // The adapter position is taken at click time, so the right row goes even after earlier
      // removals.
      final int position = this.holder.getAdapterPosition();
      // A holder not bound to a row (NO_POSITION, -1) or a position past the list end returns
      // early, so no request is sent and no loading is shown.
      if (position < 0 || adapter.couponList == null || position >= adapter.couponList.size()) {
         return;
      }
      // The adapter's context must be a MyPageActivity, or this cast throws.
      final MyPageActivity activity = (MyPageActivity) adapter.context;
      activity.showLoading();
      final CouponInfo coupon = adapter.couponList.get(position);
      // The spot id is sent when it has text, and the coupon id only when the spot id is empty.
      PinnarApiHelper.deleteUserCoupon("TAG_MYPAGE_COUPON_DELETE", coupon.spotId.isEmpty() ? coupon.couponId : coupon.spotId, new PinnarApiHelper.ApiCallback() {
         @Override
         public void onSuccess(Object response) {
            activity.hideLoading();
            // Rows may have moved or gone while the request ran, so the coupon is looked up again.
            // If it is no longer listed, nothing else changes.
            int removed = adapter.couponList.indexOf(coupon);
            if (removed < 0) {
               return;
            }
            adapter.couponList.remove(removed);
            adapter.notifyItemRemoved(removed);
            // Rebinds the rows after the removed one so their handlers read the new positions.
            adapter.notifyItemRangeChanged(removed, adapter.couponList.size());
            if (adapter.couponList.isEmpty()) {
               TextView emptyText = adapter.headerText;
               emptyText.setText(R.string.coupon_empty_message);
               emptyText.setVisibility(View.VISIBLE);
               adapter.headerImage.setVisibility(View.VISIBLE);
            }
         }

         @Override
         public void onError(BaseResponse response) {
            // On failure the row stays and the error message from the response is shown through
            // the activity.
            activity.hideLoading();
            activity.showMessage(response.getErrorMessage(activity));
         }
      });
   }
}
