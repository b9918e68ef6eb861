/*
 * Holds a single tag string built through the nested Builder: callers set tag on the builder, then
 * build copies the builder's tag into a new TagModifier.
 */
package es.zaltaren.sdk.directions;

public class TagModifier {

    public String tag;

    public TagModifier(Builder builder) {
        tag = builder.tag;
    }

    public String getTag() {
        return tag;
    }

    @Override
    public String toString() {
        return "TagModifier{" +
                "tag=" + tag +
                '}';
    }

    public static final class Builder {

        public String tag;

        public Builder tag(String tag) {
            this.tag = tag;
            // Returning this lets calls chain, as in new Builder().tag(value).build().
            return this;
        }

        public TagModifier build() {
            return new TagModifier(this);
        }
    }

}
