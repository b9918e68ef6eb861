/*
 * Pairs one action with a list of tags, for use in route options, and is built through the nested
 * Builder. A modifier built with defaults has action UNKNOWN and an empty tag list.
 * DirectionsRequest.legacyRequest skips such modifiers because it reacts only to PRIORITIZE and
 * AVOID.
 */
package es.zaltaren.sdk.directions;

import java.util.ArrayList;
import java.util.List;

/**
 * Actions:
 * Prioritized: Indicates the prioritized tags.
 * Avoided: Indicates the avoided tags.
 */

public class DirectionsModifier {
    public Actions action;
    public List<TagModifier> tags;

    /**
     * Takes the builder's tag list by reference, so later changes to that list show through the
     * modifier.
     */
    public DirectionsModifier(Builder builder) {
        this.action = builder.action;
        this.tags = builder.tags;
    }

    public Actions getAction() {
        return action;
    }

    public List<TagModifier> getTags() {
        return tags;
    }

    /**
     * Maps each TagModifier to its getTag string, keeping order and duplicates; an empty tag list
     * gives an empty result.
     */
    public List<String> getTagsString() {
        ArrayList<String> stringTags = new ArrayList<>();
        for (TagModifier tagModifier: tags) {
            stringTags.add(tagModifier.getTag());
        }
        return stringTags;
    }

    @Override
    public String toString() {
        return "DirectionsModifier{" +
                "action=" + action.label +
                ", tags=" + tags +
                '}';
    }

    public enum Actions {
        UNKNOWN("UNKNOWN"),
        PRIORITIZE("PRIORITIZE"),
        AVOID("AVOID");

        public String label;

        Actions(String label) {
            this.label = label;
        }
    }

    /**
     * Tag strings that DirectionsOptions.containsLegacyOptions searches for among a modifier's
     * tags.
     */
    public enum LEGACY_OPTIONS {
        ACCESSIBLE("ZALTAREN_ACCESSIBLE"),
        NOT_ACCESSIBLE("ZALTAREN_NOT_ACCESSIBLE");

        public String value;

        LEGACY_OPTIONS(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public static final class Builder {

        public Actions action = Actions.UNKNOWN;
        public List<TagModifier> tags = new ArrayList<>();

        public Builder() {
        }

        public Builder action(Actions action) {
            this.action = action;
            return this;
        }

        public DirectionsModifier build() {
            return new DirectionsModifier(this);
        }

        public Builder tags(List<TagModifier> tags) {
            this.tags = tags;
            return this;
        }
    }
}
