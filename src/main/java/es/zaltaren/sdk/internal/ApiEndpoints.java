/*
 * Builds the SDK's REST endpoint URLs as a tree of UrlPath nodes rooted at the dashboard host,
 * with each constant made by calling child on an earlier one. A full URL is made only on demand:
 * buildPath walks up the parent links and joins the segments with single slashes, then fills any
 * %s placeholders in one String.format pass over the whole string. resolve does the same after
 * appending a further relative segment. The static fields initialize in textual order, so each
 * parent must be declared above the children that use it. Declaring BUILDING above BUILDINGS, for
 * example, would call child on null during class initialization.
 */
package es.zaltaren.sdk.internal;

public class ApiEndpoints {

    public static final UrlPath DASHBOARD = new UrlPath("https://dashboard.vendor.example");
    public static final UrlPath API_V1 = DASHBOARD.child("/api/v1/");

    static {
        // The sign-in path is built but not kept.
        API_V1.child("/sign_in");
    }

    public static final UrlPath SIGN_OUT = API_V1.child("/sign_out");
    public static final UrlPath ACCESS_TOKENS = API_V1.child("/auth/access_tokens");
    public static final UrlPath ORGANIZATION = API_V1.child("/auth/organizations/%s");
    public static final UrlPath POI_CATEGORIES = API_V1.child("/poi_categories/");
    public static final UrlPath BUILDINGS = API_V1.child("/buildings/");
    /**
     * The "%s" segment means BUILDING.buildPath("42") gives ".../api/v1/buildings/42", and its
     * children, such as FLOORS.buildPath("42"), give ".../api/v1/buildings/42/floors".
     */
    public static final UrlPath BUILDING = BUILDINGS.child("/%s/");
    public static final UrlPath BUILDING_EVENTS = BUILDING.child("/events/");
    public static final UrlPath FLOORS = BUILDING.child("/floors/");
    public static final UrlPath BUILDING_POIS = BUILDING.child("/pois/");
    public static final UrlPath EXTERIOR_POIS = BUILDING.child("/exterior_pois/");
    public static final UrlPath PATHS = BUILDING.child("/paths/");
    public static final UrlPath SIM_FILES = API_V1.child("/buildings/%s/sim_files");
    public static final UrlPath REALTIME_METADATA = API_V1.child("/realtime/metadata");
    public static final UrlPath CALIBRATIONS = API_V1.child("/calibrations");
    /**
     * A leading slash is optional because the constructor removes it, so "events/%s/occurrences"
     * and "/events/%s/occurrences" build the same URL.
     */
    public static final UrlPath EVENT_OCCURRENCES = API_V1.child("events/%s/occurrences");
    public static final UrlPath OCCURRENCE_CLICK = API_V1.child("occurrences/%s/click");
    public static final UrlPath OCCURRENCE_CONVERSION = API_V1.child("occurrences/%s/conversion");
    public static final UrlPath REALTIME_POSITIONS = API_V1.child("realtime/positions?%s");
    public static final UrlPath CALIBRATED_AREA = API_V1.child("calibrations/floor/%s/calibratedArea");
    /**
     * Only floor_id is a placeholder here; cell_size is fixed in the query text.
     */
    public static final UrlPath WIFI_SCANS = API_V1.child("calibrations/scans/wifi?cell_size=2&floor_id=%s");
    public static final UrlPath BLE_SCANS = API_V1.child("calibrations/scans/ble?cell_size=2&floor_id=%s");
    public static final UrlPath RAIL_WIDTH = API_V1.child("calibrations/rail_width/%s");
    public static final UrlPath BUILDING_CALIBRATION = API_V1.child("calibrations/building/%s");
    public static final UrlPath CALIBRATION = API_V1.child("calibrations");
    public static final UrlPath DELETE_CALIBRATIONS = API_V1.child("calibrations/delete_calibrations");
    public static final UrlPath CALIBRATION_SCANS = API_V1.child("calibrations/scans?floor_id=%s&type=%s");
    public static final UrlPath USED_CALIBRATION_SCANS = API_V1.child("calibrations/scans?floor_id=%s&type=%s&state=USED&state=TRAIN_USED&state=WAITING&state=TRAINING");
    public static final UrlPath GEOFENCES_SEARCH = API_V1.child("geofences/search?building_id=%s&page=1&size=1000000");
    public static final UrlPath MODEL = API_V1.child("model");
    public static final UrlPath POIS = API_V1.child("pois");
    public static final UrlPath CONFIGURATIONS = API_V1.child("configurations");
    public static final UrlPath TILES = API_V1.child("tiles");

    /**
     * One URL segment plus a link to its parent. A node with a null parent is a root, and its path
     * is used as written.
     */
    public static final class UrlPath {
        public volatile String path;
        public UrlPath parent;

        public UrlPath(String path) {
            // Removes at most one slash from each end, so "//x/" becomes "/x". A null path throws
            // NullPointerException.
            this.path = stripTrailingSlash(stripLeadingSlash(path));
        }

        // Appends the given path to this one and formats the result with the parameters.
        public String resolve(String urlString, String... params) {
            // For example, BUILDINGS.resolve("7/") turns "7/" into "/7" and returns
            // ".../api/v1/buildings/7". With no params the result is not formatted, so any "%s"
            // inherited from ancestors stays literal.
            String url = urlString;
            if (!urlString.startsWith("/")) {
                url = "/" + url;
            }
            if (url.endsWith("/")) {
                url = url.substring(0, url.length() - 1);
            }
            url = buildPath() + url;
            // The format covers the ancestors' placeholders as well as the appended segment's.
            // Supplying fewer params than there are %s throws MissingFormatArgumentException, and
            // extra params are ignored.
            return params.length > 0 ? String.format(url, (Object[]) params) : url;
        }

        /**
         * Ancestors are built without arguments, so their placeholders survive until this call
         * formats the joined string once, at the node it was called on.
         */
        public String buildPath(String... strings) {
            String p = parent == null ? path : (parent.buildPath() + "/" + path);
            if (strings != null && strings.length > 0) {
                p = String.format(p, (Object[]) strings);
            }
            return p;
        }

        public final String stripLeadingSlash(String input) {
            String result = input;
            if (input.startsWith("/")) {
                result = input.substring(1, input.length());
            }
            return result;
        }

        public final String stripTrailingSlash(String input) {
            String result = input;
            if (input.endsWith("/")) {
                result = input.substring(0, input.length() - 1);
            }
            return result;
        }

        /**
         * The child is created first and linked afterwards, so the parent pointer is set only on
         * nodes made through this method.
         */
        public UrlPath child(String path) {
            UrlPath child = new UrlPath(path);
            child.parent = this;
            return child;
        }
    }
}
