/*
 * Defines the SDK's Room database: abstract DAO getters plus static Migration objects that step
 * the schema from version 1 up to 7, one version per object. When Room opens an older file it runs
 * the matching migrations in order, handing each a SupportSQLiteDatabase on which it issues DDL
 * through execSQL. The 1→2 step also fills the model_aps table from building summary files on
 * disk, launching one coroutine insert per building through ModelApsRepository. Later steps either
 * create tables or rebuild them by create-copy-drop-rename, because SQLite's ALTER TABLE cannot
 * change a primary key or add a foreign key.
 */
package es.zaltaren.sdk.internal.db;

import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import es.zaltaren.sdk.internal.BuildingCacheManager;
import es.zaltaren.sdk.internal.BuildingIdsQuery;
import es.zaltaren.sdk.internal.BuildingModelFileStore;
import es.zaltaren.sdk.internal.BuildingModelSummary;
import es.zaltaren.sdk.internal.CacheDao;
import es.zaltaren.sdk.internal.DiskRepository;
import es.zaltaren.sdk.internal.FileUtils2;
import es.zaltaren.sdk.internal.InsertApsSuspendLambda;
import es.zaltaren.sdk.internal.ModelApsDao;
import es.zaltaren.sdk.internal.ModelApsRepository;
import es.zaltaren.sdk.internal.ModelDao;
import es.zaltaren.sdk.internal.ServiceLocator;
import es.zaltaren.sdk.internal.ServiceRegistry;

import java.io.File;
import java.io.FileInputStream;
import java.sql.SQLException;
import java.util.Arrays;

/**
 * Kept abstract: the DAO getters have no body here and must be supplied by a concrete subclass, as
 * Room generates for RoomDatabase subclasses.
 */
public abstract class SdkDatabase extends RoomDatabase {

    /**
     * Shared static handles; nothing in this class assigns them, so whoever builds the database
     * must set them.
     */
    public static SdkDatabase instance;
    public static String databaseName;

    /**
     * Each getter returns the DAO type named in its return type. The migrations below use only
     * modelApsDao, and reach it through ServiceLocator.database rather than through the instance
     * being migrated.
     */
    public abstract CacheDao getRealtimeDao();

    public abstract ServiceRegistry getFoundItemsDao();
    public abstract ModelDao getPoiDao();
    public abstract ModelApsDao modelApsDao();

