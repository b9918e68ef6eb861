/*
 * Checked exception type with no fields or constructors of its own.
 */
package es.zaltaren.sdk.internal;

public class ConfigurationException extends Exception {
}
