/*
 * Lists the kinds of link with the regex each one finds in text; hashtags are the only kind.
 */
package jp.co.bralavel.app.pinnar.movie.utils.hashtap;

import java.util.regex.Pattern;

/** Kinds of link that AutoLinkTextView picks out of its text, each with the pattern it matches. */
public enum AutoLinkMode {
    /**
     * # followed by one or more characters that are neither whitespace nor #, so "#a#b" gives "#a"
     * and "#b", and a lone "#" matches nothing.
     */
    MODE_HASHTAG(Pattern.compile("#[^\\s#]+"));

    final Pattern pattern;

    AutoLinkMode(Pattern pattern) {
        this.pattern = pattern;
    }
}
