/*
 * A runnable that asks the activity's camera controller to update, always with animation.
 */
package jp.co.bralavel.app.pinnar.map;

public final class MapDelayedRunnable implements Runnable {
    public final AbstractMapActivity activity;
    public final boolean animate;

    public MapDelayedRunnable(AbstractMapActivity activity) {
        this.activity = activity;
        // Fixed to true; no constructor lets a caller ask for a non-animated update.
        this.animate = true;
    }

    @Override
    public final void run() {
        activity.cameraController.update(animate);
    }
}
