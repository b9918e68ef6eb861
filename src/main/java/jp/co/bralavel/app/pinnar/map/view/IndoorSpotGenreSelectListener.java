/*
 * Handles a tap on a cell of the genre grid by calling gotoGenre, with true, on the map activity's
 * genre listener, which is read from the adapter's layout at tap time.
 */
package jp.co.bralavel.app.pinnar.map.view;

import jp.co.bralavel.app.pinnar.common.view.BottomSheetGridView;
import jp.co.bralavel.app.pinnar.map.AbstractMapActivity;
import app.api.model.Genre2;

public final class IndoorSpotGenreSelectListener implements BottomSheetGridView.ItemCallback {
    public final IndoorSpotGenreBottomSheetLayout.GenreAdapter genreListener;

    public IndoorSpotGenreSelectListener(IndoorSpotGenreBottomSheetLayout.GenreAdapter genreAdapter) {
        this.genreListener = genreAdapter;
    }

    @Override // jp.co.bralavel.app.pinnar.common.view.BottomSheetGridView.ItemCallback
    public final void onSelected(Object item) {
        Genre2 genre2 = (Genre2) item;
        IndoorSpotGenreBottomSheetLayout.GenreSelectListener genreSelectListener = this.genreListener.layout.listener;
        // Nothing happens when the layout has no listener; a listener of any class other than
        // AbstractMapActivity.IndoorGenreListener would fail the cast.
        if (genreSelectListener != null) {
            ((AbstractMapActivity.IndoorGenreListener) genreSelectListener).gotoGenre(genre2, true);
        }
    }
}
