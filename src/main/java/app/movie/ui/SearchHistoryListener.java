/*
 * Runs a search picked from the history list. It first asks the count endpoint about the entry's
 * text, and an empty count list only shows a centred toast. Otherwise, unless the text matches one
 * of the owner's addedSuggestions, it moves the entry to the top of the saved video history, saves
 * the list, hides the keyboard and opens the results through SearchResultAction. Request errors
 * are only logged.
 */
package app.movie.ui;

import android.view.Gravity;
import android.widget.Toast;

import api.callbacks.MovieApiClient;

import app.api.model.BaseResponse;
import app.api.model.CountListResponse;
import logging.Logger2;

import java.util.ArrayList;
import java.util.Iterator;

import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.AppPreferences;
import jp.co.bralavel.app.pinnar.map.model.SearchHistoryData;
import jp.co.bralavel.app.pinnar.movie.MovieMainActivity;
import jp.co.bralavel.app.pinnar.movie.view.record.HashTagResultView;

public final class SearchHistoryListener implements HashTagResultView.HistoryItemListener {
    public final VideoSearchFragment owner;

    public SearchHistoryListener(VideoSearchFragment videoSearchFragment) {
        owner = videoSearchFragment;
    }

    @Override
    public final void onHistorySelected(SearchHistoryData data) {
        final String text = data.text;
        final String type = data.type;
        final SearchHistoryListener listener = this;
        MovieApiClient.fetchVideoCount("VIDEO_SEARCH", text, new MovieApiClient.VideoCallback<CountListResponse>() {
            @Override
            public void onStatusCode(int code) {
            }

            @Override
            public void onSuccess(BaseResponse response) {
                CountListResponse res = (CountListResponse) response;
                // An empty count list means nothing matched, and the else branch shows the toast
                // without touching the history.
                if (res.countList.size() != 0) {
                    // Matching here ignores case, so "Cafe" stops at a suggestion "cafe". The
                    // return skips saving, hiding the keyboard and navigating.
                    if (owner.addedSuggestions != null) {
                        for (int i = 0; i < owner.addedSuggestions.size(); i++) {
                            if (text.equalsIgnoreCase(owner.addedSuggestions.get(i))) {
                                return;
                            }
                        }
                    }
                    SearchHistoryData data = new SearchHistoryData(text, type);
                    // Move the entry to the top and keep at most five entries
                    ArrayList historyList = AppPreferences.getVideoSearchHistory();
                    Iterator iterator = historyList.iterator();
                    while (iterator.hasNext()) {
                        // The history check compares the text exactly, including case, and removes
                        // at most one entry because of the break.
                        if (((SearchHistoryData) iterator.next()).text.equals(data.text)) {
                            iterator.remove();
                            break;
                        }
                    }
                    historyList.add(0, data);
                    // Example: with saved entries A,B,C,D,E, a new F gives F,A,B,C,D,E and E is
                    // dropped. Picking C again gives C,A,B,D,E, so nothing is dropped.
                    if (historyList.size() > 5) {
                        historyList.remove((SearchHistoryData) historyList.get(historyList.size() - 1));
                    }
                    AppPreferences.saveList("video_history", historyList, SearchHistoryData.class);
                    owner.hideKeyboard();
                    owner.withActivity(new SearchResultAction(text, type));
                } else {
                    // listener.owner is the same fragment as owner; the toast needs its activity
                    // as context and is skipped when there is none.
                    MovieMainActivity movieActivity = listener.owner.getMovieActivity();
                    if (movieActivity != null) {
                        Toast toast = Toast.makeText(movieActivity, R.string.videosearchkeyword_unsuccessful_message, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }
            }

            @Override
            public void onError(BaseResponse response) {
                Logger2.d("onVideoApiError!!");
            }
        });
    }
}
