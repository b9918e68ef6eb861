/*
 * Parses the "genres" array of a response into Genre2 objects, skipping entries that are not
 * objects. copy rebuilds the list with a clone of each genre, so the copy shares no Genre2 with
 * this list.
 */
package app.api.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class GenreList extends BaseResponse {

    public ArrayList<Genre2> genres = new ArrayList<>();

    public GenreList(JSONObject jsonObj) {
        super(jsonObj);

        JSONArray genreItems = jsonObj.optJSONArray("genres");
        if (genreItems != null) {
            for (int i = 0; i < genreItems.length(); i++) {
                JSONObject genreItem = genreItems.optJSONObject(i);
                if (genreItem != null) {
                    genres.add(new Genre2(genreItem));
                }
            }
        }
    }

    /**
     * Cloneable
     */
    @Override
    public final GenreList copy() {
        GenreList instance = (GenreList) super.copy();

        // Null entries are kept as null, so the copy has the same size and order.
        instance.genres = new ArrayList<>();
        for (Genre2 genre : genres) {
            instance.genres.add(genre != null ? genre.clone() : null);
        }

        return instance;
    }

    @Override
    public final Object clone() {
        return copy();
    }

}
