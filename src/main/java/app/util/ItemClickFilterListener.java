/*
 * Debounces item clicks by adapter view and position, then asks filter whether the position
 * matches; there is no delegate, so a match does nothing further here.
 */
package app.util;

import android.view.View;
import android.widget.AdapterView;

public final class ItemClickFilterListener implements AdapterView.OnItemClickListener {

    public final AdapterView adapterView;
    public final AppUtils.IntChecker filter;
    public final int debounceMillis;

    public ItemClickFilterListener(AdapterView adapterView, AppUtils.IntChecker filter) {
        this.adapterView = adapterView;
        // Fixed 800 ms regardless of caller.
        this.debounceMillis = 800;
        this.filter = filter;
    }

    @Override
    public void onItemClick(AdapterView _adapterView, View view, int position, long id) {
        // The key joins the constructor's adapter view hash and the position, for example "123$4",
        // so each row has its own key.
        String key = adapterView.hashCode() + "$" + position;
        if (!AppUtils.isDuplicateClick(debounceMillis, key)) {
            // A rejected item does not count as a click for debouncing.
            if (!filter.matches(position)) {
                // Clears the shared timestamp in AppUtils, not one kept per key.
                AppUtils.lastClickTime = 0;
            }
        }
    }
}
