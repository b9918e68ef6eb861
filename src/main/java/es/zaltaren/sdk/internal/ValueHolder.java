/*
 * Holds a changeable value with a separate isSet flag, which is false unless the two-argument
 * constructor gives it.
 */
package es.zaltaren.sdk.internal;

public final class ValueHolder<T> {
    public T value;
    public boolean isSet = false;

    public ValueHolder(T value) {
        this.value = value;
    }

    public ValueHolder(T value, boolean isSet) {
        this.value = value;
        this.isSet = isSet;
    }
}
