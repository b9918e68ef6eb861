/*
 * Parses the "videoList" array into Video objects, the same way VideoResponse2 does. copy clones
 * each video into a fresh list.
 */
package app.api.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class VideoSet extends BaseResponse {

    public ArrayList<Video> videos = new ArrayList<>();

    public VideoSet(JSONObject jsonObj) {
        super(jsonObj);

        JSONArray videoItems = jsonObj.optJSONArray("videoList");
        // A missing array gives an empty list, and entries that are not objects are dropped.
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
    public final VideoSet copy() {
        VideoSet instance = (VideoSet) super.copy();

        // Replacing the list keeps the copy's videos independent of this set's. Null entries are
        // kept.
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
