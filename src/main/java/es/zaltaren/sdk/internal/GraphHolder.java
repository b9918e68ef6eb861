/*
 * Wraps a graph in a replaceable field; NodeEntry bundles a coordinate, a numeric value and an
 * edge collection.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.location.CartesianCoordinate;

import java.util.Collection;

/**
 * Holds a reference to a graph.
 */
public class GraphHolder<V extends Point, E extends RouteEdge<V>> {

    /**
     * Public and non-final, so any code holding this object may swap the graph after construction.
     */
    public Graph<V, E> graph;

    public GraphHolder(Graph<V, E> graph) {
        this.graph = graph;
    }

    public static class NodeEntry<V extends Point, E extends RouteEdge<V>> {
        public final CartesianCoordinate coordinate;
        public final double value;
        public final Collection<E> edges;

        public NodeEntry(V node, CartesianCoordinate coordinate, double value, Collection<E> edges) {
            this.coordinate = coordinate;
            this.value = value;
            this.edges = edges;
        }
    }

}
