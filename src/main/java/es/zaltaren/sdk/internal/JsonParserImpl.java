package es.zaltaren.sdk.internal;

/**
 * A {@link ValueParser} that creates {@link Label} models from strings.
 */
public class JsonParserImpl implements ValueParser {
    /**
     * Parses the given string.
     *
     * @param input Raw string to parse.
     * @return The parsed result.
     */
    @Override
    public final Object parse(String input) {
        // Delegates to the shared lookup, which may call createModel below with the body.
        return ParserSupport.StringLookup.lookup(this, input);
    }

    /**
     * Wraps the raw body unchanged in a Label.
     */
    @Override
    public Object createModel(String body){
        return new Label(body);
    }
}
