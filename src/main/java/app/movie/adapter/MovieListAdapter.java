/*
 * Serializable holder of a video list, so the list can go into a Bundle as one value. Its only
 * state is its own copy of the list, made in the constructor; the final field fixes the list
 * object, though the list's contents can still change.
 */
package app.movie.adapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.api.model.Video;

/**
 * The videos of one movie list, handed between screens in a Bundle so the detail screen can page
 * through them and append the next page.
 */
public class MovieListAdapter implements Serializable {
    public final ArrayList<Video> items;

    /** The list is copied, so later changes to the caller's list are not seen. */
    public MovieListAdapter(List<Video> items) {
        this.items = new ArrayList<>(items);
    }
}
