/*
 * Holds one posted video parsed from JSON: media URLs, like count, location and spot, hashtags and
 * the poster's profile. The JSON constructor starts from the empty defaults of the no-argument
 * constructor, adjusts the video URL to the running Android version, collects hashtags and builds
 * a MemberProfile from both the top-level object and its memberInfo child.
 */
package app.api.model;

import static app.util2.JsonUtils.getArrayString;
import static app.util2.JsonUtils.getBoolean;
import static app.util2.JsonUtils.getDouble;
import static app.util2.JsonUtils.getInt;
import static app.util2.JsonUtils.getString;

import android.os.Build;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Video implements Cloneable, Serializable {
    public String videoId;
    public String caption;
    public String imgUrl;
    public String videoUrl;
    public int likeCount;
    public double latitude;
    public double longitude;
    public String spotName;
    public String address;
    public String placeId;
    public int adId;
    public boolean isLike;
    public String createdAt;
    public String spotId;
    public int facilityFloorLevel;

    public final ArrayList<String> hashtags;
    public MemberProfile memberInfo;

    public Video() {
        videoId = "";
        caption = "";
        imgUrl = "";
        videoUrl = "";
        likeCount = 0;
        latitude = 0;
        longitude = 0;
        spotName = "";
        address = "";
        placeId = "";
        adId = 0;
        isLike = false;
        createdAt = "";
        spotId = "";
        facilityFloorLevel = 0;

        hashtags = new ArrayList<String>();
    }

    @SuppressWarnings({"CloneDoesntCallSuperClone", "CloneDoesntDeclareCloneNotSupportedException"})
    @Override
    public Video clone() {
        try {
            // Shallow clone: the final hashtags list and the memberInfo object are shared with the
            // original, so changes to either show in both.
            return (Video) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError();
        }
    }

    public Video(JSONObject jo) {
        this();

        videoId = getString("videoId", jo);
        caption = getString("caption", jo);
        imgUrl = getString("imgUrl", jo);
        String rawVideoUrl = getString("videoUrl", jo);
        // replace swaps every occurrence, so "v/index.m3u8" becomes "v/index.mp4", and an m3u8
        // inside a folder name changes as well.
        if (Build.VERSION.SDK_INT <= 23) {
            // API 23以下ではm3u8の代わりにmp4を再生する
            videoUrl = rawVideoUrl.replace("m3u8", "mp4");
        } else {
            videoUrl = rawVideoUrl;
        }

        likeCount = getInt("likeCount", jo);
        latitude = getDouble("latitude", jo);
        longitude = getDouble("longitude", jo);
        spotName = getString("spotName", jo);
        address = getString("address", jo);
        placeId = getString("placeId", jo);
        adId = getInt("adId", jo);
        isLike = getBoolean("isLike", jo);
        createdAt = getString("createdAt", jo);
        spotId = getString("spotId", jo);
        getString("facilityId", jo);
        facilityFloorLevel = getInt("facilityFloorLevel", jo);

        JSONArray array = jo.optJSONArray("hashtag");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // Tags are appended in array order from the hashtag key; a missing array leaves
                // the list empty.
                this.hashtags.add(getArrayString(array, i));
            }
        }

        memberInfo = new MemberProfile(jo);
        // optJSONObject yields null when memberInfo is absent or not an object, and that null is
        // passed to updateFromJson as-is.
        memberInfo.updateFromJson(jo.optJSONObject("memberInfo"));
    }
}
