package es.zaltaren.sdk.internal;

import org.json.JSONException;

/**
 * A parser that will convert a <b>{@code String}</b> to a <b>{@code T}</b>.
 */
public interface JsonParser2<T> {
    /**
     * Parse a string and generate a {@code T} instance based on its contents. If the
     * given string cannot be parsed properly, a {@link JSONException} is
     * thrown.
     *
     * @param body Body of a valid JSON-compliant argument string.
     * @return The parsed object
     * @throws JSONException If the string could not be parsed properly.
     */
    T parse(String body) throws JSONException;
}
