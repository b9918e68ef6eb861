/*
 * One listener is bound per coupon row by CouponAdapter. A tap turns the coupon into PlaceData and
 * opens MapActivity at that place, using the adapter's context. Save clicks are ignored.
 */
package app.ui.adapter;

import app.api.model.CouponInfo;
import jp.co.bralavel.app.pinnar.common.googleapi.model.PlaceData;
import jp.co.bralavel.app.pinnar.map.MapActivity;
import jp.co.bralavel.app.pinnar.map.view.CouponView;

/**
 * A row of the user's coupons: tapping the coupon shows its shop on the map. The coupons listed
 * here are all saved already, so the view's save button has nothing left to do.
 */
public final class CouponItemListener implements CouponView.CouponListener {
   public final CouponAdapter owner;
   public final CouponAdapter.CouponViewHolder holder;

   public CouponItemListener(CouponAdapter owner, CouponAdapter.CouponViewHolder holder) {
      this.owner = owner;
      this.holder = holder;
   }

   @Override
   public final void onCouponClicked(CouponInfo data) {
      PlaceData place = PlaceData.valueOf(data);
      // A coupon without a place to show stays where it is.
      if (place != null) {
         // The adapter's context starts the map, so the listener needs no context of its own.
         MapActivity.startWithPlace(owner.context, place);
      }
   }

   @Override
   public final void onCouponSaved(CouponInfo data) {
   }
}
