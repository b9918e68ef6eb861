/*
 * Deletes a clicked row's favorite on the server. It shows the loading indicator and picks the
 * call by pin type. Parking favorites go through the API helper with their memberFavoriteId, and
 * others through a queued request keyed by placeId. The row's position is captured at click time
 * and handed to the callback, which later hides loading and removes the spot.
 */
package app.ui.adapter;

import android.text.TextUtils;
import android.view.View;

import java.util.HashMap;

import app.api.model.Place;
import api.callbacks.ApiErrorRouter;
import api.callbacks.ApiResultRouter;

import app.util2.JsonUtils;

import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.common.AppPreferences;
import jp.co.bralavel.app.pinnar.common.VolleyRequests;
import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;
import jp.co.bralavel.app.pinnar.mypage.MyPageActivity;

public final class FavoriteDeleteClickListener implements View.OnClickListener {
   public final FavoriteAdapter.FavoriteViewHolder holder;
   public final FavoriteAdapter owner;

   public FavoriteDeleteClickListener(FavoriteAdapter owner, FavoriteAdapter.FavoriteViewHolder holder) {
      this.owner = owner;
      this.holder = holder;
   }

   @Override
   public final void onClick(View view) {
      FavoriteAdapter adapter = this.owner;
      int position = this.holder.getAdapterPosition();
      // getAdapterPosition returns -1 (NO_POSITION) for a row being removed or not laid out, and
      // such clicks are ignored.
      if(position < 0) {
         return;
      }
      // The adapter's context must be a MyPageActivity, or this cast throws.
      MyPageActivity activity = (MyPageActivity)adapter.context;
      activity.showLoading();
      Place spot = (Place)adapter.spots.get(position);
      String favoriteId = spot.memberFavoriteId;
      // Parking favorites are removed through their own API call.
      if(spot.pinType.equals("3")) {
         PinnarApiHelper.deleteUserParkingFavorite(favoriteId, new FavoriteDeleteSuccessCallback(adapter, activity, spot, position));
      } else {
         FavoriteDeleteErrorCallback callback = new FavoriteDeleteErrorCallback(adapter, activity, spot, position);
         HashMap headers = new HashMap();
         String authorization = AppPreferences.getApiAuthorization();
         headers.put("Authorization", authorization);
         // The body carries the app language and the spot's placeId; memberFavoriteId is used only
         // on the parking path.
         String params = JsonUtils.createParams("lang", App.language, "placeId", spot.placeId);
         ApiResultRouter resultRouter = new ApiResultRouter(callback, 1);
         ApiErrorRouter errorRouter = new ApiErrorRouter(callback, 1);
         int method;
         // Method is 1 when the body is non-empty and 0 otherwise.
         if(!TextUtils.isEmpty(params)) {
            method = 1;
         } else {
            method = 0;
         }

         VolleyRequests.PostRequest request = new VolleyRequests.PostRequest(method, "https://api.service.example/api/user_favorite_delete", params, resultRouter, errorRouter);
         headers.put("X-Api-Key", "YOUR_API_KEY");
         request.tag = "PAYLOAD_UPDATE_NAME";
         request.headers = headers;
         String contentType = null;
         request.contentType = contentType;
         VolleyRequests.add(request);
      }

   }
}
