/*
 * Declares a class with no fields or methods; instances carry no state.
 */
package es.zaltaren.sdk.internal;

public class EmptyHolder {
}
