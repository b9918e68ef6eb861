/*
 * Drives search-as-you-type on the video search screen, and only afterTextChanged does any work.
 * Non-empty input hides the history and, when the text differs from the owner's stored keyword,
 * stores it and asks the count endpoint for predictions, whose reply is posted to the result view
 * as a SwitchRunnable. Empty input resets the keyword to an empty string, shows the history and
 * hides the tag text.
 */
package app.movie.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import api.callbacks.MovieApiClient;

import app.api.model.BaseResponse;
import app.api.model.CountListResponse;
import logging.Logger2;

import tasks.SwitchRunnable;

public final class SearchTextWatcher implements TextWatcher {
    public final VideoSearchFragment owner;

    public SearchTextWatcher(VideoSearchFragment videoSearchFragment) {
        owner = videoSearchFragment;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        VideoSearchFragment fragment = owner;
        final String keyword = fragment.searchInput.getText().toString();
        if (!TextUtils.isEmpty(keyword)) {
            if (fragment.resultView.isHistoryVisible())
                fragment.resultView.hideHistory();
            // Comparing with the stored keyword avoids a second request when a change event leaves
            // the text the same. The owner's keyword must not be null here.
            if (!fragment.keyword.equals(keyword)) {
                fragment.keyword = keyword;
                final SearchTextWatcher watcher = SearchTextWatcher.this;
                MovieApiClient.fetchVideoCount("VIDEO_SEARCH_PREDICT", keyword, new MovieApiClient.VideoCallback<CountListResponse>() {
                    @Override
                    public void onStatusCode(int code) {
                    }

                    @Override
                    public void onSuccess(BaseResponse response) {
                        final CountListResponse res = (CountListResponse) response;
                        // A reply can arrive after the field has been cleared. Checking the
                        // current text drops that reply, so it does not replace the history shown
                        // by the empty branch.
                        if (!TextUtils.isEmpty(watcher.owner.searchInput.getText().toString()))
                            watcher.owner.resultView.post(new SwitchRunnable(3, watcher, res));
                    }

                    @Override
                    public void onError(BaseResponse response) {
                        Logger2.d("onVideoApiError!!");
                    }
                });
            }
        } else {
            fragment.keyword = "";
            fragment.resultView.showHistory();
            fragment.binding.tagText.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }
}
