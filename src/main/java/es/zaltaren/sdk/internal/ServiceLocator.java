/*
 * Static registry of the SDK's shared objects: managers, handlers, preferences, the database and
 * the auth token. All of them are held in public static fields that other code assigns and reads.
 * The getters return those fields as they stand, so they yield null until something sets them.
 * initDatabase opens or swaps the Room database, whose file name depends on the server host.
 * syncCacheKey stores the device language and invalidates the communication cache when that
 * language changes.
 */
package es.zaltaren.sdk.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import es.zaltaren.sdk.ZaltarenSdk;
import es.zaltaren.sdk.communication.CommunicationManager;
import es.zaltaren.sdk.internal.db.SdkDatabase;
import es.zaltaren.sdk.location.LocationManager;
import es.zaltaren.sdk.realtime.RealTimeManager;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.Executor;

/**
 * SDK objects acquisition mechanism
 */
public class ServiceLocator {

    public static InternalOptions options = new InternalOptions();
    /**
     * Bound to the main looper when the class loads, so anything posted to it runs on the main
     * thread.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static Executor executor;
    public static TokenAuthManager sessionManager;

    public static Context appContext;
    // Identifies the host app in the User-Agent header: label/package/versionName/versionCode.
    public static String appName = "";
    public static BuildingDownloader cartographyManager;
    public static CommunicationManager communicationManager;
    public static PositioningManager scanManager;
    public static AbstractLocationListener cacheManager;
    public static PositionBuffers locationListener;
    public static SdkDatabase database;

    public static RealTimeManager realtimeManager;
    public static LocationCache positionManager;
    public static LocationManager locationManager;
    public static PositionRequestManager eventBus;

    public static SdkSettings settings;
    public static LanguagePreferences cacheKeyStore;
    public static InternalBroadcaster broadcaster;
    public static String authToken;
    public static MarkerInterface httpClient;
    public static ContextHolder contextHolder;
    public static ClearableCache clearableCache;
    public static DiskRepository diskRepository;
    public static LogStore logStore;
    public static LogUploader logUploader;
    public static AppStateTracker appStateTracker;
    // The navigation running now, cleared when it reaches its destination.
    public static NavigationSession activeNavigation;
    /** The rotation sensor of the indoor-outdoor positioner, made by its first instance. */
    public static SensorObserver sensorObserver;

    public static String getAuthToken() {
        return authToken;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static CommunicationManager getCommunicationManager() {
        return communicationManager;
    }

    public static PositioningManager getScanManager() {
        return scanManager;
    }

    public static PositionBuffers getLocationListener() {
        return locationListener;
    }

    /**
     * Both DAO getters need initDatabase to have run; while database is still null they throw
     * NullPointerException.
     */
    public static CacheDao getPoiDao() {
        return database.getRealtimeDao();
    }

    public static ServiceRegistry getRouteDao() {
        return database.getFoundItemsDao();
    }

    /**
     * appContext must be set before this call, because its application context is used to build
     * the database.
     */
    public static void initDatabase(String clientAddress) {
        Context appContext = ServiceLocator.appContext;
        Class databaseClass = SdkDatabase.class;
        SdkDatabase sdkDatabase;
        // Locking on SdkDatabase.class keeps two concurrent calls here from both closing and
        // reopening the shared instance.
        synchronized (databaseClass) {
            String host;
            try {
                host = new URL(clientAddress).getHost();
            } catch (MalformedURLException e) {
                // A malformed address fails with IllegalStateException before anything changes, so
                // the open database stays as it was.
                throw new IllegalStateException(clientAddress + " is not a valid url");
            }
            // The default server keeps the plain file name, any other server gets its host appended
            String fileName = String.format("%s%s%s", "zaltaren-db",
                    clientAddress.equals("https://dashboard.example") ? "" : String.format("-%s", host), ".sqlite");
            // The database is rebuilt only when none is open or the file name changed. For
            // example, a host of h gives zaltaren-db-h.sqlite. The old instance is closed before the
            // new one opens.
            if (SdkDatabase.instance == null || !fileName.equals(SdkDatabase.databaseName)) {
                RoomDatabase previous = SdkDatabase.instance;
                if (previous != null) {
                    previous.close();
                }
                SdkDatabase.databaseName = fileName;
                Context applicationContext = appContext.getApplicationContext();
                String databaseName = SdkDatabase.databaseName;
                if (databaseName == null || databaseName.trim().length() == 0) {
                    throw new IllegalArgumentException("Cannot build a database with null or empty name. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder");
                }
                RoomDatabase.Builder<SdkDatabase> builder = Room.databaseBuilder(applicationContext, SdkDatabase.class, databaseName);
                // Registers one migration per step from version 1 to 7, so Room can upgrade an
                // existing file from any of those versions by chaining them.
                builder.addMigrations(SdkDatabase.MIGRATION_1_2, SdkDatabase.MIGRATION_2_3, SdkDatabase.MIGRATION_3_4,
                        SdkDatabase.MIGRATION_4_5, SdkDatabase.MIGRATION_5_6, SdkDatabase.MIGRATION_6_7);
                SdkDatabase.instance = builder.build();
            }
            sdkDatabase = SdkDatabase.instance;
        }
        // Assigned after the lock is released, and it points at the shared instance even when no
        // rebuild took place.
        database = sdkDatabase;
    }

    public static BuildingDownloader getCartographyManager() {
        return cartographyManager;
    }

    public static RealTimeManager getRealtimeManager() {
        return realtimeManager;
    }

    /**
     * Needs cacheKeyStore to be set beforehand; the stored language works as the cache key.
     */
    public static void syncCacheKey() {
        LanguagePreferences cacheKeyStore = ServiceLocator.cacheKeyStore;
        SharedPreferences preferences = cacheKeyStore.preferences;
        String key = cacheKeyStore.languageKey;
        String cacheKey = "";
        String storedKey = preferences.getString(key, "");
        // A null from preferences is treated like an empty string, meaning no language has been
        // stored yet.
        if (storedKey != null) {
            cacheKey = storedKey;
        }

        String currentLanguage = LanguageUtils.currentLanguage();
        // With no current language nothing is stored, so a later call can still record one.
        if (currentLanguage == null) {
            return;
        }

        // The first store does not invalidate anything. For example, stored "" and current "es"
        // only saves "es", while stored "en" and current "es" saves "es" and invalidates the
        // communication cache.
        if (cacheKey.isEmpty()) {
            LanguagePreferences store = ServiceLocator.cacheKeyStore;
            store.preferences.edit().putString(store.languageKey, currentLanguage).apply();
        } else if (!cacheKey.equals(currentLanguage)) {
            LanguagePreferences store = ServiceLocator.cacheKeyStore;
            store.preferences.edit().putString(store.languageKey, currentLanguage).apply();
            ZaltarenSdk.communicationManager().invalidateCache();
        }
    }
}
