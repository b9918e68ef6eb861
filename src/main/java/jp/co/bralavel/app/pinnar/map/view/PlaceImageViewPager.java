/*
 * Turns a Shop, a CouponDetail spot or a Google place into a list of PhotoItem pages shown in a
 * ViewPager2. Every setData builds a fresh list and hands it to setItems, which replaces items,
 * sets the adapter again and hides the whole view when there is nothing to show. The adapter reads
 * items directly, so items must change only through setItems. On bind each page loads its image
 * with FrescoImageHelper, reports the URL to listener and, only for a video page, gets an
 * ActionClickListener.
 */
package jp.co.bralavel.app.pinnar.map.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import app.api.model.CouponDetail;
import app.api.model.Shop;
import app.util.AppUtils;
import jp.co.bralavel.app.pinnar.common.FrescoImageHelper;
import jp.co.bralavel.app.pinnar.common.googleapi.model.PlaceDetails;

/**
 * The swipeable images at the top of a detail screen: a shop's or spot's video (its thumbnail,
 * which plays the video when tapped) followed by its photos, or a Google place's photos. Each
 * image bound to a page is reported to the listener, and so is a tap on the video.
 */
public class PlaceImageViewPager extends FrameLayout {

    public interface Listener {
        /** An image was put on a page. */
        void onImageBound(String imageUrl);

        /** The video's page was tapped: videoId is the video to play. */
        void onImageTapped(String videoId);
    }

    /**
     * Adds nothing to Listener.
     */
    public interface ImageListener extends Listener {
    }

    /** One page: the image shown, and the video it stands for (null for a plain photo). */
    public static final class PhotoItem {
        public final String imageUrl;
        /**
         * Holds the video id when set; onBindViewHolder makes a page clickable only when it is
         * non-null.
         */
        public final String title;

        public PhotoItem(String imageUrl, String title) {
            this.imageUrl = imageUrl;
            this.title = title;
        }
    }

    private static final String PHOTO_URL = "https://maps.googleapis.com/maps/api/place/photo";
    private static final String API_KEY = "YOUR_API_KEY";
    /** Widest photo asked of the Places photo service. */
    public static final int MAX_PHOTO_WIDTH = 1600;

    public final ViewPager2 pager;
    public final ImageAdapter adapter;
    public final ArrayList<PhotoItem> items = new ArrayList<>();
    /**
     * Null until setListener is called; binding skips reporting while it is unset.
     */
    public Listener listener;
    /** True while a page shows an ad; this pager shows none, so it stays false. */
    public boolean isShowingAd;

    public PlaceImageViewPager(Context context) {
        this(context, null);
    }

    public PlaceImageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager2(context);
        addView(pager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        adapter = new ImageAdapter();
        // The adapter is set here so the pager works before any data arrives; setItems sets it
        // again after each change.
        pager.setAdapter(adapter);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setData(Shop shop) {
        setItems(shop.shopMovie, shop.shopMovieThumbnail, shop.shopImgList);
    }

    public void setData(CouponDetail spot) {
        setItems(spot.movie, spot.movieThumbnail, spot.imgList);
    }

    public void setData(PlaceDetails place) {
        ArrayList<PhotoItem> photos = new ArrayList<>();
        for (PlaceDetails.PlacePhoto photo : place.photos) {
            // Each photo gets its own request URL with its photo reference and the key. maxwidth
            // is the photo's width capped at 1600, so a 4032px-wide photo asks for 1600 and an
            // 800px one for 800.
            String url = Uri.parse(PHOTO_URL).buildUpon()
                    .appendQueryParameter("maxwidth", String.valueOf(Math.min(photo.width, MAX_PHOTO_WIDTH)))
                    .appendQueryParameter("photo_reference", photo.photoReference)
                    .appendQueryParameter("key", API_KEY)
                    .build().toString();
            photos.add(new PhotoItem(url, null));
        }
        setItems(photos);
    }

    private void setItems(String movie, String movieThumbnail, List<?> images) {
        ArrayList<PhotoItem> photos = new ArrayList<>();
        if (!TextUtils.isEmpty(movie)) {
            // The video comes first, shown by its thumbnail, with the video id kept as title so
            // that only this page reacts to taps.
            photos.add(new PhotoItem(movieThumbnail, movie));
        }
        for (Object image : images) {
            // Entries are read through toString(), so any object type works. Null and empty
            // entries are skipped, so a list of blanks with no video hides the pager.
            if (image != null && !TextUtils.isEmpty(image.toString())) {
                photos.add(new PhotoItem(image.toString(), null));
            }
        }
        setItems(photos);
    }

    private void setItems(ArrayList<PhotoItem> photos) {
        items.clear();
        items.addAll(photos);
        // Setting the adapter again rebinds every page and goes back to the first one.
        pager.setAdapter(adapter);
        // Example: a shop with no video and no images gives an empty list, and the whole view is
        // GONE.
        setVisibility(items.isEmpty() ? GONE : VISIBLE);
    }

    public final class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageHolder> {

        /** The pager this adapter fills, for the listeners of its pages. */
        public final PlaceImageViewPager outer = PlaceImageViewPager.this;

        @Override
        public int getItemCount() {
            return items.size();
        }

        @NonNull
        @Override
        public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            SimpleDraweeView image = new SimpleDraweeView(parent.getContext());
            image.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return new ImageHolder(image);
        }

        @Override
        public void onBindViewHolder(@NonNull ImageHolder holder, int position) {
            PhotoItem item = items.get(position);
            SimpleDraweeView image = (SimpleDraweeView) holder.itemView;
            FrescoImageHelper.setUriImage(image, item.imageUrl, ScalingUtils.ScaleType.CENTER_CROP, null);
            // Called each time a page is bound, so a page rebound after scrolling reports the same
            // URL again.
            if (listener != null) {
                listener.onImageBound(item.imageUrl);
            }
            if (item.title != null) {
                // ActionClickListener gets kind 0, this adapter and the page's item.
                AppUtils.setSafeClickListener(image, new ActionClickListener(0, this, item));
            } else {
                // Holders are reused between pages, so a photo page clears any click listener a
                // former video page left on the same view.
                image.setOnClickListener(null);
                image.setClickable(false);
            }
        }

        public final class ImageHolder extends RecyclerView.ViewHolder {
            public ImageHolder(@NonNull SimpleDraweeView itemView) {
                super(itemView);
            }
        }
    }
}
