/*
 * Acts on a menu choice from the movie list once the host activity is known. Action 0 opens video
 * recording after the login check and logs a post event. Any other action hands the genre list to
 * a PlaceViewCallback, using the activity's cached list when present and otherwise requesting it
 * from the genre API, with GenreRequestHandler receiving both the result and any error.
 */
package app.movie.ui;

import android.content.Intent;
import android.text.TextUtils;

import api.callbacks.ErrorRouterJ;
import api.callbacks.JsonResultRouterI;

import app.api.model.Genre;

import app.util2.JsonUtils;

import java.util.HashMap;
import java.util.List;

import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.common.VolleyRequests;
import jp.co.bralavel.app.pinnar.common.AppPreferences;
import jp.co.bralavel.app.pinnar.common.FirebaseAnalyticsHelper;
import jp.co.bralavel.app.pinnar.map.PlaceViewCallback;
import app.movie.ui.GenreRequestHandler;
import jp.co.bralavel.app.pinnar.movie.MovieMainActivity;
import jp.co.bralavel.app.pinnar.movie.RecordVideoActivity;

public final class MovieMenuCallback implements MovieFragmentBase.ActivityCallback {

    public final int action;
    public final MovieListFragment fragment;

    public MovieMenuCallback(MovieListFragment listFragment, int action) {
        this.action = action;
        this.fragment = listFragment;
    }

    @Override
    public void onActivityReady(final MovieMainActivity activity) {
        switch (action) {
            case 0 : {
                // Recording starts only when requireLogin returns false; the analytics event below
                // is logged either way.
                if (!activity.requireLogin()) {
                    fragment.startActivity(new Intent(fragment.getContext(), RecordVideoActivity.class));
                }
                FirebaseAnalyticsHelper.logEvent(FirebaseAnalyticsHelper.FaCategory.VIDEO,
                        FirebaseAnalyticsHelper.FaAction.VIDEO_POST, null, null);
                return;
            }
            default : {
                PlaceViewCallback callback = new PlaceViewCallback(fragment, activity);
                List<Genre> genres = activity.genreList;
                // A cached genre list skips the network call entirely.
                if (genres != null) {
                    callback.accept(genres);
                } else {
                    GenreRequestHandler handler = new GenreRequestHandler(activity, callback);
                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("Authorization", AppPreferences.getAuthorization());
                    // Requests the first page of genres, start 0 and size 20, in the app's current
                    // language.
                    String params = JsonUtils.build("lang", App.language, "start", 0, "size", 20);
                    JsonResultRouterI responseHandler = new JsonResultRouterI(handler, 1);
                    ErrorRouterJ errorHandler = new ErrorRouterJ(handler, 1);
                    // The method code is 1 whenever the built params string is non-empty, else 0;
                    // the params go in through the constructor and the body field is cleared
                    // afterwards.
                    VolleyRequests.ApiRequest request = new VolleyRequests.ApiRequest(!TextUtils.isEmpty(params)
                            ? 1 : 0, "https://api.service.example/api/video_genre_list", params,
                            responseHandler, errorHandler);
                    headers.put("X-Api-Key", "YOUR_API_KEY");
                    request.tag = "VIDEO_GENRE";
                    // The header map is attached only after both headers are put, so the request
                    // carries Authorization and X-Api-Key.
                    request.headers = headers;
                    request.body = null;
                    VolleyRequests.enqueue(request);
                }
                return;
            }
        }
    }
}
