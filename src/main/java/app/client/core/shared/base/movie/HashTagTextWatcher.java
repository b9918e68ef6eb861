/*
 * Keeps the hashtag editor in step with its input after every change. The activity first refreshes
 * its button state, and then the history list is shown or hidden.
 */
package app.client.core.shared.base.movie;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import jp.co.bralavel.app.pinnar.movie.VideoHashTagActivity;

/**
 * Input of the hashtag editor: the add button is enabled only with some text, and the history is
 * listed only while the input is empty.
 */
public final class HashTagTextWatcher implements TextWatcher {
    public final VideoHashTagActivity activity;

    public HashTagTextWatcher(VideoHashTagActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // The button state is refreshed on every edit, clearing included, before the history is
        // toggled.
        activity.updateButtonState();
        if (TextUtils.isEmpty(s)) {
            activity.resultView.showHistory();
        } else if (activity.resultView.isHistoryVisible()) {
            activity.resultView.hideHistory();
        }
    }
}
