/*
 * Wraps a reply's videoInfo object as a Video, which stays null when the key is missing or not an
 * object.
 */
package app.api.model;

import org.json.JSONObject;

public final class VideoResponse extends BaseResponse {
    public Video video;

    public VideoResponse(JSONObject jo) {
        super(jo);

        final JSONObject videoJson = jo.optJSONObject("videoInfo");
        if (videoJson != null) {
            this.video = new Video(videoJson);
        }
    }

    @Override
    public final BaseResponse copy() {
        final VideoResponse copied = (VideoResponse) super.copy();
        // Both copy and clone give the copy its own Video through Video.clone, so reassigning
        // fields on one video does not reach the other.
        copied.video = video != null ? video.clone() : null;
        return copied;
    }

    @Override
    public final Object clone() {
        final VideoResponse copied = (VideoResponse) super.copy();
        copied.video = video != null ? video.clone() : null;
        return copied;
    }
}
