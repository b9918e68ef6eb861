/*
 * Handles a tap on a genre row by setting a background resource on that row's thumbnail and then
 * passing the view to the adapter's clickListener when one is set.
 */
package app.video;

import android.view.View;

import app.binding.AbstractGenreBinding;

public final class GenreClickListener implements View.OnClickListener {

    public final GenreAdapter adapter;

    public final AbstractGenreBinding binding;

    public GenreClickListener(final GenreAdapter adapter, final AbstractGenreBinding binding) {
        this.adapter = adapter;
        this.binding = binding;
    }

    @Override
    public void onClick(View view) {
        this.binding.thumbnailImage.setBackgroundResource(2131230950);

        // The listener is read at tap time, so a null value means only the background changes.
        if (this.adapter.clickListener != null) {
            this.adapter.clickListener.onClick(view);
        }
    }
}
