package jp.co.bralavel.app.pinnar.map.view.header;

import app.api.model.Genre2;

// Bridges a genre-select event from the nested view's GenreListener into the
// indoor header's listener, doing nothing when either listener is unset.
public final class GenreSelectBridge implements MapHeaderGenreView.OnGenreSelectedListener {
    public final IndoorNormalHeaderView owner;

    public GenreSelectBridge(IndoorNormalHeaderView owner) {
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
