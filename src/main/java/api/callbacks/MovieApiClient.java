package api.callbacks;

import android.text.TextUtils;

import app.api.model.BaseResponse;
import app.api.model.MemberProfile;


import com.android.volley.Request;

import java.util.ArrayList;
import java.util.HashMap;

import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.common.AppPreferences;
import jp.co.bralavel.app.pinnar.common.VolleyRequests;


import app.util2.JsonUtils;

/**
 * Static-only entry points for the video endpoints. Each call builds its headers and body, then
 * queues the request with VolleyRequests; results arrive asynchronously through the listener pair
 * handed to the request.
 */
public final class MovieApiClient {

    // -------------------------------------------------------------------------
    // VideoCallback
    // -------------------------------------------------------------------------

    /**
     * Generic movie/video API callback.
     */
    public interface VideoCallback<T> {
        /**
         * Called with the parsed response when the server reports success.
         */
        void onSuccess(BaseResponse response);

        /**
         * Called when the server reports a non-success status, or with the error body of a failed
         * request.
         */
        void onError(BaseResponse response);

        void onStatusCode(int statusCode);
    }

    /**
     * Callback of the video upload and edit calls: the parsed reply on success, the error reply
     * otherwise, and the upload progress in percent as a status code.
     */
    public interface ApiCallback<T> {
        void onSuccess(T response);

        void onError(BaseResponse response);

        void onStatusCode(int statusCode);
    }

    // =========================================================================
    // Movie endpoints
    // =========================================================================

    /**
     * Fetches a page of the video list filtered by genre.
     *
     * Body params: {@code lang}, {@code start}, {@code size}, {@code genreId}
     *
     * @param start     page start index
     * @param size      maximum number of items to return
     * @param requestId request tag forwarded to the HTTP layer
     * @param genreId   genre filter
     * @param callback  result callback
     */
    public static void fetchVideoList(int start, int size, String requestId, String genreId,
                                      VideoCallback callback) {
        // Headers are filled before and after the request is built, but they are only attached to
        // the request at the end, so both entries are sent.
        HashMap headers = new HashMap<>();
        headers.put("Authorization", AppPreferences.getApiAuthorization());

        String body = JsonUtils.buildQuery(
                "lang", App.language,
                "start", start,
                "size", size,
                "genreId", genreId);

        // The method falls back to GET only when buildQuery returns an empty body. With "lang",
        // "start" and "size" always present, this call normally goes out as POST.
        VolleyRequests.PostRequest request = new VolleyRequests.PostRequest(
                TextUtils.isEmpty(body) ? Request.Method.GET : Request.Method.POST,
                "https://api.videoapp.example/api/video_list",
                body,
                new JsonResultRouterI(callback, 0),
                new ErrorRouterJ(callback, 0));

        // Added after the request is constructed. This works because the map is only assigned to
        // request.headers below, so any header put into the map before that assignment is
        // included.
        headers.put("X-Api-Key", "YOUR_API_KEY");
        // The tag lets callers cancel or group requests by requestId through the Volley queue.
        request.tag = requestId;
        request.headers = headers;
        // Left null, so the content type comes from PostRequest's own handling.
        request.contentType = null;
        VolleyRequests.add(request);
    }

    // =========================================================================
    // Helpers
    // =========================================================================

