package jp.co.bralavel.app.pinnar.map.view.header;

import app.api.model.Genre2;

// Relays a genre selection from the header view to the registered item
// listener; a missing listener makes this a no-op.
public final class GenreSelectRelay implements MapHeaderGenreView.OnGenreSelectedListener {
    public final IndoorNormalHeaderView owner;

    public GenreSelectRelay(IndoorNormalHeaderView owner) {
        this.owner = owner;
    }

    @Override
    public final void onSelected(Genre2 genre2) {
        IndoorNormalHeaderView.Listener listener = owner.listener;
        if (listener != null) {
            IndoorHeaderView.Listener itemListener = ((SearchListenerAdapter2) listener).owner.listener;
            if (itemListener != null) {
                itemListener.onItemSelected(genre2);
            }
        }
    }
}
