/*
 * Callback for the non-parking favorite delete. An error only hides the loading indicator and
 * leaves the row in place. Success also removes the spot and shows the empty-state views once the
 * list is empty.
 */
package app.ui.adapter;

import android.widget.TextView;

import app.api.model.BaseResponse;
import app.api.model.CouponResult;
import app.api.model.Place;

import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;
import jp.co.bralavel.app.pinnar.mypage.MyPageActivity;

public final class FavoriteDeleteErrorCallback implements PinnarApiHelper.ApiCallback {
   public final FavoriteAdapter adapter;
   public final MyPageActivity activity;
   public final Place spot;
   public final int position;

   public FavoriteDeleteErrorCallback(FavoriteAdapter adapter, MyPageActivity activity, Place spot, int position) {
      this.adapter = adapter;
      this.activity = activity;
      this.spot = spot;
      this.position = position;
   }

   @Override
   public final void onError(BaseResponse response) {
      this.activity.hideLoading();
   }

   @Override
   public final void onSuccess(Object response) {
      // The cast only checks that the response is a CouponResult; its content isn't read.
      response = (CouponResult) response;
      this.activity.hideLoading();
      FavoriteAdapter owner = this.adapter;
      // The spot is removed by equals, while notifications use the position captured at click
      // time. Rows from that position onward are rebound so they show their new positions.
      owner.spots.remove(this.spot);
      int removed = this.position;
      owner.notifyItemRemoved(removed);
      owner.notifyItemRangeChanged(removed, owner.spots.size());
      if(owner.spots.isEmpty()) {
         TextView emptyText = owner.emptyText;
         emptyText.setText(R.string.spot_empty_message);
         emptyText.setVisibility(0);
         owner.emptyView.setVisibility(0);
      }

   }
}
