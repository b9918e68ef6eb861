/*
 * Empty view listener that only carries the owning GenreAdapter, letting the genre view reach the
 * bottom sheet layout through owner.layout.
 */
package jp.co.bralavel.app.pinnar.map.view;

public final class IndoorSpotGenreListenerAdapter implements IndoorSpotGenreView.Listener {
    public final IndoorSpotGenreBottomSheetLayout.GenreAdapter owner;

    public IndoorSpotGenreListenerAdapter(IndoorSpotGenreBottomSheetLayout.GenreAdapter genreAdapter) {
        this.owner = genreAdapter;
    }
}
