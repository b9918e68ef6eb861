/*
 * Shows Video thumbnails in a RecyclerView, with one SimpleDraweeView per item inflated from
 * BaseVideoThumbnailBinding. Each row's layout gets a ClickActionListener built with this adapter,
 * and binding loads the item's imgUrl through FrescoImageHelper. items may be null until
 * appendItems creates it, and getItemCount reports 0 until then.
 */
package app.coupon.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import app.api.model.Video;

import app.binding.BaseVideoThumbnailBinding;

import java.util.ArrayList;
import java.util.List;

import jp.co.bralavel.app.pinnar.common.FrescoImageHelper;
import jp.co.bralavel.app.pinnar.common.ClickActionListener;

public final class VideoImageAdapter extends RecyclerView.Adapter {
    public View.OnClickListener itemClickListener;
    public List<Video> items;

    public static final class VideoImageViewHolder extends RecyclerView.ViewHolder {
        public final SimpleDraweeView thumbnail;

        public VideoImageViewHolder(BaseVideoThumbnailBinding baseVideoThumbnailBinding) {
            super(baseVideoThumbnailBinding.getRoot());
            this.thumbnail = baseVideoThumbnailBinding.thumbnailView;
        }
    }

    public VideoImageAdapter(List<Video> list) {
        this.items = list;
    }

    @Override
    public final int getItemCount() {
        List<Video> list = this.items;
        return list != null ? list.size() : 0;
    }

    /**
     * Position serves as both id and view type, so each position gets its own holder type and
     * holders are not shared between positions.
     */
    @Override
    public final long getItemId(int i) {
        return (long) i;
    }

    @Override
    public final int getItemViewType(int i) {
        return i;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        VideoImageViewHolder videoImageViewHolder = (VideoImageViewHolder) holder;
        String str = this.items.get(i).imgUrl;
        // A null imgUrl leaves the thumbnail untouched. An empty one shows a fixed drawable and
        // returns before any URI load.
        if (str != null) {
            if (str.equals("")) {
                videoImageViewHolder.thumbnail.setActualImageResource(2131230914);
                return;
            }
            FrescoImageHelper.setUriImage(videoImageViewHolder.thumbnail, str, null, null);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        BaseVideoThumbnailBinding binding = BaseVideoThumbnailBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        binding.thumbnailLayout.setOnClickListener(new ClickActionListener(this,4));
        return new VideoImageViewHolder(binding);
    }

    /**
     * Adds to the end and refreshes all rows through notifyDataSetChanged, creating the list first
     * if it is null.
     */
    public final void appendItems(List<Video> list) {
        if (this.items == null) {
            this.items = new ArrayList();
        }
        this.items.addAll(list);
        notifyDataSetChanged();
    }
}
