/*
 * Handles editor actions from the map header's search field. A search action, a done action or a
 * hardware Enter press closes the soft keyboard and hands the field's current keyword to its
 * submit listener. Every other action is left to the platform's default handling.
 */
package editor;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import jp.co.bralavel.app.pinnar.map.view.header.MapHeaderSearchEditText;

/**
 * Submits the map header's search keyword when the keyboard's search (or done/enter) action is
 * pressed: the keyboard is closed and the keyword goes to the search box's listener.
 */
public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final MapHeaderSearchEditText searchEditText;

    public SearchEditorActionListener(MapHeaderSearchEditText searchEditText) {
        this.searchEditText = searchEditText;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Hardware Enter counts only on key-down, so one press does not submit twice (down and
        // up). event may be null for soft-keyboard actions, which is why it is null-checked first.
        boolean enterKey = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                && event.getAction() == KeyEvent.ACTION_DOWN;
        if (actionId != EditorInfo.IME_ACTION_SEARCH && actionId != EditorInfo.IME_ACTION_DONE && !enterKey) {
            // Returning false lets the platform run its default behaviour for this action.
            return false;
        }

        InputMethodManager m = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (m != null) {
            m.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        MapHeaderSearchEditText.OnKeywordSubmitListener listener = searchEditText.listener;
        if (listener != null) {
            listener.onKeywordSubmitted(searchEditText.getKeyword());
        }
        return true;
    }
}
