package holders;

import app.ui.adapter.IndoorEventAdapter;

/**
 * The event listener that a my-page list gives its IndoorEventAdapter: it carries the list page
 * that owns the rows, so a row's button (EventRowClickListener) can reach the page's list, state
 * and activity. kind tells which list the adapter serves.
 */
public final class ArActivityHolder implements IndoorEventAdapter.EventListener {
    public final Object owner;
    public final int kind;

    public ArActivityHolder(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }
}
