/*
 * An empty class with no fields or methods.
 */
package es.zaltaren.sdk.internal;

public class PoseConverter {

}
