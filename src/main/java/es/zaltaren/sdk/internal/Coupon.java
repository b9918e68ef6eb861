/*
 * Groups a CalibrationLoader and a LegacyBase passed in together, with a fixed tag.
 */
package es.zaltaren.sdk.internal;

public class Coupon {

    public CalibrationLoader loader;
    public LegacyBase base;

    public final String tag = "i";

    public Coupon(CalibrationLoader loader, LegacyBase base) {
        this.loader = loader;
        this.base = base;
    }
}
