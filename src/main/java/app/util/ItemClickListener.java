/*
 * Forwards an item click to delegate unless AppUtils.isDuplicateClick reports a repeat within 800
 * ms for the same adapter view and position.
 */
package app.util;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

public final class ItemClickListener implements AdapterView.OnItemClickListener {

    public final AdapterView adapterView;
    public final AdapterView.OnItemClickListener delegate;
    public final int debounceMillis;

    public ItemClickListener(AdapterView adapterView, AdapterView.OnItemClickListener delegate) {
        this.adapterView = adapterView;
        this.debounceMillis = 800;
        this.delegate = delegate;
    }

    @Override
    public void onItemClick(AdapterView _adapterView, View view, int position, long id) {
        // The key uses the constructor's adapter view, not the argument, plus the position, for
        // example "123$4".
        String key = adapterView.hashCode() + "$" + position;
        if (!AppUtils.isDuplicateClick(debounceMillis, key)) {
            // The delegate receives the original arguments unchanged.
            delegate.onItemClick(_adapterView, view, position, id);
        }
    }
}
