/*
 * Final class with no fields or methods, so its instances carry no state.
 */
package es.zaltaren.sdk.internal;

public final class DirectionsOptions {
}
