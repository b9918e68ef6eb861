/*
 * Handles the count list returned by a video keyword search and starts the actual video fetch. It
 * acts only while the fragment is attached, has a context and the list is non-empty. With no
 * search condition yet, searchType picks the entry: 'sug' takes the first hashtag entry, 'spot'
 * the first spot entry or else entry 0; with a condition already set, entry 0 replaces it and its
 * own flags decide. Hashtag fetches report to SpotSearchCallback, spot fetches to
 * SpotSearchResultCallback.
 */
package app.movie.ui;

import android.annotation.SuppressLint;

import androidx.core.content.res.ResourcesCompat;

import api.callbacks.MovieApiClient;

import app.api.model.BaseResponse;
import app.api.model.CountListResponse;

import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.movie.MovieMainActivity;

import logging.Logger2;

public final class VideoSearchCallback implements MovieApiClient.VideoCallback<CountListResponse> {

    public final FilteredListFragment fragment;

    public VideoSearchCallback(FilteredListFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onSuccess(BaseResponse response) {
            CountListResponse countListResponse = (CountListResponse) response;

            //アクティビティが画面遷移時にタイミングによってnull
            if (!fragment.isRemoving() && !fragment.isDetached() && fragment.getContext() != null
                    && !countListResponse.countList.isEmpty()) {
                // The emptiness check repeats the guard above, so this branch depends only on
                // whether a condition is already set.
                if (fragment.searchCondition == null && !countListResponse.countList.isEmpty()) {
                    // searchType must not be null here; an empty or unrecognised type fetches
                    // nothing but still updates the result count below.
                    if (!fragment.searchType.equals("")) {
                        if (fragment.searchType.equals("sug")) {

                            // Takes the first hashtag entry; if none is a hashtag, nothing is
                            // fetched.
                            for (int i = 0; i < countListResponse.countList.size(); i++) {
                                if (countListResponse.countList.get(i).isHashtag) {
                                    fragment.searchCondition = countListResponse.countList.get(i);
                                    break;
                                }
                            }
                            // Returning here also skips the result count text at the end.
                            if (fragment.searchCondition == null) {
                                return;
                            }

                            // Hashtag results show the keyword after '# ', so keyword cafe reads
                            // '# cafe'.
                            fragment.binding.searchWordText.setText("# " + fragment.keyword);
                            final String tagName = fragment.searchCondition.name;

                            MovieMainActivity activity = fragment.getMovieActivity();
                            // The hashtag fetch needs the activity for its callback, so without
                            // one nothing is fetched.
                            if (activity != null) {
                                activity.showLoading();
                                // SpotSearchCallback keeps the activity so the loading view shown
                                // here is hidden when the results arrive.
                                SpotSearchCallback callback =
                                        new SpotSearchCallback(fragment, activity);
                                // The chosen entry's count, not entry 0's, is passed along with
                                // its name.
                                MovieApiClient.fetchVideosByHashtag(0, fragment.searchCondition.count,
                                        "SEARCH_HASHTAG", tagName, callback);
                            }
                        } else if (fragment.searchType.equals("spot")) {


                            // If no entry is a spot, the first entry is used just below.
                            for (int i = 0; i < countListResponse.countList.size(); i++) {
                                if (countListResponse.countList.get(i).isSpot) {
                                    //探索条件(動画上に表示するワード)
                                    fragment.searchCondition = countListResponse.countList.get(i);
                                    break;
                                }
                            }


                            if (fragment.searchCondition == null) {
                                fragment.searchCondition = countListResponse.countList.get(0);
                            }
                            fragment.binding.searchWordText.setText(fragment.keyword);
                            // Spot results show the plain keyword with a pin icon at the start of
                            // the text.
                            fragment.binding.searchWordText.setCompoundDrawablesWithIntrinsicBounds(
                                    ResourcesCompat.getDrawable(fragment.getResources(), R.drawable.icon_pin,
                                            null), null, null, null);
                            String spotName = fragment.searchCondition.name;

                            MovieMainActivity activity = fragment.getMovieActivity();
                            // Only the loading indicator depends on the activity; the spot fetch
                            // below runs without one.
                            if (activity != null) {
                                activity.showLoading();
                            }
                            SpotSearchResultCallback callback =
                                    new SpotSearchResultCallback(fragment);
                            MovieApiClient.fetchVideosBySpot(0, fragment.searchCondition.count,
                                    "SEARCH_SPOTNAME", spotName, callback);

                        }
                    }
                } else {
                    // Entry 0 is read here; an empty count list never reaches this path.
                    fragment.searchCondition = countListResponse.countList.get(0);
                    // An entry that is neither hashtag nor spot fetches nothing; only the count
                    // text changes.
                    if (fragment.searchCondition.isHashtag) {
                        fragment.binding.searchWordText.setText("# " + fragment.keyword);
                        final String tagName = fragment.searchCondition.name;

                        MovieMainActivity activity = fragment.getMovieActivity();
                        if (activity != null) {
                            activity.showLoading();
                            // Same callback and fetch as the 'sug' path above.
                            SpotSearchCallback callback = new SpotSearchCallback(fragment, activity);
                            MovieApiClient.fetchVideosByHashtag(0, fragment.searchCondition.count,
                                    "SEARCH_HASHTAG", tagName, callback);
                        }

                    } else if (fragment.searchCondition.isSpot) {
                        fragment.binding.searchWordText.setText(fragment.keyword);
                        fragment.binding.searchWordText.setCompoundDrawablesWithIntrinsicBounds(
                                ResourcesCompat.getDrawable(fragment.getResources(), R.drawable.icon_pin,
                                        null), null, null, null);
                        String spotName = fragment.searchCondition.name;


                        MovieMainActivity activity = fragment.getMovieActivity();
                        // As in the branch above, the fetch goes ahead even without an activity.
                        if (activity != null) {
                            activity.showLoading();
                        }
                        // Spot searches need only the fragment, since SpotSearchResultCallback
                        // takes no activity.
                        SpotSearchResultCallback callback = new SpotSearchResultCallback(fragment);
                        MovieApiClient.fetchVideosBySpot(0, fragment.searchCondition.count,
                                "SEARCH_SPOTNAME", spotName, callback);
                    }
                }
                // Shows the count of the first entry, for example "12 " followed by the result
                // label; an empty list never reaches here.
                fragment.binding.resultCountText.setText(countListResponse.countList.get(0).count + " " + fragment.getResources().getString(R.string.videosearch_result));
            }
    }

    @Override
    public void onError(BaseResponse response) {
        // Errors are only logged; the view keeps whatever it showed before.
        Logger2.d("onVideoApiError!!");
    }

    @Override
    public void onStatusCode(final int statusCode) {
    }
}
