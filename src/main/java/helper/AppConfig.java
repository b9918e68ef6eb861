/*
 * Wraps the start-up config in non-null maps, so readers can look up keys without checking for a
 * missing section.
 */
package helper;

import java.util.Collections;
import java.util.Map;

import jp.co.bralavel.app.pinnar.common.realtimedatabase.ApplicationConfig;

/**
 * The application config read at start-up, as the app uses it: the maintenance settings, the
 * current app versions and the version-up messages, keyed by the names in R.string.appconfig_*,
 * and the accuracy above which a location is not trusted. A part missing from the database reads
 * as empty.
 */
public final class AppConfig {

    public final Map<String, Object> maintenanceConfig;
    public final Map<String, String> versionConfig;
    public final Map<String, String> messageConfig;
    public final float threshold;

    public AppConfig(ApplicationConfig config) {
        // Each missing map falls back to an immutable empty map. A lookup there returns null
        // instead of throwing, but a put throws UnsupportedOperationException.
        maintenanceConfig = config.maintenance != null
                ? config.maintenance : Collections.<String, Object>emptyMap();
        versionConfig = config.app_version != null
                ? config.app_version : Collections.<String, String>emptyMap();
        messageConfig = config.version_up_message != null
                ? config.version_up_message : Collections.<String, String>emptyMap();
        // Unlike the maps, the accuracy value is copied as it is, with no default of its own.
        threshold = config.accuracy_range;
    }
}