    /**
     * Creates model_aps and back-fills it from on-disk building summaries. migrate does not wait
     * for the launched insert jobs, so it can return before the rows are written.
     */
    public static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            try {
                // Precondition: ServiceLocator.diskRepository and ServiceLocator.database must
                // already be set when Room runs this step. A null here throws and is rethrown by
                // the catch below, failing the migration.
                final DiskRepository diskRepository = ServiceLocator.diskRepository;
                final BuildingModelFileStore modelFileStore = new BuildingModelFileStore(diskRepository);
                final ModelApsDao modelApsDao = ServiceLocator.database.modelApsDao();
                // Serves both as the CoroutineScope that launch takes and as the target of each
                // insert lambda.
                final ModelApsRepository modelApsRepository = new ModelApsRepository(modelApsDao, null, 2);

                // Create the table in the database in case it didn't get created before.
                database.execSQL("CREATE TABLE IF NOT EXISTS model_aps (" +
                        "`buildingId` TEXT NOT NULL, " +
                        "`type` TEXT NOT NULL, " +
                        "`id` INTEGER NOT NULL, " +
                        "PRIMARY KEY(`buildingId`, `type`, `id`)" +
                        ")");

                // The context must really be a BuildingCacheManager. Otherwise the cast throws
                // ClassCastException, which the catch rethrows. checkInitialized runs before
                // cacheDir is read.
                final BuildingCacheManager cacheManager = (BuildingCacheManager) diskRepository.context;
                cacheManager.checkInitialized();
                // Lists entry names under cacheDir/buildings that BuildingIdsQuery accepts. Each
                // name is then used as a building id, both to locate its directory and as a
                // fallback numeric id.
                final Iterable<String> buildingsWithModelDownloaded = Arrays.asList(
                        FileUtils2.ensureDirectory(cacheManager.cacheDir, "buildings")
                                .list(new BuildingIdsQuery(diskRepository)));

                for (final String it : buildingsWithModelDownloaded) {
                    final File buildingDirectory = modelFileStore.diskRepository.getBuildingDirectory(it);
                    final File summaryFile = new File(buildingDirectory, "buildingModelSummary.proto.sum");
                    BuildingModelSummary model;
                    // A building with no summary file gets a null model and is skipped, so no rows
                    // are inserted for it.
                    if (!summaryFile.exists()) {
                        model = null;
                    } else {
                        // A read or protobuf parse failure propagates to the catch and aborts the
                        // whole migration, not just this building.
                        model = BuildingModelSummary.parseFrom(new FileInputStream(summaryFile));
                        // Older summaries may lack the building id; take it from the directory name.
                        if (model.getBuildingId() == 0L) {
                            // Example: a directory named "42" whose summary carries id 0 gets id
                            // 42. A non-numeric name throws NumberFormatException, which is
                            // rethrown.
                            model = model.toBuilder().setBuildingId(Long.parseLong(it)).build();
                        }
                        // Both getters are called for their side effects only; their values are
                        // discarded, and the insert lambda receives the whole model.
                        model.getWifiList();
                        model.getBleList();
                    }
                    if (model != null) {
                        // The insert is launched in the repository and the insert lambda,
                        // once per building summary.
                        BuildersKt.launch(modelApsRepository, EmptyCoroutineContext.INSTANCE,
                                CoroutineStart.DEFAULT, new InsertApsSuspendLambda(modelApsRepository, model, null));
                    }
                }
            } catch (Throwable throwable) {
                // sneakyThrow never returns, because it throws itself. The outer throw only
                // satisfies the compiler's need for a thrown value. Checked exceptions such as
                // IOException therefore reach Room unchanged, without being wrapped.
                throw sneakyThrow(throwable);
            }
        }

        // Rethrows checked exceptions (e.g. from reading the summary file) without declaring them.
        private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // The cast to T is unchecked and erased, so it cannot fail at runtime. The original
            // throwable is thrown as-is.
            throw (T) thrown;
        }
    };

    /**
     * Rebuilds realtime so that it gets a TEXT primary key built from each row's deviceId and
     * timestamp.
     */
    public static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            try {
                // Never runs; only makes the SQLException handler below legal.
                if (false) {
                    throw (SQLException) null;
                }
                // Only reads the database state; the results are unused.
                database.getPath();
                database.toString();
                database.isOpen();
                // cartesianBearingDegrees, x, y, buildingId, floorId, closestBuildingId and snr
                // stay nullable. Rows lacking those values still copy across.
                database.execSQL("CREATE TABLE IF NOT EXISTS `realtime_new` (" +
                        "`id` TEXT NOT NULL PRIMARY KEY, " +
                        "`userEmail` TEXT NOT NULL, " +
                        "`sessionId` INTEGER NOT NULL, " +
                        "`timestamp` INTEGER NOT NULL, " +
                        "`provider` TEXT NOT NULL, " +
                        "`deviceId` TEXT NOT NULL, " +
                        "`latitude` REAL NOT NULL, " +
                        "`longitude` REAL NOT NULL, " +
                        "`accuracy` REAL NOT NULL, " +
                        "`bearingDegrees` REAL NOT NULL, " +
                        "`bearingRadians` REAL NOT NULL, " +
                        "`quality` TEXT NOT NULL, " +
                        "`bearingQuality` TEXT NOT NULL, " +
                        "`cartesianBearingDegrees` REAL, " +
                        "`x` REAL, " +
                        "`y` REAL, " +
                        "`buildingId` TEXT, " +
                        "`floorId` TEXT, " +
                        "`closestBuildingId` TEXT, " +
                        "`snr` REAL" +
                        ");");
                // The id is built by SQLite string concatenation: deviceId "abc" with timestamp
                // 1700 gives "abc1700". Two old rows sharing both values would collide on the new
                // primary key and make this INSERT fail.
                database.execSQL("INSERT INTO realtime_new (id, userEmail, sessionId, timestamp, provider, deviceId, latitude, longitude, accuracy, bearingDegrees, bearingRadians, quality, bearingQuality, cartesianBearingDegrees, x, y, buildingId, floorId, closestBuildingId, snr) " +
                        "SELECT deviceId || timestamp, userEmail, sessionId, timestamp, provider, deviceId, latitude, longitude, accuracy, bearingDegrees, bearingRadians, quality, bearingQuality, cartesianBearingDegrees, x, y, buildingId, floorId, closestBuildingId, snr FROM realtime;");
                // The drop comes only after the copy; reversing these steps would lose every
                // stored position.
                database.execSQL("DROP TABLE realtime;");
                // The rebuilt table takes back the old name, so queries against realtime keep
                // working.
                database.execSQL("ALTER TABLE realtime_new RENAME TO \"" + "realtime" + "\";");
            } catch (SQLException e) {
                // This handler catches java.sql.SQLException, which none of the calls above
                // declare. Failures from execSQL are unchecked android.database.SQLException and
                // still propagate to Room.
                e.toString();
            }
        }
    };

    /**
     * Adds realtime_found_items, keyed by item id, type and owning position. No foreign key is
     * declared until the 5→6 step.
     */
    public static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            try {
                // Never runs; only makes the SQLException handler below legal.
                if (false) {
                    throw (SQLException) null;
                }
                // Only reads the database state; the results are unused.
                database.getPath();
                database.toString();
                database.isOpen();
                database.execSQL("CREATE TABLE IF NOT EXISTS `realtime_found_items` (" +
                        "`id` TEXT NOT NULL, " +
                        "`type` TEXT NOT NULL, " +
                        "`lat` REAL NOT NULL, " +
                        "`long` REAL NOT NULL, " +
                        "`x` REAL, " +
                        "`y` REAL, " +
                        "`realtimePositionId` TEXT NOT NULL, " +
                        "PRIMARY KEY(`id`, `type`, `realtimePositionId`)" +
                        ")");
            } catch (SQLException e) {
                e.toString();
            }
        }
    };

    /**
     * Adds configuration and configuration_values. Here a value's key is its name alone, so one
     * name can exist only once across all configurations.
     */
    public static final Migration MIGRATION_4_5 = new Migration(4, 5) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            try {
                // Never runs; only makes the SQLException handler below legal.
                if (false) {
                    throw (SQLException) null;
                }
                // Only reads the database state; the results are unused.
                database.getPath();
                database.toString();
                database.isOpen();
                database.execSQL("CREATE TABLE IF NOT EXISTS `configuration` (" +
                        "`organizationId` TEXT NOT NULL, " +
                        "`date` TEXT NOT NULL, " +
                        "PRIMARY KEY(`organizationId`)" +
                        ")");
                database.execSQL("CREATE TABLE IF NOT EXISTS `configuration_values` (" +
                        "`name` TEXT NOT NULL, " +
                        "`value` TEXT NOT NULL, " +
                        "`configurationId` TEXT NOT NULL, " +
                        "PRIMARY KEY(`name`)" +
                        ")");
            } catch (SQLException e) {
                e.toString();
            }
        }
    };

    /**
     * Rebuilds both tables from the two previous steps to add foreign keys, and for
     * configuration_values a wider primary key.
     */
    public static final Migration MIGRATION_5_6 = new Migration(5, 6) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            try {
                // Never runs; only makes the SQLException handler below legal.
                if (false) {
                    throw (SQLException) null;
                }
                // Only reads the database state; the results are unused.
                database.getPath();
                database.toString();
                database.isOpen();

                // ON DELETE CASCADE means deleting a realtime row also removes the found items
                // that reference its id.
                database.execSQL("CREATE TABLE IF NOT EXISTS `realtime_found_items_new` (" +
                        "`id` TEXT NOT NULL, " +
                        "`type` TEXT NOT NULL, " +
                        "`lat` REAL NOT NULL, " +
                        "`long` REAL NOT NULL, " +
                        "`x` REAL, " +
                        "`y` REAL, " +
                        "`realtimePositionId` TEXT NOT NULL, " +
                        "PRIMARY KEY(`id`, `type`, `realtimePositionId`), " +
                        "FOREIGN KEY(`realtimePositionId`) REFERENCES `realtime`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE " +
                        ")");

                // SELECT * copies by column position. This works because the new table lists the
                // same seven columns in the same order as the old one.
                database.execSQL("INSERT INTO realtime_found_items_new SELECT * FROM realtime_found_items;");
                database.execSQL("DROP TABLE realtime_found_items;");
                database.execSQL("ALTER TABLE realtime_found_items_new RENAME TO \"" + "realtime_found_items" + "\";");

                // The key widens to (configurationId, name), so the same name may now appear under
                // different configurations. ON UPDATE CASCADE rewrites configurationId whenever a
                // configuration's organizationId changes.
                database.execSQL("CREATE TABLE IF NOT EXISTS `configuration_values_new` (" +
                        "`name` TEXT NOT NULL, " +
                        "`value` TEXT NOT NULL, " +
                        "`configurationId` TEXT NOT NULL, " +
                        "PRIMARY KEY(`configurationId`, `name`), " +
                        "FOREIGN KEY(`configurationId`) REFERENCES `configuration`(`organizationId`) ON UPDATE CASCADE ON DELETE CASCADE " +
                        ")");

                // Copying cannot hit a key conflict: names were unique under the old key, so every
                // (configurationId, name) pair is unique too.
                database.execSQL("INSERT INTO configuration_values_new SELECT * FROM configuration_values;");
                database.execSQL("DROP TABLE configuration_values;");
                database.execSQL("ALTER TABLE configuration_values_new RENAME TO \"" + "configuration_values" + "\";");

            } catch (SQLException e) {
                e.toString();
            }
        }
    };

    /**
     * Adds the indoor_pois and poi_categories tables; no existing data is copied.
     */
    public static final Migration MIGRATION_6_7 = new Migration(6, 7) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            try {
                // Never runs; only makes the SQLException handler below legal.
                if (false) {
                    throw (SQLException) null;
                }
                // Only reads the database state; the results are unused.
                database.getPath();
                database.toString();
                database.isOpen();

                // A POI is unique per account: the key is (accountIdentifier, poiIdentifier). Its
                // location is stored as flat position_ columns, all NOT NULL.
                database.execSQL("CREATE TABLE IF NOT EXISTS `indoor_pois` (" +
                        "`accountIdentifier` TEXT NOT NULL, " +
                        "`poiIdentifier` TEXT NOT NULL, " +
                        "`name` TEXT NOT NULL, " +
                        "`infoHtml` TEXT NOT NULL, " +
                        "`poiCategoryIdentifier` TEXT NOT NULL, " +
                        "`poiCategoryIdentifiers` TEXT NOT NULL, " +
                        "`customFields` TEXT NOT NULL, " +
                        "`position_buildingIdentifier` TEXT NOT NULL, " +
                        "`position_floorIdentifier` TEXT NOT NULL, " +
                        "`position_latitude` REAL NOT NULL, " +
                        "`position_longitude` REAL NOT NULL, " +
                        "`position_x` REAL NOT NULL, " +
                        "`position_y` REAL NOT NULL, " +
                        "PRIMARY KEY(`accountIdentifier`, `poiIdentifier`)" +
                        ")");
                // A secondary index on poiCategoryIdentifier lets lookups by category avoid a full
                // table scan.
                database.execSQL("CREATE INDEX IF NOT EXISTS `index_indoor_pois_poiCategoryIdentifier` ON `indoor_pois` " +
                        "(`poiCategoryIdentifier`)");

                // Categories are likewise keyed per account. Only the icon URL and Base64 columns
                // may be null.
                database.execSQL("CREATE TABLE IF NOT EXISTS `poi_categories` (" +
                        "`accountIdentifier` TEXT NOT NULL, " +
                        "`poiCategoryIdentifier` TEXT NOT NULL, " +
                        "`code` TEXT NOT NULL, " +
                        "`name` TEXT NOT NULL, " +
                        "`unselectedIconUrl` TEXT, " +
                        "`selectedIconUrl` TEXT, " +
                        "`unselectedIconBase64` TEXT, " +
                        "`selectedIconBase64` TEXT, " +
                        "`isPublic` INTEGER NOT NULL, " +
                        "`customFields` TEXT NOT NULL, " +
                        "PRIMARY KEY(`accountIdentifier`, `poiCategoryIdentifier`)" +
                        ")");
            } catch (SQLException e) {
                // Same handler as in the other migrations: it catches nothing that execSQL throws.
                e.toString();
            }
        }
    };
}
