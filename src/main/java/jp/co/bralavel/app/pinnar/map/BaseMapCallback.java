/*
 * Pairs a map activity with the marker callback it delegates to, and acts as that callback's
 * listener.
 */
package jp.co.bralavel.app.pinnar.map;

import maps.MarkerCallback;

public final class BaseMapCallback implements MarkerCallback.Listener {
    public final BaseMapActivity activity;
    public final MarkerCallback delegate;

    public BaseMapCallback(BaseMapActivity activity, MarkerCallback delegate) {
        this.activity = activity;
        this.delegate = delegate;
    }
}
