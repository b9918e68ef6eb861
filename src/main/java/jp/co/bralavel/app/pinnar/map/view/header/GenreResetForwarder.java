package jp.co.bralavel.app.pinnar.map.view.header;

import app.api.model.Genre2;

// Forwards the genre view's callback to the item listener's onMapClicked; a
// missing listener makes this a no-op.
public final class GenreResetForwarder implements MapHeaderGenreView.OnGenreSelectedListener {
    public final IndoorNormalHeaderView owner;

    public GenreResetForwarder(IndoorNormalHeaderView owner) {
        this.owner = owner;
    }

    @Override
    public final void onSelected(Genre2 genre) {
        IndoorNormalHeaderView.Listener listener = owner.listener;
        if (listener != null) {
            IndoorHeaderView.Listener itemListener = ((SearchListenerAdapter2) listener).owner.listener;
            if (itemListener != null) {
                itemListener.onMapClicked();
            }
        }
    }
}
