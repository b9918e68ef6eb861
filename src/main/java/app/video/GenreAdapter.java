/*
 * Shows a list of Genre items, each row a thumbnail and a name inflated from an
 * AbstractGenreBinding. Every holder's row gets its own GenreClickListener, which reads this
 * adapter's clickListener at tap time, so that listener can be assigned or replaced after the
 * adapter is built.
 */
package app.video;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import app.api.model.Genre;

import app.binding.AbstractGenreBinding;

import java.util.List;

import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.FrescoImageHelper;

/**
 * RecyclerView Adapter for the genre list.
 */
public final class GenreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public View.OnClickListener clickListener;

    public List<Genre> genres;

    public GenreAdapter(final List<Genre> items) {
        this.genres = items;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, giving zero rows.
        int size = 0;

        if (this.genres != null) {
            size += this.genres.size();
        }

        return size;
    }

    @Override
    public long getItemId(int position) {
        // The position itself is the id, so an item's id changes if it moves in the list.
        return position;
    }

    @Override
    public int getItemViewType(final int position) {

        // Each position gets its own view type, so a holder is only reused for the same position;
        // onCreateViewHolder ignores the value.
        return position;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final Genre genre = this.genres.get(position);
        final GenreAdapter.GenreItemViewHolder genreItemViewHolder = (GenreAdapter.GenreItemViewHolder) holder;

        final String imgUrl = genre.imgUrl;
        // A null URL leaves the image as it was, while an empty string shows the default_video
        // drawable.
        if (imgUrl != null) {
            if (imgUrl.equals("")) {
                genreItemViewHolder.image.setActualImageResource(R.drawable.default_video);
            } else {
                FrescoImageHelper.setUriImage(genreItemViewHolder.image, imgUrl, null, null);
            }
        }

        genreItemViewHolder.title.setText(genre.genreName);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final RecyclerView.ViewHolder holder;
        final AbstractGenreBinding binding = AbstractGenreBinding.inflate(inflater, parent, false);

        // The listener keeps this adapter and the row's binding so a tap can restyle that row's
        // thumbnail.
        binding.genreLayout.setOnClickListener(new GenreClickListener(this, binding));

        holder = new GenreAdapter.GenreItemViewHolder(binding);

        return holder;
    }


    public static final class GenreItemViewHolder extends RecyclerView.ViewHolder {

        public final SimpleDraweeView image;

        public final TextView title;

        public GenreItemViewHolder(final AbstractGenreBinding binding) {
            super(binding.getRoot());
            this.image = binding.thumbnailImage;
            this.title = binding.genreTitle;
        }
    }
}
