/*
 * Static helper with no state: build pairs up its varargs and joins the encoded pairs with '&',
 * using encode for both halves.
 */
package ext;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Builds form-encoded request bodies.
 */
public final class QueryStrings {
    private QueryStrings() {
    }

    /**
     * Takes alternating keys and values: ("lang", "ja", "pinType", 3) gives "lang=ja&pinType=3".
     * Keys and values are encoded in UTF-8 (spaces become "+"), a null value gives an empty one,
     * and a trailing key with no value is dropped.
     */
    public static String build(Object... keyValues) {
        StringBuilder sb = new StringBuilder();
        // Starting at 1 and stepping by 2 visits each value with its key at i - 1; with five
        // arguments i takes 1 and 3, so the fifth is never read.
        for (int i = 1; i < keyValues.length; i += 2) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(encode(keyValues[i - 1])).append('=').append(encode(keyValues[i]));
        }
        return sb.toString();
    }

    private static String encode(Object value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(String.valueOf(value), "utf-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}
