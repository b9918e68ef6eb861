/*
 * Runs a step chosen by kind. Kind 2 runs ResultRunnable kind 2 inline, so it must be called on a
 * background thread, because that step sleeps. Kind 3 rebuilds the search result list from the
 * response: it clears the list, adds one spot or suggestion row per non-null tag in response
 * order, hides the history and refreshes the adapter.
 */
package tasks;

import android.util.Pair;

import app.api.model.CountListResponse;
import app.api.model.SearchTag;
import app.movie.ui.SearchTextWatcher;
import jp.co.bralavel.app.pinnar.map.MapActivity;
import jp.co.bralavel.app.pinnar.map.model.SearchHistoryData;
import jp.co.bralavel.app.pinnar.movie.view.record.HashTagResultView;

/**
 * A step whose kind selects what target and data are:
 * 2: a link to an indoor video (data, a {@link app.map.model.DeepLinkIntent}) reached the map
 * (target, a {@link MapActivity}) before its facility list; run on a background thread, it waits
 * for the list as {@link ResultRunnable} kind 2 does and then opens the indoor intro;
 * 3: the counts for the typed keyword (data, a {@link CountListResponse}) arrived for the video
 * search (target, its {@link SearchTextWatcher}); posted to the result list, which then shows
 * them as suggestions: hashtags as "sug" rows, spots as "spot" rows.
 */
public final class SwitchRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object data;

    public SwitchRunnable(int kind, Object target, Object data) {
        this.kind = kind;
        this.target = target;
        this.data = data;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 2:
                // Run inline, not posted, so the waiting happens on this thread.
                new ResultRunnable(2, target, data).run();
                return;
            case 3: {
                HashTagResultView resultView = ((SearchTextWatcher) target).owner.resultView;
                CountListResponse response = (CountListResponse) data;
                // Cleared first, so rows from an earlier keyword never mix with these.
                resultView.items.clear();
                for (SearchTag tag : response.countList) {
                    if (tag == null) {
                        continue;
                    }
                    // Boolean.TRUE.equals treats a null isSpot as false, so such a tag becomes a
                    // "sug" row.
                    if (Boolean.TRUE.equals(tag.isSpot)) {
                        resultView.items.add(new Pair<>(HashTagResultView.ViewType.SPOT,
                                new SearchHistoryData(tag.name, "spot")));
                    } else {
                        resultView.items.add(new Pair<>(HashTagResultView.ViewType.SUGGEST,
                                new SearchHistoryData(tag.name, "sug")));
                    }
                }
                // History rows are hidden while suggestions are shown.
                resultView.historyVisible = false;
                // The whole list is refreshed, since every row may have changed.
                resultView.adapter.notifyDataSetChanged();
                return;
            }
            default:
                // A kind with no case fails at once.
                throw new IllegalArgumentException("Unknown task kind " + kind);
        }
    }
}
