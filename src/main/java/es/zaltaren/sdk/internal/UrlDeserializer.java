/*
 * Turns a string into a URL model and returns null for null or empty input.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.URL;

public final class UrlDeserializer implements ValueParser<URL> {
    @Override
    public final URL parse(final String value) {
        // Generic parsing calls back into parseValue.
        return parseValue(value);
    }

    @Override
    public URL parseValue(final String urlString) {
        if (urlString != null && !urlString.isEmpty()) {
            return new URL(urlString);
        } else {
            return null;
        }
    }
}
