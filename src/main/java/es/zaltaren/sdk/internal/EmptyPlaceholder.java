package es.zaltaren.sdk.internal;

/**
 * Models an empty element.
 */
public final class EmptyPlaceholder {
}
