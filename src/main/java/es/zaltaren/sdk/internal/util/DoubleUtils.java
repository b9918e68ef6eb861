/*
 * Uses Double.compare, so results match Double.equals rather than the == operator.
 */
package es.zaltaren.sdk.internal.util;

/**
 * Equality of doubles as boxed values compare: NaN equals NaN and 0.0 differs from -0.0.
 */
public final class DoubleUtils {

    public static boolean areEqual(double a, double b) {
        return Double.compare(a, b) == 0;
    }
}
