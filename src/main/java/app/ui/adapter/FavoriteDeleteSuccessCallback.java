/*
 * Callback for the parking favorite delete. On error it only hides the loading indicator. On
 * success it removes the spot and updates the list as the other delete callback does. It then
 * opens the map screen with the parking-icon extra set.
 */
package app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import app.api.model.BaseResponse;
import app.api.model.SimpleResultB;
import app.api.model.Place;

import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;
import jp.co.bralavel.app.pinnar.map.MapActivity;
import jp.co.bralavel.app.pinnar.mypage.MyPageActivity;

public final class FavoriteDeleteSuccessCallback implements PinnarApiHelper.ApiCallback {
   public final FavoriteAdapter adapter;
   public final MyPageActivity activity;
   public final Place spot;
   public final int position;

   public FavoriteDeleteSuccessCallback(FavoriteAdapter adapter, MyPageActivity activity, Place spot, int position) {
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
      // The cast only checks the response type; its content isn't read.
      response = (SimpleResultB) response;
      this.activity.hideLoading();
      FavoriteAdapter owner = this.adapter;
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

      // The map screen is started from the adapter's context, which is the same MyPageActivity
      // that shows the loading indicator.
      Context context = owner.context;
      Intent intent = MapActivity.createIntent(context);
      Intent parkingIntent = intent.putExtra("EXTRA_PARKING_ICON", true);
      context.startActivity(parkingIntent);
   }
}
