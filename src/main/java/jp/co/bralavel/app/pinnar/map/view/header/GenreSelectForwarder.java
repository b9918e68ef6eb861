package jp.co.bralavel.app.pinnar.map.view.header;

import app.api.model.Genre2;

// Forwards a genre selection to the header view's item listener; a missing
// listener makes this a no-op.
public final class GenreSelectForwarder implements MapHeaderGenreView.OnGenreSelectedListener {
    public final IndoorNormalHeaderView owner;

    public GenreSelectForwarder(IndoorNormalHeaderView owner) {
        this.owner = owner;
    }

    @Override
    public final void onSelected(Genre2 genre) {
        IndoorNormalHeaderView.Listener listener = owner.listener;
        if (listener != null) {
            IndoorHeaderView.Listener itemListener = ((SearchListenerAdapter2) listener).owner.listener;
            if (itemListener != null) {
                itemListener.onItemSelected(genre);
            }
        }
    }
}
