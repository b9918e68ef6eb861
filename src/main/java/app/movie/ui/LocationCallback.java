/*
 * Handles a location result from the activity and stores the activity's last known position on the
 * fragment as a "lat,lng" string. It then requests the page numbered requestCode for whichever of
 * the three adapters the RecyclerView shows. Each request gets a result handler bound to the same
 * page number.
 */
package app.movie.ui;

import api.callbacks.MovieApiClient;

import com.google.android.gms.maps.model.LatLng;

import java.util.Locale;

import jp.co.bralavel.app.pinnar.movie.MovieMainActivity;

public final class LocationCallback implements MovieMainActivity.Callback {

    public final MovieListFragment fragment;
    public final MovieMainActivity activity;
    public final int requestCode;

    public LocationCallback(int requestCode, MovieMainActivity activity, MovieListFragment fragment) {
        this.fragment = fragment;
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public final void accept(Object data) {
        int requestCode = this.requestCode;
        LatLng latLng = (LatLng) data;
        MovieListFragment fragment = this.fragment;
        fragment.getClass();
        MovieMainActivity activity = this.activity;
        if (activity.lastLatLng != null) {
            // Locale.US keeps the decimal separator a dot, and four decimals are kept. For
            // example, 35.68123 and 139.76712 give "35.6812,139.7671".
            fragment.currentLocation = String.format(Locale.US, "%.4f,%.4f", activity.lastLatLng.latitude, activity.lastLatLng.longitude);
        } else {
            // With no known position the location is an empty string rather than null, and it is
            // still sent with the recommended and nearby requests.
            fragment.currentLocation = "";
        }
        // If the attached adapter is none of the three, no request is made.
        if (fragment.recyclerView.getAdapter() == fragment.newAdapter) {
            MovieApiClient.fetchVideoPage("VIDEO_LIST", requestCode, 12, new NewListCallback(fragment, requestCode));
        } else if (fragment.recyclerView.getAdapter() == fragment.recommendedAdapter) {
            // Only the recommended request is sent the page number minus 2, so page 5 goes out as
            // 3.
            MovieApiClient.fetchAdVideos(requestCode - 2, 12, "REC_LIST", fragment.currentLocation, new RecommendedCallback(fragment, requestCode));
        } else if (fragment.recyclerView.getAdapter() == fragment.locationAdapter) {
            MovieApiClient.fetchNearbyVideos("LOC_LIST", requestCode, 12, 2000, fragment.currentLocation, new VideoListResponseHandler(fragment, requestCode));
        }
    }
}
