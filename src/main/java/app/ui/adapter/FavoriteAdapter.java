/*
 * Lists saved favorite places as swipeable rows with a thumbnail, a name and an address. Rows
 * whose pinType is "3" get view type 1 and a separate look: a tinted badge, a colored square image
 * background, bold black text, and a name looked up in the map activity's facility list. Deleting
 * is wired to FavoriteDeleteClickListener, whose callbacks edit spots and show the empty-state
 * views held here. A "TAG_SPOT_FRAGMENT" payload rebinds only the name.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.chauthai.swipereveallayout.ViewBinderHelper;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

import app.api.model.Place;
import app.api.model.Facility;
import app.binding.AbstractVideoInfoBinding;
import app.indoor.intro.FavoriteImageLoader;
import app.util.AppUtils;

import java.util.Iterator;
import java.util.List;

import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.FrescoImageHelper;
import jp.co.bralavel.app.pinnar.map.BaseMapActivity;
import jp.co.bralavel.app.pinnar.map.util.FacilityRepository;

public final class FavoriteAdapter extends RecyclerView.Adapter {
   public final Context context;
   public final TextView emptyText;
   public final ImageView emptyView;
   public List<Place> spots;
   /**
    * Keeps open or closed swipe state per key, and only one row may be open at a time.
    */
   public final ViewBinderHelper swipeCoordinator = new ViewBinderHelper();

   public FavoriteAdapter(FragmentActivity activity, List items, TextView emptyText, ImageView emptyView) {
      this.swipeCoordinator.setOpenOnlyOne(true);
      this.spots = items;
      this.emptyText = emptyText;
      this.emptyView = emptyView;
      this.context = activity;
   }

   @Override
   public final int getItemCount() {
      // A null list counts as empty, so no view types or binds are requested.
      return this.spots != null ? this.spots.size() : 0;
   }

   @Override
   public final int getItemViewType(int position) {
      // Comparing from the literal tolerates a null pinType here, which then counts as type 0.
      return "3".equals(((Place)this.spots.get(position)).pinType) ? 1 : 0;
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
      FavoriteAdapter.FavoriteViewHolder holder = (FavoriteAdapter.FavoriteViewHolder)viewHolder;
      // The full bind calls equals on pinType, so unlike getItemViewType it needs pinType to be
      // non-null.
      Place spot = (Place)this.spots.get(position);
      SwipeRevealLayout swipeLayout = (SwipeRevealLayout)holder.itemView;
      // The spot's toString is the swipe key, so distinct spots need distinct strings or they
      // share one open or closed state.
      String key = spot.toString();
      this.swipeCoordinator.bind(swipeLayout, key);
      // Both listeners capture this holder and are rebuilt on every bind. The delete listener goes
      // on swipeLayout, which is the binding's dividerView, and FavoriteImageLoader with argument
      // 2 goes on distanceContainer.
      FavoriteDeleteClickListener deleteListener = new FavoriteDeleteClickListener(this, holder);
      AppUtils.setSafeClickListener(holder.swipeLayout, deleteListener);
      FavoriteImageLoader openListener = new FavoriteImageLoader(2, this, holder);
      AppUtils.setSafeClickListener(holder.distanceContainer, openListener);
      // A null or empty thumbnail URL falls back to a bundled resource scaled to fit inside the
      // view; a real URL is center-cropped.
      boolean noThumbnail = TextUtils.isEmpty(spot.placeThumbnail);
      ScalingUtils.ScaleType placeholder = ScalingUtils.ScaleType.CENTER_INSIDE;
      SimpleDraweeView imageView = holder.imageView;
      if(noThumbnail) {
         FrescoImageHelper.setResourceImage(imageView, 2131230914, placeholder);
      } else {
         FrescoImageHelper.setUriImage(imageView, spot.placeThumbnail, ScalingUtils.ScaleType.CENTER_CROP, null);
      }

      // Pin type "3" is a parking spot and gets its own colored styling.
      if(!spot.pinType.equals("3")) {
         // This branch never resets the parking colors, padding or sizes; parking rows use their
         // own view type, so their holders are not reused here.
         holder.nameText.setText(spot.dispName);
         holder.addressText.setText(spot.dispAddress);
      } else {
         // Parking rows replace the thumbnail just set with a fixed resource, drawn over a
         // background in the spot's color.
         FrescoImageHelper.setResourceImage(imageView, 2131231347, placeholder);
         int color = spot.color;
         ColorDrawable background = new ColorDrawable(color);
         RoundingParams rounding = new RoundingParams();
         // The corner radii array holds 8 values, one x and y pair per corner; setting them all
         // to zero gives square corners.
         rounding.setCornersRadius(0.0F);
         imageView.getHierarchy().setBackgroundImage(background);
         imageView.getHierarchy().setRoundingParams(rounding);
         // The badge is tinted to the spot color. If the drawable can't be loaded, setBackground
         // receives null and the container has no background.
         Drawable badge = ContextCompat.getDrawable(this.context, R.drawable.rounded_green_parking);
         if(badge != null) {
            DrawableCompat.setTint(badge, color);
         }

         holder.distanceContainer.setBackground(badge);
         holder.ratingContainer.setBackgroundResource(R.color.textcolor_white);
         // -16777216 is the ARGB int 0xFF000000, opaque black, and typeface style 1 is bold.
         // Padding is given in pixels and text size in scaled pixels.
         holder.nameText.setTextColor(-16777216);
         holder.nameText.setTypeface(null, 1);
         holder.nameText.setPadding(20, 0, 0, 12);
         holder.nameText.setTextSize(18.0F);
         holder.addressText.setTextColor(-16777216);
         holder.addressText.setTypeface(null, 1);
         holder.addressText.setPadding(20, 0, 0, 0);
         holder.addressText.setTextSize(16.0F);
         // For parking rows the name field first shows the address. The address field shows
         // parking, area and floor joined by " - ", for example "P1 - B - 2F", and a null part
         // prints as "null".
         holder.nameText.setText(spot.dispAddress);
         TextView addressText = holder.addressText;
         addressText.setText(spot.parkingName + " - " + spot.areaName + " - " + spot.floorName);
         BaseMapActivity mapActivity = App.getMapActivity();
         if(mapActivity != null) {
            FacilityRepository repository = mapActivity.mapState;
            if(repository != null) {
               // The name is then replaced by the name of any facility whose facilityId matches.
               // The loop does not stop at a match, so the last match wins. With no map activity,
               // no repository or no match, the address stays as the name.
               Iterator iterator = repository.facilityList.iterator();

               while(iterator.hasNext()) {
                  Facility facility = (Facility)iterator.next();
                  if(facility.facilityId.equals(spot.facilityId)) {
                     TextView nameText = holder.nameText;
                     String facilityName = facility.facilityName;
                     nameText.setText(facilityName);
                  }
               }
            }
         }
      }

   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, List payloads) {
      FavoriteAdapter.FavoriteViewHolder holder = (FavoriteAdapter.FavoriteViewHolder)viewHolder;
      // Empty payloads mean a full rebind.
      if(payloads.isEmpty()) {
         this.onBindViewHolder(holder, position);
      } else {
         Iterator iterator = payloads.iterator();

         while(iterator.hasNext()) {
            Object payload = iterator.next();
            // Only the name is refreshed from dispName, and other payloads are ignored.
            if("TAG_SPOT_FRAGMENT".equals(payload)) {
               String name = ((Place)this.spots.get(position)).dispName;
               holder.nameText.setText(name);
            }
         }
      }

   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      LayoutInflater inflater = LayoutInflater.from(parent.getContext());
      return new FavoriteAdapter.FavoriteViewHolder((AbstractVideoInfoBinding)DataBindingUtil.inflate(inflater, R.layout.favorite_row, parent, false));
   }

   /**
    * Field names differ from the binding's: nameText is subtitleText, addressText is titleText,
    * swipeLayout is dividerView, distanceContainer is rightLayout and ratingContainer is
    * leftLayout.
    */
   public static final class FavoriteViewHolder extends RecyclerView.ViewHolder {
      public final TextView addressText;
      public final LinearLayout distanceContainer;
      public final SimpleDraweeView imageView;
      public final TextView nameText;
      public final LinearLayout ratingContainer;
      public final View swipeLayout;

      public FavoriteViewHolder(AbstractVideoInfoBinding binding) {
         super(binding.getRoot());
         this.swipeLayout = binding.dividerView;
         this.distanceContainer = binding.rightLayout;
         this.imageView = binding.thumbnailImage;
         this.nameText = binding.subtitleText;
         this.addressText = binding.titleText;
         this.ratingContainer = binding.leftLayout;
      }
   }
}
