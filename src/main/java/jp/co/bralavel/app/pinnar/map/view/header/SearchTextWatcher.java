package jp.co.bralavel.app.pinnar.map.view.header;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

// Watches the search box text: shows the clear button only while the field is
// empty, and reports the emptied keyword to the keyword listener.
public final class SearchTextWatcher implements TextWatcher {
    public final MapHeaderSearchEditText searchEditText;

    public SearchTextWatcher(MapHeaderSearchEditText searchEditText) {
        this.searchEditText = searchEditText;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Nothing to do before the text changes.
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Nothing to do in the per-keystroke callback; afterTextChanged handles it.
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // TextUtils.isEmpty treats null and zero length alike, so both count as a cleared field.
        if (TextUtils.isEmpty(s)) {
            // Field cleared: show the clear button and propagate the empty
            // keyword unless we are programmatically syncing the field.
            searchEditText.hintView.setVisibility(View.VISIBLE);
            // Returns only after the button visibility is updated, so the button still stays in
            // sync while a keyword is set programmatically.
            if (searchEditText.ignoreTextChange) {
                return;
            }
            MapHeaderSearchEditText.OnKeywordSubmitListener listener = searchEditText.listener;
            if (listener != null) {
                // Only the empty keyword is reported from here; non-empty text never reaches the
                // listener through this watcher.
                listener.onKeywordSubmitted(s.toString());
            }
        } else {
            searchEditText.hintView.setVisibility(View.GONE);
        }
    }
}
