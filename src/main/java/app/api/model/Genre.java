/*
 * Holds a genre's id, name and image URL, read from JSON or left empty by the default constructor.
 */
package app.api.model;

import static app.util2.JsonUtils.getString;

import java.io.Serializable;

import org.json.JSONObject;

public final class Genre implements Cloneable, Serializable {
    public String genreId;
    public String genreName;
    public String imgUrl;

    public Genre() {
        genreId = "";
        genreName = "";
        imgUrl = "";
    }

    @SuppressWarnings({"CloneDoesntCallSuperClone", "CloneDoesntDeclareCloneNotSupportedException"})
    @Override
    public Genre clone() {
        try {
            // A shallow clone is enough because every field is a String.
            return (Genre) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError();
        }
    }

    public Genre(JSONObject jo) {
        // Runs the default constructor first so the fields start empty before the JSON reads.
        this();

        genreId = getString("genreId", jo);
        genreName = getString("genreName", jo);
        imgUrl = getString("imgUrl", jo);
    }
}
