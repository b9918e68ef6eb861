/*
 * Copies the text of a picked history entry into the hashtag input.
 */
package app.client.core.shared.base.movie;

import jp.co.bralavel.app.pinnar.map.model.SearchHistoryData;
import jp.co.bralavel.app.pinnar.movie.VideoHashTagActivity;
import jp.co.bralavel.app.pinnar.movie.view.record.HashTagResultView;

/**
 * A tag picked from the history list is put in the input, ready to be added.
 */
public final class HashTagResultListener implements HashTagResultView.HistoryItemListener {
    public final VideoHashTagActivity activity;

    public HashTagResultListener(VideoHashTagActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onHistorySelected(SearchHistoryData data) {
        activity.hashTagInput.setText(data.text);
        // Setting the selection to the text length puts the cursor at the end, so typing continues
        // after the picked tag.
        activity.hashTagInput.setSelection(activity.hashTagInput.getText().length());
    }
}
