/*
 * Pairs a list page, or ArActivity, with a kind, so shared listener code can reach the page that
 * owns the callback.
 */
package holders;

import app.ui.adapter.IndoorEventAdapter;
import jp.co.bralavel.app.pinnar.map.util.MovementDetector;

/**
 * The event listener that a my-page list gives its IndoorEventAdapter: it carries the list page
 * that owns the rows, so a row's button (EventRowClickListener) can reach the page's list, state
 * and activity. kind tells which list the adapter serves. ArActivity also gives one (kind 5) to its
 * MovementDetector, which offers the walking-caution dialog on the owner.
 */
public final class ArActivityHolder implements IndoorEventAdapter.EventListener, MovementDetector.MovementListener {
    /**
     * Typed as Object so that one holder class serves several owner classes; kind is what tells
     * them apart.
     */
    public final Object owner;
    public final int kind;

    public ArActivityHolder(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }
}
