/*
 * Requests the next page of a video list once the activity delivers a position, choosing the
 * request by list type. It first rebuilds the fragment's searchText from the activity's last known
 * coordinates, which the recommended and nearby requests carry. Each branch then hands its own
 * result callback the same fragment, so the response lands back on this screen.
 */
package app.movie.ui;

import api.callbacks.MovieApiClient;

import com.google.android.gms.maps.model.LatLng;

import java.util.Locale;

import jp.co.bralavel.app.pinnar.movie.MovieMainActivity;

public final class LocationListCallback implements MovieMainActivity.Callback {

    public final VideoDetailFragment fragment;
    public final MovieMainActivity activity;
    public final MovieMainActivity.listType type;
    public final int page;
    public final String genreId;

    public LocationListCallback(int page, String genreId, MovieMainActivity.listType type,
                                MovieMainActivity activity, VideoDetailFragment fragment) {
        this.fragment = fragment;
        this.activity = activity;
        this.type = type;
        this.page = page;
        this.genreId = genreId;
    }

    @Override
    public void accept(Object currentPos) {

        // page is passed through unchanged as the first numeric argument of every request, and
        // each branch also passes the same fixed 12.
        int listSize = page;
        LatLng currentPosition = (LatLng) currentPos;
        if (activity.lastLatLng != null) {
            // Locale.US forces a dot as the decimal separator; for example 35.68123 and 139.76712
            // become "35.6812,139.7671".
            fragment.searchText = String.format(Locale.US,"%.4f,%.4f",
                    activity.lastLatLng.latitude,
                    activity.lastLatLng.longitude);
        } else {
            // With no known location, searchText becomes empty rather than null, so later requests
            // still receive a string.
            fragment.searchText = "";
        }
        if (type == MovieMainActivity.listType.NEW) {
            // 新着順リスト取得
            MovieApiClient.fetchVideoPage("VIDEO_LIST_EXTRA", listSize, 12,
                    new SpotListLoadCallback(fragment));
        } else if (type == MovieMainActivity.listType.REC) {
            // おすすめリスト取得
            MovieApiClient.fetchAdVideos(listSize, 12,
                    "VIDEO_RECOMMENDED_EXTRA", fragment.searchText,
                    new SpotListMoreCallback(fragment));
        } else if (type == MovieMainActivity.listType.LOC) {
            // 近い順リスト取得
            MovieApiClient.fetchNearbyVideos("VIDEO_LOCATION_EXTRA", listSize, 12,
                    2000, fragment.searchText, new SpotListRefreshCallback(fragment));
        } else if (type == MovieMainActivity.listType.GENRE) {
            // Only the genre branch uses genreId. A type that matches none of the four branches
            // sends no request.
            MovieApiClient.fetchVideoList(listSize, 12,
                    "VIDEO_GENRE_EXTRA", genreId, new SpotListPageCallback(fragment));
        }
    }
}
