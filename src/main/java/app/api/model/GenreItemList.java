/*
 * Parses the "genres" array of a response into Genre objects, unlike GenreList, which builds
 * Genre2. copy clones each genre into a new list.
 */
package app.api.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class GenreItemList extends BaseResponse {

    public ArrayList<Genre> genres = new ArrayList<>();

    public GenreItemList(JSONObject jsonObj) {
        super(jsonObj);
        // genres
        JSONArray genreItems = jsonObj.optJSONArray("genres");
        // A missing array leaves the list empty, and entries that are not objects are skipped.
        if (genreItems != null) {
            for (int i = 0; i < genreItems.length(); i++) {
                JSONObject genreItem = genreItems.optJSONObject(i);
                if (genreItem != null) {
                    Genre genre = new Genre(genreItem);
                    genres.add(genre);
                }
            }
        }
    }

    /**
     * Cloneable
     */
    @Override
    public final GenreItemList copy() {
        GenreItemList instance = (GenreItemList) super.copy();

        // The copy gets its own list of cloned genres, with null entries kept as null.
        instance.genres = new ArrayList<>();
        for (Genre genre : genres) {
            instance.genres.add(genre != null ? genre.clone() : null);
        }

        return instance;
    }

    @Override
    public final Object clone() {
        return copy();
    }

}
