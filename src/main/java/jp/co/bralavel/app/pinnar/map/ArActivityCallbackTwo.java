/*
 * OK listener of the walking caution dialog; it holds the AR screen, and onStateRestored attaches
 * it.
 */
package jp.co.bralavel.app.pinnar.map;

public final class ArActivityCallbackTwo implements WalkingCautionDialog.OkListener {

    public final ArActivity activity;

    public ArActivityCallbackTwo(ArActivity activity) {
        this.activity = activity;
    }

}
