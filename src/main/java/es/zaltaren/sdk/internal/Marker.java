/*
 * Declares an empty marker interface with no methods.
 */
package es.zaltaren.sdk.internal;

public interface Marker {}
