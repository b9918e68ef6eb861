/*
 * Holds the ordered list of modifiers that shape a route request. It answers whether any modifier
 * has a given action and whether any modifier carries one of the two legacy accessibility tags.
 * The Builder appends a prioritize slot and then an avoid slot to its list; each slot is a default
 * UNKNOWN modifier unless it was replaced.
 */
package es.zaltaren.sdk.directions;

import java.util.ArrayList;
import java.util.List;

public class DirectionsOptions {
    public List<DirectionsModifier> modifiers = new ArrayList<>();

    public DirectionsOptions(Builder builder) {
        modifiers = builder.modifiers;
    }

    /**
     * Returns true as soon as one element of tags is found in defs; an empty tags list gives
     * false. E.g. defs [x, y] with tags [z, y] gives true at the second element.
     */
    public final boolean containsAny(List<String> defs, List<String> tags) {
        boolean containsAny = false;
        for (String tag : tags) {
            if (defs.contains(tag)) {
                containsAny = true;
                break;
            }
        }
        return containsAny;
    }

    /**
     * Compares enum constants by identity, so contains(UNKNOWN) is true for options whose default
     * slots were not replaced.
     */
    public boolean contains(DirectionsModifier.Actions action) {
        boolean contains = false;
        for (DirectionsModifier modifier : modifiers) {
            if (modifier.getAction() == action) {
                contains = true;
                break;
            }
        }
        return contains;
    }

    /**
     * True when any modifier carries ZALTAREN_ACCESSIBLE or ZALTAREN_NOT_ACCESSIBLE as a tag.
     */
    public boolean containsLegacyOptions() {
        ArrayList<String> legacyOptions = new ArrayList<>();
        legacyOptions.add(DirectionsModifier.LEGACY_OPTIONS.ACCESSIBLE.getValue());
        legacyOptions.add(DirectionsModifier.LEGACY_OPTIONS.NOT_ACCESSIBLE.getValue());

        boolean containsLegacyOptions = false;
        for (DirectionsModifier modifier : modifiers) {
            // Each modifier's tags go in as defs and the two legacy values as the search list, so
            // one legacy tag in any single modifier is enough.
            if (containsAny(modifier.getTagsString(), legacyOptions)) {
                containsLegacyOptions = true;
                break;
            }
        }

        return containsLegacyOptions;
    }

    public List<DirectionsModifier> getModifiers() {
        return modifiers;
    }

    public static final class Builder {
        public DirectionsModifier prioritized = new DirectionsModifier.Builder().build();
        public DirectionsModifier avoided = new DirectionsModifier.Builder().build();
        public List<DirectionsModifier> modifiers = new ArrayList<>();

        public Builder() {
        }

        public Builder avoidModifier(DirectionsModifier avoided) {
            this.avoided = avoided;
            return this;
        }

        /**
         * The prioritized slot goes first, then the avoided slot; the built options keep the
         * builder's list itself rather than a copy.
         */
        public DirectionsOptions build() {
            modifiers.add(prioritized);
            modifiers.add(avoided);
            return new DirectionsOptions(this);
        }

        public Builder prioritizeModifier(DirectionsModifier prioritized) {
            this.prioritized = prioritized;
            return this;
        }
    }
}
