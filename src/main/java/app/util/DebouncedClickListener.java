/*
 * Forwards a click to delegate unless AppUtils.isDuplicateClick reports one within debounceMillis
 * for this view's key.
 */
package app.util;

import android.view.View;

public final class DebouncedClickListener implements View.OnClickListener {

    public final View.OnClickListener delegate;
    public final View view;
    public final int debounceMillis;

    public DebouncedClickListener(View view, int debounceMillis, View.OnClickListener delegate) {
        this.view = view;
        this.debounceMillis = debounceMillis;
        this.delegate = delegate;
    }

    @Override
    public void onClick(View clickedView) {
        // The key comes from the constructor's view, not from clickedView.
        String key = String.valueOf(view.hashCode());
        if (!AppUtils.isDuplicateClick(debounceMillis, key)) {
            delegate.onClick(clickedView);
        }
    }

}
