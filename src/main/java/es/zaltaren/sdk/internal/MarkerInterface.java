/*
 * Marker interface with no methods, so implementing it adds no behavior.
 */
package es.zaltaren.sdk.internal;

public interface MarkerInterface {
}
