/*
 * Empty class with no fields or methods.
 */
package es.zaltaren.sdk.internal;

public class LegacyBase {
}
