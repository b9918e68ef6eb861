/*
 * Wraps one string, fixed at construction, in a value object that can be cloned and serialized.
 */
package model;

import java.io.Serializable;

public final class TextValue implements Cloneable, Serializable {
    public final String text;

    public TextValue(String text) {
        this.text = text;
    }

    @Override
    public Object clone() {
        try {
            // Object.clone makes a shallow copy, so both objects share one String.
            Object copy = super.clone();
            return (TextValue)copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError();
        }
    }
}
