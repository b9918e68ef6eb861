/*
 * Camera-move callback for the tutorial map. When the camera reaches the chosen cluster item, it
 * posts a MapTaskRunnable2 of kind 1 for that item through the activity's handler onto the main
 * thread.
 */
package jp.co.bralavel.app.pinnar.map;

import androidx.annotation.NonNull;

import jp.co.bralavel.app.pinnar.map.model.PinnarClusterItem;
import jp.co.bralavel.app.pinnar.map.util.MapUtils;

public final class ClusterItemAction implements MapUtils.MapCallback {

    public final TutorialMapActivity activity;
    public final PinnarClusterItem clusterItem;

    public ClusterItemAction(@NonNull TutorialMapActivity activity, @NonNull PinnarClusterItem clusterItem) {
        this.activity = activity;
        this.clusterItem = clusterItem;
    }

    /** The camera is on the item: STEP3 is placed around its marker. */
    @Override
    public void onMoved() {
        activity.handler.postOnMainThread(new MapTaskRunnable2(activity, clusterItem, 1));
    }
}
