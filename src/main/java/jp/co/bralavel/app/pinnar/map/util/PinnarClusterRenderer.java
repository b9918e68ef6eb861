/*
 * Cluster renderer for PinnarClusterItem types; it passes the given algorithm to
 * BaseClusterRenderer and adds nothing else.
 */
package jp.co.bralavel.app.pinnar.map.util;

import clustering.BaseClusterRenderer;

import jp.co.bralavel.app.pinnar.map.model.PinnarClusterItem;

public final class PinnarClusterRenderer<T extends PinnarClusterItem> extends BaseClusterRenderer<T> {

    public PinnarClusterRenderer(PinnarClusterAlgorithm algorithm) {
        super(algorithm);
    }
}