    /**
     * Converts a hashtag list to a HashMap using the indexed keys
     * {@code hashtag[0]}, {@code hashtag[1]}, …
     */
    public static HashMap<String, String> toHashtagMap(ArrayList list) {
        // Keys are indexed as hashtag[0], hashtag[1] and so on in list order. Every element must
        // be a String or the cast throws ClassCastException. An empty list gives an empty map.
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < list.size(); i++) {
            map.put("hashtag[" + i + "]", (String) list.get(i));
        }
        return map;
    }

    /** Same as toHashtagMap. */
    public static HashMap<String, String> toHashTagParams(ArrayList list) {
        return toHashtagMap(list);
    }

    /**
     * Fetches the list of videos uploaded by a specific member.
     *
     * @param requestId request tag
     * @param member    the member whose videos to fetch
     * @param start     page start index
     * @param size      maximum number of items to return
     */
    public static void fetchMemberVideos(String requestId, MemberProfile member,
                                         int start, int size, VideoCallback callback) {
        HashMap headers = new HashMap<>();
        // memberId is appended to the URL as given, without encoding. A null member throws
        // NullPointerException here, before any request is queued.
        String url = "https://api.videoapp.example/api/video_list?memberId=" + member.memberId;
        headers.put("Authorization", AppPreferences.getApiAuthorization());
        String body = JsonUtils.buildQuery("lang", App.language, "start", start, "size", size);
        // Type 1 selects the listener's branch for this endpoint. It must stay paired with the
        // error listener of the same type.
        JsonResultForwarderB responseListener = new JsonResultForwarderB(callback, 1);
        ErrorForwarderB errorListener = new ErrorForwarderB(callback, 1);
        VolleyRequests.PostRequest request = new VolleyRequests.PostRequest(
                TextUtils.isEmpty(body) ? Request.Method.GET : Request.Method.POST,
                url,
                body,
                responseListener,
                errorListener);
        headers.put("X-Api-Key", "YOUR_API_KEY");
        request.tag = requestId;
        request.headers = headers;
        request.contentType = null;
        VolleyRequests.add(request);
    }

    // =========================================================================
    // Video detail / utility endpoints
    // =========================================================================

    /**
     * Fetches video counts for a keyword. Sent without an Authorization header.
     *
     * Body params: {@code keyword}, {@code lang}
     *
     * @param requestId request tag
     * @param keyword   the keyword whose counts to return
     */
    public static void fetchVideoCount(String requestId, String keyword,
                                       VideoCallback callback) {
        // This endpoint carries no Authorization header; only the API key is added below.
        HashMap headers = new HashMap<>();

        String body = JsonUtils.buildQuery("keyword", keyword, "lang", App.language);

        // Type 0 makes VideoResponseListener parse the body as a CountListResponse.
        VideoResponseListener videoResponseListener = new VideoResponseListener(callback, 0);
        VolleyRequests.PostRequest request = new VolleyRequests.PostRequest(
                TextUtils.isEmpty(body) ? Request.Method.GET : Request.Method.POST,
                "https://api.videoapp.example/api/video_count_list",
                body,
                videoResponseListener,
                new ErrorRouterK(callback, 0));

        headers.put("X-Api-Key", "YOUR_API_KEY");
        request.tag = requestId;
        request.headers = headers;
        request.contentType = null;
        VolleyRequests.add(request);
    }

    /**
     * Fetches the metadata for a single video by its {@code videoId}.
     *
     * Body params: {@code lang}, {@code videoId}
     *
     * @param requestId request tag
     * @param videoId   the video to look up
     */
    public static void fetchVideoDetail(String requestId, String videoId,
                                        VideoCallback callback) {
        HashMap headers = new HashMap<>();
        headers.put("Authorization", AppPreferences.getApiAuthorization());

        String body = JsonUtils.buildQuery("lang", App.language, "videoId", videoId);

        VolleyRequests.PostRequest request = new VolleyRequests.PostRequest(
                TextUtils.isEmpty(body) ? Request.Method.GET : Request.Method.POST,
                "https://api.videoapp.example/api/video_detail",
                body,
                new JsonResultForwarderB(callback, 0),
                new ErrorForwarderB(callback, 0));

        headers.put("X-Api-Key", "YOUR_API_KEY");
        request.tag = requestId;
        request.headers = headers;
        request.contentType = null;
        VolleyRequests.add(request);
    }

    // =========================================================================
    // Specialised list queries (paged)
    // =========================================================================

    /**
     * Fetches a paged video list filtered by one or more hashtags.
     *
     * Body params: {@code lang}, {@code hashtag}, {@code start}, {@code size}
     *
     * @param requestId request tag
     * @param hashtags  hashtag strings to filter by
     * @param start     page start index
     * @param size      maximum number of items to return
     */
    public static void fetchVideosByHashtags(String requestId, String[] hashtags,
                                             int start, int size, VideoCallback callback) {
        HashMap headers = new HashMap<>();
        headers.put("Authorization", AppPreferences.getApiAuthorization());

        // The hashtag array is passed to buildQuery as a single value, so its encoding into the
        // body depends on JsonUtils.
        String body = JsonUtils.buildQuery(
                "lang", App.language,
                "hashtag", hashtags,
                "start", start,
                "size", size);

        VolleyRequests.PostRequest request = new VolleyRequests.PostRequest(
                TextUtils.isEmpty(body) ? Request.Method.GET : Request.Method.POST,
                "https://api.videoapp.example/api/video_list",
                body,
                new JsonResultForwarder(callback, 1),
                new ErrorForwarder(callback, 1));

        headers.put("X-Api-Key", "YOUR_API_KEY");
        request.tag = requestId;
        request.headers = headers;
        request.contentType = null;
        VolleyRequests.add(request);
    }

    /**
     * Fetches a paged list of videos liked by a specific member.
     *
     * Body params: {@code lang}, {@code start}, {@code size}
     *
     * @param requestId request tag
     * @param member    the member whose liked videos to fetch
     * @param start     page start index
     * @param size      maximum number of items to return
     */
    public static void fetchLikedVideos(String requestId, MemberProfile member,
                                        int start, int size, VideoCallback callback) {
        HashMap headers = new HashMap<>();
        // memberId is concatenated into the query string unencoded, and a null member fails before
        // the request is queued.
        String url = "https://api.videoapp.example/api/video_like_list?memberId=" + member.memberId;
        headers.put("Authorization", AppPreferences.getApiAuthorization());
        String body = JsonUtils.buildQuery("lang", App.language, "start", start, "size", size);

        VolleyRequests.PostRequest request = new VolleyRequests.PostRequest(
                TextUtils.isEmpty(body) ? Request.Method.GET : Request.Method.POST,
                url,
                body,
                new JsonResultForwarderC(callback, 1),
                new ErrorForwarderC(callback, 1));

        headers.put("X-Api-Key", "YOUR_API_KEY");
        request.tag = requestId;
        request.headers = headers;
        request.contentType = null;
        VolleyRequests.add(request);
    }

    /**
     * Fetches a paged (start/size) video list.
     *
     * Body params: {@code lang}, {@code start}, {@code size}
     *
     * @param requestId request tag
     * @param start     page start index
     * @param size      maximum number of items to return
     * @param callback  network success / error / status callbacks
     */
    public static void fetchVideoPage(String requestId, int start, int size, VideoCallback callback) {
        HashMap headers = new HashMap<>();
        headers.put("Authorization", AppPreferences.getApiAuthorization());

        String body = JsonUtils.buildQuery("lang", App.language, "start", start, "size", size);

        VolleyRequests.PostRequest request = new VolleyRequests.PostRequest(
                TextUtils.isEmpty(body) ? Request.Method.GET : Request.Method.POST,
                "https://api.videoapp.example/api/video_list",
                body,
                new JsonResultRouterI(callback, 0),
                new ErrorRouterJ(callback, 0));

        headers.put("X-Api-Key", "YOUR_API_KEY");
        request.tag = requestId;
        request.headers = headers;
        request.contentType = null;
        VolleyRequests.add(request);
    }

    /**
     * Fetches nearby videos around a location within the given radius.
     *
     * Body params: {@code lang}, {@code start}, {@code size}, and, when a
     * location is given, {@code location} and {@code radius}
     *
     * @param requestId request tag
     * @param start     page start index
     * @param size      maximum number of items to return
     * @param radius    search radius, sent only with a location
     * @param location  encoded location string (omitted when empty)
     */
    public static void fetchNearbyVideos(String requestId, int start, int size,
                                         int radius, String location, VideoCallback callback) {
        // Parameters are collected as alternating key and value entries for buildQuery. Their
        // order must stay key-first or the names and values shift.
        ArrayList params = new ArrayList<>();
        params.add("lang");
        params.add(App.language);
        params.add("start");
        params.add(start);
        params.add("size");
        params.add(size);
        // Location and radius are sent together or not at all. An empty or null location drops
        // both, so radius is ignored without a location.
        if (!TextUtils.isEmpty(location)) {
            params.add("location");
            params.add(location);
            params.add("radius");
            params.add(radius);
        }

        HashMap headers = new HashMap<>();
        headers.put("Authorization", AppPreferences.getApiAuthorization());

        String body = JsonUtils.buildQuery(params.toArray());

        VolleyRequests.PostRequest request = new VolleyRequests.PostRequest(
                TextUtils.isEmpty(body) ? Request.Method.GET : Request.Method.POST,
                "https://api.videoapp.example/api/video_list",
                body,
                new JsonResultForwarder(callback, 0),
                new ErrorForwarder(callback, 0));

        headers.put("X-Api-Key", "YOUR_API_KEY");
        request.tag = requestId;
        request.headers = headers;
        request.contentType = null;
        VolleyRequests.add(request);
    }

    // =========================================================================
    // Advertisement endpoints
    // =========================================================================

    /**
     * Fetches advertisement videos, around the given location with a radius
     * of 5000 when a location is given.
     *
     * Body params: {@code lang}, {@code start}, {@code size}, optionally
     * {@code location}, {@code radius}
     *
     * @param start     page start index
     * @param size      maximum number of items to return
     * @param requestId request tag
     * @param location  encoded location string (omitted when empty)
     * @param callback  result callback
     */
    public static void fetchAdVideos(int start, int size, String requestId,
                                     String location, VideoCallback callback) {
        ArrayList params = new ArrayList<>();
        params.add("lang");
        params.add(App.language);
        params.add("start");
        params.add(start);
        params.add("size");
        params.add(size);
        if (!TextUtils.isEmpty(location)) {
            params.add("location");
            params.add(location);
            params.add("radius");
            // Fixed radius for ad lookups, unlike fetchNearbyVideos, which takes the radius from
            // the caller.
            params.add(5000);
        }

        HashMap headers = new HashMap<>();
        headers.put("Authorization", AppPreferences.getApiAuthorization());

        String body = JsonUtils.buildQuery(params.toArray());

        VolleyRequests.PostRequest request = new VolleyRequests.PostRequest(
                TextUtils.isEmpty(body) ? Request.Method.GET : Request.Method.POST,
                "https://api.videoapp.example/api/ad_video_list",
                body,
                new JsonResultRouterI(callback, 0),
                new ErrorRouterJ(callback, 0));

        headers.put("X-Api-Key", "YOUR_API_KEY");
        request.tag = requestId;
        request.headers = headers;
        request.contentType = null;
        VolleyRequests.add(request);
    }

    /**
     * Fetches videos filtered by spot name.
     *
     * Body params: {@code lang}, {@code spotName}, {@code start}, {@code size}
     *
     * @param start     page start index
     * @param size      maximum number of items to return
     * @param requestId request tag
     * @param spotName  spot name filter
     * @param callback  network success / error / status callbacks
     */
    public static void fetchVideosBySpot(int start, int size, String requestId,
                                         String spotName, VideoCallback callback) {
        HashMap headers = new HashMap<>();
        headers.put("Authorization", AppPreferences.getApiAuthorization());

        String body = JsonUtils.buildQuery(
                "lang", App.language,
                "spotName", spotName,
                "start", start,
                "size", size);

        VolleyRequests.PostRequest request = new VolleyRequests.PostRequest(
                TextUtils.isEmpty(body) ? Request.Method.GET : Request.Method.POST,
                "https://api.videoapp.example/api/video_list",
                body,
                new JsonResultRouterA(callback, 1),
                new ErrorRouterB(callback, 1));

        headers.put("X-Api-Key", "YOUR_API_KEY");
        request.tag = requestId;
        request.headers = headers;
        request.contentType = null;
        VolleyRequests.add(request);
    }

    /**
     * Fetches videos filtered by a single hashtag.
     *
     * Body params: {@code lang}, {@code hashtag}, {@code start}, {@code size}
     *
     * @param start     page start index
     * @param size      maximum number of items to return
     * @param requestId request tag
     * @param hashtag   hashtag filter
     * @param callback  network success / error / status callbacks
     */
    public static void fetchVideosByHashtag(int start, int size, String requestId,
                                            String hashtag, VideoCallback callback) {
        HashMap headers = new HashMap<>();
        headers.put("Authorization", AppPreferences.getApiAuthorization());

        String body = JsonUtils.buildQuery(
                "lang", App.language,
                "hashtag", hashtag,
                "start", start,
                "size", size);

        VolleyRequests.PostRequest request = new VolleyRequests.PostRequest(
                TextUtils.isEmpty(body) ? Request.Method.GET : Request.Method.POST,
                "https://api.videoapp.example/api/video_list",
                body,
                new JsonResultForwarderD(callback, 1),
                new ErrorForwarderD(callback, 1));

        headers.put("X-Api-Key", "YOUR_API_KEY");
        request.tag = requestId;
        request.headers = headers;
        request.contentType = null;
        VolleyRequests.add(request);
    }

    /**
     * Likes a video as the signed-in member (variant 0), or takes the like back (variant 1).
     *
     * Body params: {@code lang}, {@code videoId}
     *
     * @param requestId request tag
     * @param videoId   the video to like or unlike
     */
    public static void likeVideo(String requestId, String videoId, boolean like, VideoCallback callback) {
        HashMap headers = new HashMap<>();
        headers.put("Authorization", AppPreferences.getApiAuthorization());

        String body = JsonUtils.buildQuery("lang", App.language, "videoId", videoId);

        VolleyRequests.PostRequest request = new VolleyRequests.PostRequest(
                Request.Method.POST,
                like ? "https://api.videoapp.example/api/video_like_regist"
                        : "https://api.videoapp.example/api/video_like_delete",
                body,
                new LikeResultRouter(callback, like ? 0 : 1),
                new ErrorForwarderB(callback, 0));

        headers.put("X-Api-Key", "YOUR_API_KEY");
        request.tag = requestId;
        request.headers = headers;
        request.contentType = null;
        VolleyRequests.add(request);
    }
}
