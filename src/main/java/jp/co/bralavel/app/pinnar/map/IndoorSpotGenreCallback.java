/*
 * Handles the reply to a sub-genre request for the indoor spot genre sheet. On success it hides
 * loading. If the sheet's page stack is empty, it shows the genre as the first page. Otherwise it
 * pushes the genre with its sub-genres as a new pager page and scrolls to it. On error it shows
 * the message.
 */
package jp.co.bralavel.app.pinnar.map;

import android.util.Pair;

import java.util.ArrayList;

import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;
import jp.co.bralavel.app.pinnar.map.view.IndoorSpotGenreBottomSheetLayout;
import app.api.model.BaseResponse;
import app.api.model.Genre2;
import app.api.model.GenreList;

public final class IndoorSpotGenreCallback implements PinnarApiHelper.ApiCallback {

    public final AbstractMapActivity activity;
    public final Genre2 genre;
    /**
     * Always true for this callback; passed to showGenre only when the first page is created.
     */
    public final boolean addToTop;

    public IndoorSpotGenreCallback(AbstractMapActivity activity, Genre2 genre) {
        this.activity = activity;
        this.genre = genre;
        this.addToTop = true;
    }

    @Override
    public final void onSuccess(Object result) {
        GenreList genreList = (GenreList) result;
        activity.hideLoading();
        if (activity.indoorSpotGenreSheet.genreStack.isEmpty()) {
            activity.showGenre(genre, genreList.genres, addToTop);
        } else {
            // Push the sub-genres as a new page and move to it
            IndoorSpotGenreBottomSheetLayout layout = activity.indoorSpotGenreSheet;
            ArrayList genres = genreList.genres;
            layout.genreStack.add(Pair.create(genre, genres));
            // The new page is the last stack entry. For example, with two pages already stacked,
            // the new one sits at index 2, which is both the adapter insert position and the
            // pager's new current item.
            int position = layout.genreStack.size() - 1;
            layout.adapter.notifyItemInserted(position);
            layout.pager.setCurrentItem(position);
        }
    }

    @Override
    public final void onError(BaseResponse error) {
        activity.hideLoading();
        activity.showMessage(error.getErrorMessage(activity));
    }
}
