/*
 * Keeps a map activity and a boolean for use as a rating dialog listener; the class itself
 * declares no methods.
 */
package jp.co.bralavel.app.pinnar.map;

public final class MapStateCallback implements RatingDialogFragment.RatingListener {

    public final BaseMapActivity activity;
    public final boolean enabled;

    public MapStateCallback(final BaseMapActivity act, final boolean flag) {
        this.activity = act;
        this.enabled = flag;
    }
}
