/*
 * Edge between two Point-bounded vertices, exposing its start and end.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.cartography.Point;

public interface RouteEdge<V extends Point> {

    V getFrom();

    V getTo();
}
