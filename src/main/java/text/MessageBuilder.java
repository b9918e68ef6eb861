/*
 * Appends two strings to a caller's builder and returns its whole content, changing that builder
 * in place.
 */
package text;

/**
 * Joins parts onto a builder and returns the whole text.
 */
public final class MessageBuilder {

    private MessageBuilder() {
    }

    /** The builder's text followed by first and then second. */
    public static String concat(StringBuilder builder, String first, String second) {
        // The passed builder keeps both parts afterwards, so reusing it accumulates text; a null
        // part is appended as "null".
        return builder.append(first).append(second).toString();
    }

    /** Same as concat; the name used where paths are built. */
    public static String build(StringBuilder builder, String first, String second) {
        // Delegates unchanged to concat.
        return concat(builder, first, second);
    }
}
