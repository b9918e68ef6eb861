/*
 * Prepares a builder so that the next part is joined with exactly one separator.
 */
package text;

/**
 * Small helpers for building texts.
 */
public final class Texts {

    private Texts() {
    }

    /**
     * A builder holding the text followed by the separator, or an empty builder when the text is
     * empty, so the next part is joined with exactly one separator.
     */
    public static StringBuilder startWith(String text, String separator) {
        StringBuilder builder = new StringBuilder();
        // Example: ("a", "/") gives "a/", and appending "b" then yields "a/b"; a null or empty
        // text gives an empty builder, so "b" stays "b".
        if (text != null && !text.isEmpty()) {
            builder.append(text).append(separator);
        }
        return builder;
    }
}
