/*
 * Declares an abstract class with no members, usable only as a base type.
 */
package es.zaltaren.sdk.internal;

public abstract class EmptyBase {
}
