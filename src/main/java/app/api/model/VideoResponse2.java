/*
 * Parses the "videoList" array of a response into Video objects. copy clones each video into a new
 * list.
 */
package app.api.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class VideoResponse2 extends BaseResponse {

    public ArrayList<Video> videos = new ArrayList<>();

    public VideoResponse2(JSONObject jsonObj) {
        super(jsonObj);

        JSONArray videoItems = jsonObj.optJSONArray("videoList");
        // A missing array leaves the list empty, and non-object entries are skipped.
        if (videoItems != null) {
            for (int i = 0; i < videoItems.length(); i++) {
                JSONObject videoItem = videoItems.optJSONObject(i);
                if (videoItem != null) {
                    Video video = new Video(videoItem);
                    videos.add(video);
                }
            }
        }
    }

    /**
     * Cloneable
     */
    @Override
    public final VideoResponse2 copy() {
        VideoResponse2 instance = (VideoResponse2) super.copy();

        // The copy gets its own list, so the two never share Video objects. Null entries stay
        // null.
        instance.videos = new ArrayList<>();
        for (Video video : videos) {
            instance.videos.add(video != null ? video.clone() : null);
        }

        return instance;
    }

    @Override
    public final Object clone() {
        return copy();
    }

}
