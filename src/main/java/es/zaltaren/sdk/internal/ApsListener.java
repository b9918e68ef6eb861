/*
 * Declares an empty interface; implementing it adds no methods to a type.
 */
package es.zaltaren.sdk.internal;

public interface ApsListener {

}
