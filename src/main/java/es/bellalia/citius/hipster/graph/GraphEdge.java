package es.bellalia.citius.hipster.graph;

/**
 * Interface defining the methods any graph edge should provide.
 * @param <V> Vertex type.
 * @param <E> Edge weight or cost type.
 */
public interface GraphEdge<V,E> {

  /**
   * Enum that defines the type of the edge (i.e. directed or undirected edge)
   */
  enum Type {
    /**
     * Edge whose vertices are ordered, getVertex1 being the start and getVertex2 the end.
     */
    DIRECTED,
    /**
     * Edge whose two vertices are interchangeable, so the edge can be followed either way.
     */
    UNDIRECTED
  }

  /**
   * Gets the edge value.
   * @return The underlying edge value.
   */
  E getEdgeValue();

  /**
   * Gets the first vertex in the edge.
   * @return The vertex in the initial part of the edge.
   */
  V getVertex1();

  /**
   * Gets the second vertex in the edge.
   * @return The vertex in the final part of the edge.
   */
  V getVertex2();

}
