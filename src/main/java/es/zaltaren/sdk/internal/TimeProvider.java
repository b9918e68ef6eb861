/*
 * Stateless wall-clock source returning System.currentTimeMillis; INSTANCE is shared and holds no
 * state.
 */
package es.zaltaren.sdk.internal;

/**
 * Source of the current time for the log classes, so they read the clock in one place.
 */
public final class TimeProvider {

    public static final TimeProvider INSTANCE = new TimeProvider();

    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
