/*
 * Unchecked exception raised when a negative-weight cycle is detected.
 */
package es.bellalia.citius.hipster.algorithm;

public class NegativeCycleException extends RuntimeException {

  public NegativeCycleException() {
    super("Existence of a negative cycle detected");
  }


}
