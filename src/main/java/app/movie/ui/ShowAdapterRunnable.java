/*
 * Applies hashtag search results on the UI thread after SpotSearchCallback posts it: hides the
 * loading view, fills the fragment's result list only if it has none yet, and always reattaches
 * the adapter.
 */
package app.movie.ui;

import app.api.model.VideoResponse2;

import java.util.ArrayList;

import jp.co.bralavel.app.pinnar.movie.MovieMainActivity;

public final class ShowAdapterRunnable implements Runnable {
    public final SpotSearchCallback callback;
    public final MovieMainActivity activity;
    public final VideoResponse2 response;

    public ShowAdapterRunnable(SpotSearchCallback callback, MovieMainActivity activity, VideoResponse2 response) {
        this.callback = callback;
        this.activity = activity;
        this.response = response;
    }

    @Override
    public void run() {
        activity.hideLoading();

        final FilteredListFragment fragment = callback.fragment;
        // An existing list is left untouched, so a repeat response does not replace results; the
        // adapter receives a copy, not the list itself.
        if (fragment.resultList == null) {
            fragment.resultList = new ArrayList<>();
            fragment.resultList.addAll(response.videos);
            //リスト更新
            fragment.adapter.items = new ArrayList<>(fragment.resultList);
            fragment.adapter.notifyDataSetChanged();
        }
        fragment.recyclerView.setAdapter(fragment.adapter);
    }
}
