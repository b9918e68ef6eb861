/*
 * Forwards a genre picked from the list in the genre view up to the map activity's genre listener.
 * It passes false as the second argument of gotoGenre, whereas the grid selection listener passes
 * true.
 */
package jp.co.bralavel.app.pinnar.map.view;

import jp.co.bralavel.app.pinnar.common.view.BottomSheetListView;
import jp.co.bralavel.app.pinnar.map.AbstractMapActivity;
import app.api.model.Genre2;

public final class IndoorSpotGenreListViewListener implements BottomSheetListView.ItemCallback {
    public final IndoorSpotGenreView view;

    public IndoorSpotGenreListViewListener(IndoorSpotGenreView indoorSpotGenreView) {
        this.view = indoorSpotGenreView;
    }

    @Override // jp.co.bralavel.app.pinnar.common.view.BottomSheetListView.ItemCallback
    public final void onSelected(Object item) {
        // Items of this list are Genre2 objects; any other type fails the cast.
        Genre2 genre2 = (Genre2) item;
        IndoorSpotGenreView.Listener listener = this.view.listener;
        if (listener != null) {
            // The genre listener is reached through the view's listener adapter and then its
            // owning adapter's layout; a null listener at either step drops the selection.
            IndoorSpotGenreBottomSheetLayout.GenreSelectListener genreSelectListener = ((IndoorSpotGenreListenerAdapter) listener).owner.layout.listener;
            if (genreSelectListener != null) {
                ((AbstractMapActivity.IndoorGenreListener) genreSelectListener).gotoGenre(genre2, false);
            }
        }
    }
}
