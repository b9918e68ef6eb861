/*
 * Converts HTML fragments into styled text with the legacy paragraph handling, treating a null
 * fragment as empty.
 */
package html;

import android.text.Html;
import android.text.Spanned;

/**
 * HTML text for text views.
 */
public final class HtmlUtils {

    private HtmlUtils() {
    }

    /** The styled text of an HTML fragment; null gives empty text. */
    public static Spanned fromHtml(String html) {
        return Html.fromHtml(html != null ? html : "", Html.FROM_HTML_MODE_LEGACY);
    }
}
