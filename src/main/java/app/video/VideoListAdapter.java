/*
 * Shows a list of Video items as several row kinds: an optional header made of a horizontal genre
 * list and a banner, video rows that play, and thumbnail rows. getItemViewType picks a kind from
 * the position, imageMode and hasHeader, and onCreateViewHolder and onBindViewHolder branch on
 * that kind together with imageMode, so the three methods must stay in agreement. With a header,
 * the first two positions are taken and an item's index is its position minus two. appendItems
 * adds a page of items, removes items whose member is flagged as blocked, and redraws the whole
 * list.
 */
package app.video;

import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import app.api.model.Video;

import app.binding.AbstractBannerBinding;
import app.binding.AbstractGenreListBinding;
import app.binding.BaseVideoPlayerBinding;
import app.binding.BaseVideoThumbnailBinding;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.FrescoImageHelper;
import jp.co.bralavel.app.pinnar.map.MapClickDispatcher;

import app.listeners.LoginClickListener;
import app.listeners.LoginTutorialClickListener;

/**
 * RecyclerView Adapter for paged video list.
 */
public final class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and tested when creating and binding holders.
     */
    private static final int VIEW_TYPE_GENRE = 0;
    private static final int VIEW_TYPE_BANNER = 1;
    private static final int VIEW_TYPE_IMAGE = 2;
    private static final int VIEW_TYPE_MOVIE = 3;

    /**
     * Replaced each time a genre list holder is created, so it holds the most recently created
     * one.
     */
    public GenreListViewHolder genreHolder;

    public View.OnClickListener clickListener;

    public boolean imageMode = false;

    public boolean hasHeader = false;

    public GenreAdapter genreAdapter;

    public List<Video> items;

    /**
     * A null or empty value makes the banner show the default_video drawable.
     */
    public String bannerUrl;

    public VideoListAdapter(List<Video> items, boolean imageMode, GenreAdapter genreAdapter) {
        this.imageMode = imageMode;
        // A header exists only when a genre adapter is supplied.
        this.hasHeader = (genreAdapter != null);
        this.items = items;
        this.genreAdapter = genreAdapter;
    }

    /**
     * Builds an adapter with no header and no genre adapter, with imageMode left false.
     */
    public VideoListAdapter(List<Video> items) {
        this.items = items;
    }

    public void appendItems(final List<Video> items) {
        // A null list is replaced so appending can start from nothing.
        if (this.items == null) {
            this.items = new ArrayList<Video>();
        }

        // The field holds the list passed to the constructor, so that list is changed in place.
        this.items.addAll(items);

        // Drop every item whose flag is set
        Iterator<Video> iterator = this.items.iterator();
        // The filter runs over the whole list, so previously appended items are checked again
        // along with the new page.
        while (iterator.hasNext()) {
            Video video = iterator.next();
            if (video.memberInfo.isBlockNg) {
                iterator.remove();
            }
        }

        // Rebinds every row, including the header rows.
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // With a header, the genre list and the banner take the first two positions
        int size = this.hasHeader ? 2 : 0;

        if (this.items != null) {
            size += this.items.size();
        }

        return size;
    }

    @Override
    public int getItemViewType(final int position) {

        // Without a header, image mode uses the image type for every row.
        if (this.imageMode && !this.hasHeader) {
            return VIEW_TYPE_IMAGE;
        } else if (this.hasHeader) {
            if (position == 0) {
                return VIEW_TYPE_GENRE;
            } else if (position == 1) {
                return VIEW_TYPE_BANNER;
            } else if (position == 3){
                return VIEW_TYPE_MOVIE;
            }
        } else if (position == 1) {
            return VIEW_TYPE_MOVIE;
        }

        return VIEW_TYPE_IMAGE;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The genre row binds only when a genre adapter exists; it just attaches that adapter to
        // the horizontal list.
        if (getItemViewType(position) == VIEW_TYPE_GENRE && this.genreAdapter != null) {
            GenreListViewHolder genreListViewHolder = (GenreListViewHolder) holder;
            genreListViewHolder.genreList.setAdapter(this.genreAdapter);
        } else if (getItemViewType(position) == VIEW_TYPE_BANNER) {
            final BannerViewHolder bannerHolder = (BannerViewHolder) holder;

            if (!TextUtils.isEmpty(this.bannerUrl)) {
                FrescoImageHelper.setUriImage(bannerHolder.bannerImage, this.bannerUrl, null, null);
            } else {
                bannerHolder.bannerImage.setActualImageResource(R.drawable.default_video);
            }
        } else if (getItemViewType(position) == VIEW_TYPE_MOVIE && !this.imageMode) {
            // With a header, position 3 maps to item index 1.
            final Video video = this.items.get(this.hasHeader ? position - 2 : position);
            final VideoViewHolder videoViewHolder = (VideoViewHolder) holder;

            final String videoUrl = video.videoUrl;
            if (videoUrl != null) {
                final Uri uri = Uri.parse(videoUrl);
                final VideoView videoView = videoViewHolder.videoView;
                videoView.setVideoURI(uri);
                // The prepared listener mutes and loops the clip, playback is also started here if
                // the view is not already playing, and the completion listener restarts it when it
                // ends.
                videoView.setOnPreparedListener(new VideoPreparedListener(videoViewHolder));
                if (!videoView.isPlaying())
                    videoView.start();
                videoView.setOnCompletionListener(new VideoCompletionListener(videoViewHolder));

            }
        } else if (this.imageMode) {
            final Video video = this.items.get(this.hasHeader ? position - 2 : position);
            final ImageViewHolder imageViewHolder = (ImageViewHolder) holder;

            final String imgUrl = video.imgUrl;
            if (imgUrl != null) {
                if (imgUrl.equals("")) {
                    imageViewHolder.image.setActualImageResource(R.drawable.default_video);
                } else {
                    FrescoImageHelper.setUriImage(imageViewHolder.image, imgUrl, null, null);
                }
            }
        } else {
            // Reached for IMAGE rows outside image mode, which onCreateViewHolder builds as
            // PlainImageViewHolder.
            final Video video = this.items.get(this.hasHeader ? position - 2 : position);
            final PlainImageViewHolder plainImageViewHolder = (PlainImageViewHolder) holder;

            final String imgUrl = video.imgUrl;
            if (imgUrl != null) {
                if (imgUrl.equals("")) {
                    plainImageViewHolder.image.setActualImageResource(R.drawable.default_video);
                } else {
                    FrescoImageHelper.setUriImage(plainImageViewHolder.image, imgUrl, null, null);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final RecyclerView.ViewHolder holder;

        // Each row kind gets a different click handler class, each built with this adapter and its
        // own integer argument.
        if (viewType == VIEW_TYPE_GENRE) {
            final AbstractGenreListBinding binding = AbstractGenreListBinding.inflate(inflater, parent, false);
            parent.getContext();
            holder = new GenreListViewHolder(binding);
            // Kept so the genre list holder can be reached outside binding.
            this.genreHolder = (GenreListViewHolder) holder;
        } else if (viewType == VIEW_TYPE_BANNER) {
            holder = new BannerViewHolder(AbstractBannerBinding.inflate(inflater, parent, false));
        } else if (viewType == VIEW_TYPE_MOVIE && !this.imageMode) {
            final BaseVideoPlayerBinding binding = BaseVideoPlayerBinding.inflate(inflater, parent, false);

            binding.videoLayout.setOnClickListener(new LoginClickListener(this, 6));

            holder = new VideoViewHolder(binding);
        } else if (this.imageMode) {
            final BaseVideoThumbnailBinding binding = BaseVideoThumbnailBinding.inflate(inflater, parent, false);

            binding.thumbnailLayout.setOnClickListener(new LoginTutorialClickListener(this, 4));

            holder = new ImageViewHolder(binding);
        } else {
            final BaseVideoThumbnailBinding binding = BaseVideoThumbnailBinding.inflate(inflater, parent, false);

            binding.thumbnailLayout.setOnClickListener(new MapClickDispatcher(this, 7));

            holder = new PlainImageViewHolder(binding);
        }

        return holder;
    }

    public static final class PlainImageViewHolder extends RecyclerView.ViewHolder {

        public final SimpleDraweeView image;

        public PlainImageViewHolder(final BaseVideoThumbnailBinding binding) {
            super(binding.getRoot());

            final View view = binding.getRoot();
            // Fills the grid cell in both directions, with no margins.
            final ViewGroup.LayoutParams layoutParams = new GridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            );
            view.setLayoutParams(layoutParams);
            this.image = binding.thumbnailView;
        }
    }

    public static final class ImageViewHolder extends RecyclerView.ViewHolder {

        public final SimpleDraweeView image;

        public ImageViewHolder(final BaseVideoThumbnailBinding binding) {
            super(binding.getRoot());
            this.image = binding.thumbnailView;
        }
    }

    public static final class VideoViewHolder extends RecyclerView.ViewHolder {

        public final VideoView videoView;

        public VideoViewHolder(final BaseVideoPlayerBinding binding) {
            super(binding.getRoot());

            final View view = binding.getRoot();
            final ViewGroup.LayoutParams layoutParams = new GridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            );
            final int spacing = 1;
            final float logicalDensity = Resources.getSystem().getDisplayMetrics().densityDpi;
            // Converts 1 dp to whole pixels from the system density; at 480 dpi that is 480 / 160
            // = 3 px, while at 240 dpi the 1.5 is truncated to 1.
            int spacingPxF = (int) ((float) spacing * (logicalDensity / (float) DisplayMetrics.DENSITY_DEFAULT));
            ((GridLayoutManager.LayoutParams) layoutParams).setMargins(spacingPxF, spacingPxF, spacingPxF, spacingPxF);
            view.setLayoutParams(layoutParams);
            this.videoView = binding.videoView;
        }
    }

    public static final class BannerViewHolder extends RecyclerView.ViewHolder {

        public final SimpleDraweeView bannerImage;

        public BannerViewHolder(final AbstractBannerBinding binding) {
            super(binding.getRoot());

            final View view = binding.getRoot();
            final ViewGroup.LayoutParams layoutParams = new GridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            );
            final int spacing = 1;
            final float logicalDensity = Resources.getSystem().getDisplayMetrics().densityDpi;
            // Same 1 dp margin conversion as in the video holder, so banner and video rows get
            // equal spacing.
            int spacingPxF = (int) ((float) spacing * (logicalDensity / (float) DisplayMetrics.DENSITY_DEFAULT));
            ((GridLayoutManager.LayoutParams) layoutParams).setMargins(spacingPxF, spacingPxF, spacingPxF, spacingPxF);
            view.setLayoutParams(layoutParams);
            this.bannerImage = binding.bannerImage;
        }
    }

    public static final class GenreListViewHolder extends RecyclerView.ViewHolder {

        public final RecyclerView genreList;

        public GenreListViewHolder(final AbstractGenreListBinding binding) {
            super(binding.getRoot());
            this.genreList = binding.genreRecyclerView;

            // Lays out the genre rows side by side, in normal (not reversed) order.
            this.genreList.setLayoutManager(new LinearLayoutManager(binding.getRoot().getContext(), LinearLayoutManager.HORIZONTAL, false));
        }
    }
}
