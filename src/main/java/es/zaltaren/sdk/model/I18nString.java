package es.zaltaren.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import es.zaltaren.sdk.internal.CustomFieldsParser;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;

/**
 * A i18n - supported String defines one value for each desired language.
 */
@SuppressWarnings({"WeakerAccess", "unused", "UnusedReturnValue"})
final public class I18nString implements Parcelable, MapperInterface {

    static final public I18nString EMPTY = new Builder().anyLanguage("").build();

    public static final String ANY_LANGUAGE = "all_language";

    // WARNING: Must not be mutated
    public Map<String, String> values;

    public I18nString(Parcel in) {
        final int size = in.readInt();
        values = new HashMap<>(size);
        for (int i = 0; i < size; i++) {
            String key = in.readString();
            String value = in.readString();
            values.put(key, value);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Layout is the entry count, then key and value alternating; the parcel constructor reads
        // it back in exactly this order.
        dest.writeInt(values.size());
        for (Map.Entry<String, String> entry : values.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<I18nString> CREATOR = new Creator<I18nString>() {
        @Override
        public I18nString createFromParcel(Parcel in) {
            return new I18nString(in);
        }

        @Override
        public I18nString[] newArray(int size) {
            return new I18nString[size];
        }
    };


    static final public Locale DEFAULT_LOCALE = Locale.ENGLISH;

    // Two or more characters are converted to the ISO 639-3 code, so "en" and "eng" become the
    // same key. Shorter input, or a code with no three-letter form, is returned unchanged.
    public static String normalizeLanguage(String language) {
        String toISO3 = language;
        if (language.length() >= 2) {
            try {
                toISO3 = (new Locale(language)).getISO3Language();
            } catch (MissingResourceException ignored) {
            }
        }
        // An empty ISO3 result falls back to the input, so unknown codes still act as their own
        // key.
        return (toISO3 == null || toISO3.isEmpty()) ? language : toISO3;
    }

    /**
     * Build a string for defined values.
     *
     * @param values map of locale -> string value
     */
    public I18nString(Map<String, String> values) {
        // Null keys or values are rejected here because get and has use null from the map to mean
        // "not defined".
        if (values == null) {
            throw new IllegalArgumentException("values was null");
        }
        if (values.containsKey(null)) {
            throw new IllegalArgumentException("values had a null key");
        }
        if (values.containsValue(null)) {
            throw new IllegalArgumentException("values had a null value");
        }
        this.values = CustomFieldsParser.parse(values);
    }

    /**
     * Get the value for a {@link Locale}.
     *
     * @param locale valid Locale
     * @return string for language. Empty string if language or "any" have not been defined.
     */
    public String get(Locale locale) {
        if (locale == null) throw new IllegalArgumentException("locale was null");
        return get(locale.getISO3Language());
    }

    /**
     * Get the value for a language using the ISO 639-2 code if an ISO 639-1 is provided
     *
     * @param language valid language code or catch all ("all_language") code
     * @return string for language. Empty string if language or "any" have not been defined.
     */
    public String get(String language) {
        // A null language is treated as the catch-all key.
        String usedLanguage = ANY_LANGUAGE;
        if (language != null) {
            usedLanguage = language;
        }
        String translation = values.get(normalizeLanguage(usedLanguage));
        if (translation != null) {
            return translation;
        }
        // The catch-all lookup ends the recursion: it returns "" instead of calling itself again.
        if (usedLanguage.equals(ANY_LANGUAGE)) {
            return "";
        }
        // A language with no entry falls back to the catch-all value, or "" when that is missing
        // too.
        return get(ANY_LANGUAGE);
    }

    /**
     * Get the value for the system default {@link Locale}.
     */
    public String defaultValue() {
        // Lookup order: the system language first, then catch-all, then English, which yields ""
        // if nothing matches.
        final String current = Locale.getDefault().getISO3Language();
        if (has(current)) {
            return get(current);
        } else if (has(ANY_LANGUAGE)) {
            return get(ANY_LANGUAGE);
        } else {
            return get(DEFAULT_LOCALE);
        }
    }

    /**
     * Check if there is a defined string for a language.
     *
     * @param language valid language code
     * @return true if there is value
     */
    public boolean has(String language) {
        return values.containsKey(normalizeLanguage(language));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        I18nString that = (I18nString) o;

        return values != null ? values.equals(that.values) : that.values == null;
    }

    @Override
    public int hashCode() {
        return values != null ? values.hashCode() : 0;
    }

    @SuppressWarnings("StringBufferReplaceableByString")
    @Override
    public String toString() {
        return "I18nString{" +
                "values=" + values +
                '}';
    }

    /**
     * Build a {@link HashMap} representing the object. Used to simplify data transformation in other
     * places.
     */
    @Override
    public Map<String, Object> toMap() {
        // Only these two languages are exported, under their two-letter codes, and only when
        // present.
        String languages[] = {"en", "es"}; // supported languages.
        HashMap<String, Object> map = new HashMap<>();
        for (String language : languages) {
            if (has(language)) map.put(language, get(language));
        }
        return map;
    }


    /**
     * Easy-to-use builder for {@link I18nString}.
     */
    public static final class Builder {
        public Map<String, String> values = new HashMap<>();

        public Builder() {
        }

        public Builder(I18nString src) {
            // The builder copies the source map so later puts leave the source unchanged.
            if (src != null) values = new HashMap<>(valuesOf(src));
        }

        /**
         * A null argument stores nothing, as put ignores null values.
         */
        public Builder(String anyLanguage) {
            this.put(ANY_LANGUAGE, anyLanguage);
        }

        /**
         * Set an string that applies to any language.
         *
         * @param anyLanguage string
         */
        public Builder anyLanguage(String anyLanguage) {
            this.put(ANY_LANGUAGE, anyLanguage);
            return this;
        }

        /**
         * Define value for a {@link Locale}.
         */
        public Builder put(Locale language, String value) {
            if (language != null && value != null) {
                // The Locale is reduced to its three-letter code, which normalizeLanguage leaves
                // as is.
                put(language.getISO3Language(), value);
            }
            return this;
        }

        /**
         * Define value for a language.
         *
         * @param language valid language code or catch-all {@link I18nString#ANY_LANGUAGE}
         */
        public Builder put(String language, String value) {
            if (language != null && value != null) {
                // Keys are normalized on insert so that get and has, which normalize too, find
                // them.
                values.put(normalizeLanguage(language), value);
            }
            return this;
        }

        /**
         * Build the {@link I18nString}.
         */
        public I18nString build() {
            return new I18nString(values);
        }
    }

    public static Map valuesOf(I18nString src) {
        return src.values;
    }
}
