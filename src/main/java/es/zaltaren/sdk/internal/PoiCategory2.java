package es.zaltaren.sdk.internal;

/**
 * Holds the hashes of the dashboard URL, the user and both, which name the cache folders. They
 * stay empty until BuildingCacheManager.initialize assigns them.
 */
public final class PoiCategory2 {
    public static final PoiCategory2 INSTANCE = new PoiCategory2();

    public static String dashboardHash = "";
    public static String userHash = "";
    public static String dashboardUserHash = "";
}
