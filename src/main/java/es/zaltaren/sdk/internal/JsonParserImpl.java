package es.zaltaren.sdk.internal;

/**
 * A {@link ValueParser} that creates {@link Label} models from strings.
 */
public class JsonParserImpl implements ValueParser<Label> {
    /**
     * Parses the given string.
     *
     * @param input Raw string to parse.
     * @return The parsed result.
     */
    @Override
    public final Label parse(String input) {
        // Delegates to parseValue below with the body.
        return parseValue(input);
    }

    /**
     * Wraps the raw body unchanged in a Label.
     */
    @Override
    public Label parseValue(String body){
        return new Label(body);
    }
}
