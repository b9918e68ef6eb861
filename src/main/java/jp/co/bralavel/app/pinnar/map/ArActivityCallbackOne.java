/*
 * Dismiss listener of the step dialog; it holds the AR screen, and onStateRestored attaches it.
 */
package jp.co.bralavel.app.pinnar.map;

public final class ArActivityCallbackOne implements StepUpDownDialog.StepUpDownDismissListener {

    public final ArActivity activity;

    public ArActivityCallbackOne(ArActivity activity) {
        this.activity = activity;
    }

}
