/*
 * Immutable pair of two strings, both set once by the constructor.
 */
package es.zaltaren.sdk.internal;

public class CachedTheme {
    public final String first;
    public final String second;

    public CachedTheme(final String first, final String second) {
        this.first = first;
        this.second = second;
    }
}
