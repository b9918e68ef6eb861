/*
 * Turns a tap on a header control into an expand request, found by walking from the small header
 * to its listener, then to that adapter's owning outdoor header, then to the outdoor header's
 * listener.
 */
package listeners;

import android.view.View;

import jp.co.bralavel.app.pinnar.map.view.header.OutdoorHeaderView;
import jp.co.bralavel.app.pinnar.map.view.header.SmallHeaderView;
import jp.co.bralavel.app.pinnar.map.view.header.SmallListenerAdapter;

/**
 * Click on a map header control, passed to the owning header's listener. kind 4: the logo area
 * of the outdoor SMALL header (logo and expand arrow), which asks to expand the header. Either
 * listener missing drops the click.
 */
public final class HeaderClickListener implements View.OnClickListener {
    /**
     * Held as Object and cast to SmallHeaderView on each click.
     */
    public final Object target;
    public final int kind;

    public HeaderClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // kind 4 is the only header control routed through here.
        SmallHeaderView.SmallListener smallListener = ((SmallHeaderView) target).listener;
        if (smallListener != null) {
            // The small header's listener is taken to be a SmallListenerAdapter; its owner, the
            // outdoor header, holds the listener that receives onExpandClicked.
            OutdoorHeaderView.Listener listener = ((SmallListenerAdapter) smallListener).owner.listener;
            if (listener != null) {
                listener.onExpandClicked();
            }
        }
    }
}
