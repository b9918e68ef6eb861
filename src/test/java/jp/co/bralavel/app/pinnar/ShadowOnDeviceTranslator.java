/*
 * Word-by-word translation for the Translator shadow. translate() reads the source and target
 * languages from the translator's context and maps each request value through the static
 * translate(text, from, to). It then sends one response through the caller's executor. The text
 * translation walks the text once, keeping separators and looking each word up in WORDS. Ja and zh
 * are matched by longest table entry; other languages by whole letter runs. destroy and
 * isDestroyed only keep a flag.
 */
package jp.co.bralavel.app.pinnar;

import android.os.Build;
import android.os.CancellationSignal;
import android.view.translation.TranslationRequest;
import android.view.translation.TranslationRequestValue;
import android.view.translation.TranslationResponse;
import android.view.translation.TranslationResponseValue;
import android.view.translation.TranslationSpec;
import android.view.translation.Translator;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.function.Consumer;

/**
 * Stand-in for the platform's on-device translator (android.view.translation.Translator) that
 * {@link ShadowOnDeviceTranslationManager} hands out: it translates text word by word with a small
 * table of words in the app's languages (en, ja, zh, ko, fr, es); a word that the table lacks stays
 * as it is. Japanese and Chinese are read by the longest table word at each place and written
 * without spaces.
 */
@Implements(value = Translator.class, minSdk = Build.VERSION_CODES.S)
public class ShadowOnDeviceTranslator {

    /**
     * A language's position here is its column in WORDS. indexOf gives -1 for any other language.
     */
    static final List<String> LANGUAGES = Arrays.asList("en", "ja", "zh", "ko", "fr", "es");

    /** One row a word, in the order of LANGUAGES. */
    static final String[][] WORDS = {
            { "station", "駅", "车站", "역", "gare", "estación" },
            { "exit", "出口", "出口", "출구", "sortie", "salida" },
            { "entrance", "入口", "入口", "입구", "entrée", "entrada" },
            { "toilet", "トイレ", "厕所", "화장실", "toilettes", "baño" },
            { "ticket", "切符", "车票", "표", "billet", "billete" },
            { "north", "北", "北", "북", "nord", "norte" },
            { "south", "南", "南", "남", "sud", "sur" },
            { "east", "東", "东", "동", "est", "este" },
            { "west", "西", "西", "서", "ouest", "oeste" },
            { "tokyo", "東京", "东京", "도쿄", "tokyo", "tokio" },
            { "shop", "店", "商店", "가게", "magasin", "tienda" },
            { "open", "営業中", "营业中", "영업중", "ouvert", "abierto" },
    };

    @RealObject
    private Translator realTranslator;

    private boolean destroyed;

    @Implementation
    protected void translate(TranslationRequest request, CancellationSignal cancellationSignal,
            Executor executor, Consumer<TranslationResponse> callback) {
        TranslationSpec source = realTranslator.getTranslationContext().getSourceSpec();
        TranslationSpec target = realTranslator.getTranslationContext().getTargetSpec();
        // Only the locale's language code is used, so regions are ignored: en-GB is matched as en.
        int from = LANGUAGES.indexOf(source.getLocale().getLanguage());
        int to = LANGUAGES.indexOf(target.getLocale().getLanguage());

        // The response is either unsupported, with no values, or success, with one value per
        // request value.
        TranslationResponse.Builder response = new TranslationResponse.Builder(
                from < 0 || to < 0 ? TranslationResponse.TRANSLATION_STATUS_CONTEXT_UNSUPPORTED
                        : TranslationResponse.TRANSLATION_STATUS_SUCCESS);
        List<TranslationRequestValue> values = request.getTranslationRequestValues();
        // When either language is unsupported this loop runs zero times, so the response carries
        // only its status.
        for (int i = 0; from >= 0 && to >= 0 && i < values.size(); i++) {
            String text = translate(String.valueOf(values.get(i).getText()), from, to);
            // Value i answers request value i, keeping the request's order.
            response.setTranslationResponseValue(i, new TranslationResponseValue.Builder(
                    TranslationResponseValue.STATUS_SUCCESS).setText(text).build());
        }
        TranslationResponse result = response.build();
        executor.execute(() -> callback.accept(result));
    }

    @Implementation
    protected void destroy() {
        destroyed = true;
    }

    @Implementation
    protected boolean isDestroyed() {
        return destroyed;
    }

    /**
     * Only ja and zh count as written without spaces.
     */
    static boolean spaced(int language) {
        return !"ja".equals(LANGUAGES.get(language)) && !"zh".equals(LANGUAGES.get(language));
    }

    /**
     * Tells the unknown-run loop where the next table word starts in an unspaced source.
     */
    static boolean startsWord(String text, int at, int language) {
        for (String[] r : WORDS)
            if (text.startsWith(r[language], at))
                return true;
        return false;
    }

    /**
     * For example, "Tokyo station" from en to ja becomes "東京駅": each letter run is lowercased and
     * found, and the space is dropped because ja is unspaced. "東京駅" back to en becomes "tokyo
     * station": 東京 beats the one-character 東 as the longer match, and a space is inserted between
     * the two results.
     */
    static String translate(String text, int from, int to) {
        StringBuilder out = new StringBuilder();
        int at = 0;
        while (at < text.length()) {
            char c = text.charAt(at);
            // In a spaced source every non-letter, such as punctuation or digits, is a separator.
            // In ja or zh only whitespace is, and punctuation falls into unknown runs. Whitespace
            // is dropped for an unspaced target, but other separators are kept.
            if (Character.isWhitespace(c) || (spaced(from) && !Character.isLetter(c))) {
                // spaces and punctuation between words stay as they are
                if (!Character.isWhitespace(c) || spaced(to))
                    out.append(c);
                at++;
                continue;
            }
            String[] row = null;
            int length = 0;
            if (spaced(from)) {
                int end = at;
                while (end < text.length() && Character.isLetter(text.charAt(end)))
                    end++;
                // Lowercasing with Locale.ROOT makes matching case-insensitive. A found word is
                // written from the table in lowercase, while an unknown word keeps its original
                // case through the substring.
                String word = text.substring(at, end).toLowerCase(Locale.ROOT);
                // The loop does not stop at a match, so the last matching row wins.
                for (String[] r : WORDS)
                    if (r[from].equals(word))
                        row = r;
                // The length covers the whole letter run, matched or not, so an unknown word is
                // copied whole.
                length = end - at;
            } else {
                // the longest table word that starts here
                for (String[] r : WORDS)
                    if (text.startsWith(r[from], at) && r[from].length() > length) {
                        row = r;
                        length = r[from].length();
                    }
                // a run of other characters stays as it is, up to the next table word
                for (int end = at + 1; row == null && length == 0; end++)
                    if (end == text.length() || Character.isWhitespace(text.charAt(end))
                            || startsWord(text, end, from))
                        length = end - at;
            }
            // A space is inserted only from an unspaced source into a spaced target. Spaced
            // sources keep their own whitespace through the separator branch.
            if (spaced(to) && out.length() > 0 && !Character.isWhitespace(out.charAt(out.length() - 1))
                    && !spaced(from))
                out.append(' ');
            out.append(row != null ? row[to] : text.substring(at, at + length));
            // Both branches give a length of at least 1, so the walk always moves forward.
            at += length;
        }
        return out.toString();
    }
}
