package es.zaltaren.sdk.internal;

/**
 * Holds three process-wide mutable strings that stay empty until assigned.
 */
public final class PoiCategory2 {
    public static final PoiCategory2 INSTANCE = new PoiCategory2();

    public static String firstValue = "";
    public static String secondValue = "";
    public static String thirdValue = "";
}
