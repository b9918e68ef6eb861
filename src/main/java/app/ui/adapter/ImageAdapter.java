/*
 * Shows a list of Video thumbnails, loading each imgUrl through Fresco, or a bundled placeholder
 * when the URL is empty. addImages grows the list and clearImages empties it, each followed by a
 * full refresh. Every holder's root gets a MapClickListener2 when it is created.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import app.api.model.Video;
import app.binding.BaseVideoThumbnailAltBinding;

import java.util.ArrayList;
import java.util.List;

import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.FrescoImageHelper;
import jp.co.bralavel.app.pinnar.map.MapClickListener2;

public final class ImageAdapter extends RecyclerView.Adapter {
   public View.OnClickListener clickListener;
   public List<Video> images;

   public ImageAdapter(List<Video> images) {
      this.images = images;
   }

   @Override
   public final int getItemCount() {
      return this.images != null ? this.images.size() : 0;
   }

   @Override
   public final long getItemId(int position) {
      // Stable ids are positions, so an id follows a row's place in the list, not its item.
      return (long)position;
   }

   @Override
   public final int getItemViewType(int position) {
      // Each position is its own view type, so a holder is reused only for the same position.
      // onCreateViewHolder runs for every new position.
      return position;
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
      ImageAdapter.ImageViewHolder holder = (ImageAdapter.ImageViewHolder)viewHolder;
      String imageUrl = ((Video)this.images.get(position)).imgUrl;
      // A null URL leaves the view as it was, while an empty one shows the placeholder.
      if(imageUrl != null) {
         if(imageUrl.equals("")) {
            holder.imageView.setActualImageResource(2131230914);
         } else {
            FrescoImageHelper.setUriImage(holder.imageView, imageUrl, null, null);
         }
      }

   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      LayoutInflater inflater = LayoutInflater.from(parent.getContext());
      BaseVideoThumbnailAltBinding binding = (BaseVideoThumbnailAltBinding)DataBindingUtil.inflate(inflater, R.layout.image_layout, parent, false);
      // The click listener is set once per holder, at creation, with argument 7.
      binding.rootLayout.setOnClickListener(new MapClickListener2(this, 7));
      return new ImageAdapter.ImageViewHolder(binding);
   }

   /**
    * A null list is created on first use. newImages must not be null, as addAll would throw.
    */
   public final void addImages(List<Video> newImages) {
      if(this.images == null) {
         this.images = new ArrayList();
      }

      this.images.addAll(newImages);
      this.notifyDataSetChanged();
   }

   public final void clearImages() {
      List<Video> current = this.images;
      if(current != null) {
         // Clearing empties the same list object handed to the constructor, which the caller may
         // still hold.
         current.clear();
      }

      this.notifyDataSetChanged();
   }

   public static final class ImageViewHolder extends RecyclerView.ViewHolder {
      public final SimpleDraweeView imageView;

      public ImageViewHolder(BaseVideoThumbnailAltBinding binding) {
         super(binding.getRoot());
         this.imageView = binding.thumbnailView;
      }
   }
}
