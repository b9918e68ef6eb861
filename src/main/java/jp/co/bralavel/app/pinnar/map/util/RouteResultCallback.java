/*
 * Passes the cluster handler's finish event straight to its delegate as onMoved.
 */
package jp.co.bralavel.app.pinnar.map.util;

import clustering.ClusterHandler;

import jp.co.bralavel.app.pinnar.map.ClusterItemAction;

import jp.co.bralavel.app.pinnar.map.util.MapUtils.MapCallback;

public final class RouteResultCallback implements ClusterHandler.ClickListener {
    public final MapCallback delegate;

    public RouteResultCallback(ClusterItemAction clusterItemAction) {
        this.delegate = clusterItemAction;
    }

    @Override
    public void onFinish() {
        delegate.onMoved();
    }
}
