/*
 * Ties a directions modifier to the index of the route step it applies to. Both values are public
 * fields copied from a Builder, whose defaults are a modifier from an empty
 * DirectionsModifier.Builder and step index 0.
 */
package es.zaltaren.sdk.model.directions;

import es.zaltaren.sdk.directions.DirectionsModifier;

public class Restriction {

    public DirectionsModifier modifier;
    public int routeStepIndex;

    public Restriction(Builder b) {
        modifier = Builder.modifierOf(b);
        routeStepIndex = Builder.routeStepIndexOf(b);
    }

    public DirectionsModifier getModifier() {
        return modifier;
    }

    public int getRouteStepIndex() {
        return routeStepIndex;
    }

    @Override
    public String toString() {
        return "Restriction{" +
                "routeStepIndex=" + routeStepIndex +
                ", modifier=" + modifier +
                '}';
    }

    public static class Builder {
        /**
         * Built on each new Builder, so a Restriction built without calling modifier still has a
         * non-null default modifier.
         */
        public DirectionsModifier modifier = new DirectionsModifier.Builder().build();
        public int routeStepIndex = 0;

        public static DirectionsModifier modifierOf(Builder b) {
            return b.modifier;
        }
        public static int routeStepIndexOf(Builder b) {
            return b.routeStepIndex;
        }
        public Builder modifier(DirectionsModifier modifier) {
            this.modifier = modifier;
            return this;
        }
        public Builder routeStepIndex(int routeStepIndex) {
            this.routeStepIndex = routeStepIndex;
            return this;
        }
        public Restriction build() {
            return new Restriction(this);
        }

    }
}
