package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.URL;

public final class UrlDeserializer implements ValueParser {
    @Override
    public final Object parse(final String value) {
        // Generic parsing goes through the shared defaults, which call back into this parser.
        return ValueParsers.Defaults.parse(this, value);
    }

    @Override
    public URL parseUrl(final String urlString) {
        // Null and empty strings both give null, not a URL.
        if (urlString != null && !urlString.isEmpty()) {
            return new URL(urlString);
        } else {
            return null;
        }
    }
}
