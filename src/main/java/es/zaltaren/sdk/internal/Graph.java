/*
 * Graph abstraction exposing only its edges, with vertices bounded by Point.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.cartography.Point;

import java.util.Collection;

public interface Graph<V extends Point, E extends RouteEdge<V>> {

    Collection<? extends E> getEdges();
}
