/*
 * Builds the SQLite schema and data-access objects for an Android database layer built on Room.
 * createOpenHelper wraps a RoomOpenHelper whose delegate does four jobs: it creates seven tables
 * at schema version 7, enables foreign keys on every open, runs registered open callbacks, and
 * checks the on-disk schema against expected TableInfo descriptions. The identity hash written
 * into room_master_table is the same string passed to the helper, which ties a stored file to this
 * schema. The invalidation tracker watches the same seven tables, and clearAllTables empties them
 * inside one transaction. Four accessors each create their DAO once and reuse it. Static helpers
 * at the end let the anonymous delegate read the callback list and set the open connection.
 */
package es.zaltaren.sdk.internal.db;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;

import es.zaltaren.sdk.internal.CacheDao;
import es.zaltaren.sdk.internal.RoomPoiDao;
import es.zaltaren.sdk.internal.ModelApsDao;
import es.zaltaren.sdk.internal.ModelApDaoImpl;
import es.zaltaren.sdk.internal.ModelDao;
import es.zaltaren.sdk.internal.RoomRealtimeDao;
import es.zaltaren.sdk.internal.ServiceRegistry;
import es.zaltaren.sdk.internal.ConfigurationDaoImpl;

import androidx.room.util.TableInfo;
import androidx.room.util.DBUtil;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete database behind SdkDatabase; every DAO it hands out is constructed with this instance.
 */
public final class SdkDatabase_Impl extends SdkDatabase {

    /**
     * Cache for modelApsDao(); stays null until the first call and then holds a ModelApDaoImpl.
     */
    public volatile ModelApsDao modelApDao;
    /**
     * Cache for getRealtimeDao(); holds a RoomPoiDao once it has been created.
     */
    public volatile CacheDao poiDao;
    /**
     * Cache for getPoiDao(); holds a RoomRealtimeDao once it has been created.
     */
    public volatile ModelDao configurationDao;
    /**
     * Cache for getFoundItemsDao(); holds a ConfigurationDaoImpl once it has been created.
     */
    public volatile ServiceRegistry realtimeDao;

    /**
     * Builds the platform open helper and wires it to the schema delegate below. A null context in
     * the configuration stops the build with an exception.
     */
    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The delegate's argument is the schema version, 7. Room compares it with the version
        // stored in the file to decide between onCreate, a migration and a plain open.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(7) {
            // Runs only on a brand-new database file. It issues every CREATE statement and then
            // records the identity hash.
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Columns declared NOT NULL here must match notNull=true in onValidateSchema, and
                // the nullable ones must match notNull=false. The nullable columns are
                // cartesianBearingDegrees, x, y, buildingId, floorId, closestBuildingId and snr.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `realtime` (`id` TEXT NOT NULL, `userEmail` TEXT NOT NULL, `sessionId` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `provider` TEXT NOT NULL, `deviceId` TEXT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `accuracy` REAL NOT NULL, `bearingDegrees` REAL NOT NULL, `bearingRadians` REAL NOT NULL, `quality` TEXT NOT NULL, `bearingQuality` TEXT NOT NULL, `cartesianBearingDegrees` REAL, `x` REAL, `y` REAL, `buildingId` TEXT, `floorId` TEXT, `closestBuildingId` TEXT, `snr` REAL, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `model_aps` (`buildingId` TEXT NOT NULL, `type` TEXT NOT NULL, `id` INTEGER NOT NULL, PRIMARY KEY(`buildingId`, `type`, `id`))");
                // Deleting a realtime row deletes its found items through the cascade, once
                // foreign keys are on. The primary key spans id, type and realtimePositionId, so
                // one item id may appear under many positions.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `realtime_found_items` (`id` TEXT NOT NULL, `type` TEXT NOT NULL, `lat` REAL NOT NULL, `long` REAL NOT NULL, `x` REAL, `y` REAL, `realtimePositionId` TEXT NOT NULL, PRIMARY KEY(`id`, `type`, `realtimePositionId`), FOREIGN KEY(`realtimePositionId`) REFERENCES `realtime`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `configuration` (`organizationId` TEXT NOT NULL, `date` TEXT NOT NULL, PRIMARY KEY(`organizationId`))");
                // This key has the same shape as the one on realtime_found_items, but here ON
                // UPDATE is also CASCADE. Renaming a configuration's organizationId therefore
                // rewrites configurationId in its values.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `configuration_values` (`name` TEXT NOT NULL, `value` TEXT NOT NULL, `configurationId` TEXT NOT NULL, PRIMARY KEY(`configurationId`, `name`), FOREIGN KEY(`configurationId`) REFERENCES `configuration`(`organizationId`) ON UPDATE CASCADE ON DELETE CASCADE )");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `indoor_pois` (`accountIdentifier` TEXT NOT NULL, `poiIdentifier` TEXT NOT NULL, `name` TEXT NOT NULL, `infoHtml` TEXT NOT NULL, `poiCategoryIdentifier` TEXT NOT NULL, `poiCategoryIdentifiers` TEXT NOT NULL, `customFields` TEXT NOT NULL, `position_buildingIdentifier` TEXT NOT NULL, `position_floorIdentifier` TEXT NOT NULL, `position_latitude` REAL NOT NULL, `position_longitude` REAL NOT NULL, `position_x` REAL NOT NULL, `position_y` REAL NOT NULL, PRIMARY KEY(`accountIdentifier`, `poiIdentifier`))");
                // This is a non-unique index on the category column. Validation expects exactly
                // this name, the column and ascending order.
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_indoor_pois_poiCategoryIdentifier` ON `indoor_pois` (`poiCategoryIdentifier`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `poi_categories` (`accountIdentifier` TEXT NOT NULL, `poiCategoryIdentifier` TEXT NOT NULL, `code` TEXT NOT NULL, `name` TEXT NOT NULL, `unselectedIconUrl` TEXT, `selectedIconUrl` TEXT, `unselectedIconBase64` TEXT, `selectedIconBase64` TEXT, `isPublic` INTEGER NOT NULL, `customFields` TEXT NOT NULL, PRIMARY KEY(`accountIdentifier`, `poiCategoryIdentifier`))");
                // Room's bookkeeping table, which holds the schema identity hash in a single fixed
                // row.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The string must equal the first hash given to RoomOpenHelper below. Otherwise
                // the next open treats the file as belonging to a different schema.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f4f3b5714b794e826f1e564c54d8117f')");
            }

            // Room calls this during destructive recreation. It drops the same seven tables that
            // createAllTables makes.
            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `realtime`");
                _db.execSQL("DROP TABLE IF EXISTS `model_aps`");
                _db.execSQL("DROP TABLE IF EXISTS `realtime_found_items`");
                _db.execSQL("DROP TABLE IF EXISTS `configuration`");
                _db.execSQL("DROP TABLE IF EXISTS `configuration_values`");
                _db.execSQL("DROP TABLE IF EXISTS `indoor_pois`");
                _db.execSQL("DROP TABLE IF EXISTS `poi_categories`");
                // mCallbacks can be null when no callbacks were registered, so the list is checked
                // before it is iterated.
                if (SdkDatabase_Impl.getCallbacksForDrop(SdkDatabase_Impl.this) != null) {
                    for (int _i = 0, _size = SdkDatabase_Impl.getCallbacksForDropAll(SdkDatabase_Impl.this).size(); _i < _size; _i++) {
                        // In this loop each callback is only touched through getClass(), and none
                        // of its methods is invoked.
                        SdkDatabase_Impl.getCallbacksForDropLoop(SdkDatabase_Impl.this).get(_i).getClass();
                    }
                }
            }

            // Runs after createAllTables on a fresh file. It walks the callback list in the same
            // way as dropAllTables.
            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                if (SdkDatabase_Impl.getCallbacksForCreate(SdkDatabase_Impl.this) != null) {
                    for (int _i = 0, _size = SdkDatabase_Impl.getCallbacksForCreateLoop(SdkDatabase_Impl.this).size(); _i < _size; _i++) {
                        SdkDatabase_Impl.getCallbacksForCreateIterate(SdkDatabase_Impl.this).get(_i).getClass();
                    }
                }
            }

            // Runs on every open, after any create or migration step.
            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // Stores the connection on the database object before anything else. Later steps
                // and the DAOs reach it through that field.
                SdkDatabase_Impl.setDatabase(SdkDatabase_Impl.this, _db);
                // SQLite leaves foreign-key enforcement off per connection, so the cascades on
                // realtime_found_items and configuration_values only act once this has run. That
                // is why it runs on each open.
                _db.execSQL("PRAGMA foreign_keys = ON");
                // Sets up change tracking on this connection, after foreign keys are on and before
                // callbacks run. Any observer a callback registers therefore finds the tracker
                // ready.
                SdkDatabase_Impl.initInvalidationTracker(SdkDatabase_Impl.this, _db);
                // Unlike the create and drop paths, this loop really invokes each callback's
                // onOpen, in registration order.
                if (SdkDatabase_Impl.getCallbacksForOpenCheck(SdkDatabase_Impl.this) != null) {
                    for (int _i = 0, _size = SdkDatabase_Impl.getCallbacksForOpenLoop(SdkDatabase_Impl.this).size(); _i < _size; _i++) {
                        ((RoomDatabase.Callback) SdkDatabase_Impl.getCallbacksForOpen(SdkDatabase_Impl.this).get(_i)).onOpen(_db);
                    }
                }
            }

            // Called before a migration runs; it clears FTS sync triggers so a migration cannot
            // trip over them.
            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // None of the seven tables here is an FTS table, which is why onPostMigrate has
                // nothing to restore.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            // Left empty: no FTS tables exist, so no triggers need recreating after a migration.
            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            // Checks each table in turn against an expected description and stops at the first
            // mismatch. The failure message shows both the expected and the found TableInfo. Room
            // then refuses to use the database.
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // The initial capacity, 20, equals the column count of the realtime table.
                final HashMap<String, TableInfo.Column> _columnsRealtime = new HashMap<String, TableInfo.Column>(20);
                // The fourth argument is the column's position in the primary key, 0 meaning not
                // part of it; the third says whether the column is NOT NULL. These must mirror the
                // CREATE statements above exactly.
                _columnsRealtime.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                // The null default means the expected column has no DEFAULT clause, which matches
                // the CREATE statement.
                _columnsRealtime.put("userEmail", new TableInfo.Column("userEmail", "TEXT", true, 0, null, 1));
                _columnsRealtime.put("sessionId", new TableInfo.Column("sessionId", "INTEGER", true, 0, null, 1));
                _columnsRealtime.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
                _columnsRealtime.put("provider", new TableInfo.Column("provider", "TEXT", true, 0, null, 1));
                _columnsRealtime.put("deviceId", new TableInfo.Column("deviceId", "TEXT", true, 0, null, 1));
                _columnsRealtime.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, 1));
                _columnsRealtime.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, 1));
                _columnsRealtime.put("accuracy", new TableInfo.Column("accuracy", "REAL", true, 0, null, 1));
                _columnsRealtime.put("bearingDegrees", new TableInfo.Column("bearingDegrees", "REAL", true, 0, null, 1));
                _columnsRealtime.put("bearingRadians", new TableInfo.Column("bearingRadians", "REAL", true, 0, null, 1));
                _columnsRealtime.put("quality", new TableInfo.Column("quality", "TEXT", true, 0, null, 1));
                _columnsRealtime.put("bearingQuality", new TableInfo.Column("bearingQuality", "TEXT", true, 0, null, 1));
                // This is the first nullable column of realtime. From here down, notNull is false,
                // which mirrors the missing NOT NULL in the CREATE statement.
                _columnsRealtime.put("cartesianBearingDegrees", new TableInfo.Column("cartesianBearingDegrees", "REAL", false, 0, null, 1));
                _columnsRealtime.put("x", new TableInfo.Column("x", "REAL", false, 0, null, 1));
                _columnsRealtime.put("y", new TableInfo.Column("y", "REAL", false, 0, null, 1));
                _columnsRealtime.put("buildingId", new TableInfo.Column("buildingId", "TEXT", false, 0, null, 1));
                _columnsRealtime.put("floorId", new TableInfo.Column("floorId", "TEXT", false, 0, null, 1));
                _columnsRealtime.put("closestBuildingId", new TableInfo.Column("closestBuildingId", "TEXT", false, 0, null, 1));
                _columnsRealtime.put("snr", new TableInfo.Column("snr", "REAL", false, 0, null, 1));
                // realtime declares no foreign keys and no indices, so both sets are empty. An
                // index added in SQL alone would make validation fail.
                final HashSet<TableInfo.ForeignKey> _foreignKeysRealtime = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesRealtime = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoRealtime = new TableInfo("realtime", _columnsRealtime, _foreignKeysRealtime, _indicesRealtime);
                // Reads the live table's columns, keys and indices from SQLite so they can be
                // compared with the expected description.
                final TableInfo _existingRealtime = TableInfo.read(_db, "realtime");
                // The comparison covers names, types, nullability, primary-key positions, foreign
                // keys and indices. Any single difference fails the open.
                if (!_infoRealtime.equals(_existingRealtime)) {
                    return new RoomOpenHelper.ValidationResult(false, "realtime(es.zaltaren.sdk.internal.db.RealtimePosition).\n"
                            + " Expected:\n" + _infoRealtime + "\n"
                            + " Found:\n" + _existingRealtime);
                }
                final HashMap<String, TableInfo.Column> _columnsModelAps = new HashMap<String, TableInfo.Column>(3);
                // The key positions 1, 2 and 3 follow PRIMARY KEY(buildingId, type, id) in that
                // order.
                _columnsModelAps.put("buildingId", new TableInfo.Column("buildingId", "TEXT", true, 1, null, 1));
                _columnsModelAps.put("type", new TableInfo.Column("type", "TEXT", true, 2, null, 1));
                _columnsModelAps.put("id", new TableInfo.Column("id", "INTEGER", true, 3, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysModelAps = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesModelAps = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoModelAps = new TableInfo("model_aps", _columnsModelAps, _foreignKeysModelAps, _indicesModelAps);
                final TableInfo _existingModelAps = TableInfo.read(_db, "model_aps");
                if (!_infoModelAps.equals(_existingModelAps)) {
                    return new RoomOpenHelper.ValidationResult(false, "model_aps(es.zaltaren.sdk.internal.db.ModelAp).\n"
                            + " Expected:\n" + _infoModelAps + "\n"
                            + " Found:\n" + _existingModelAps);
                }
                final HashMap<String, TableInfo.Column> _columnsRealtimeFoundItems = new HashMap<String, TableInfo.Column>(7);
                _columnsRealtimeFoundItems.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsRealtimeFoundItems.put("type", new TableInfo.Column("type", "TEXT", true, 2, null, 1));
                _columnsRealtimeFoundItems.put("lat", new TableInfo.Column("lat", "REAL", true, 0, null, 1));
                _columnsRealtimeFoundItems.put("long", new TableInfo.Column("long", "REAL", true, 0, null, 1));
                _columnsRealtimeFoundItems.put("x", new TableInfo.Column("x", "REAL", false, 0, null, 1));
                _columnsRealtimeFoundItems.put("y", new TableInfo.Column("y", "REAL", false, 0, null, 1));
                // realtimePositionId is third in the key even though it is the last column
                // declared, because it is listed third in PRIMARY KEY(id, type,
                // realtimePositionId).
                _columnsRealtimeFoundItems.put("realtimePositionId", new TableInfo.Column("realtimePositionId", "TEXT", true, 3, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysRealtimeFoundItems = new HashSet<TableInfo.ForeignKey>(1);
                // The arguments are the referenced table, the ON DELETE action, the ON UPDATE
                // action, the local columns and the referenced columns. Here that is CASCADE on
                // delete and NO ACTION on update, as in the CREATE statement.
                _foreignKeysRealtimeFoundItems.add(new TableInfo.ForeignKey("realtime", "CASCADE", "NO ACTION", Arrays.asList("realtimePositionId"), Arrays.asList("id")));
                final HashSet<TableInfo.Index> _indicesRealtimeFoundItems = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoRealtimeFoundItems = new TableInfo("realtime_found_items", _columnsRealtimeFoundItems, _foreignKeysRealtimeFoundItems, _indicesRealtimeFoundItems);
                final TableInfo _existingRealtimeFoundItems = TableInfo.read(_db, "realtime_found_items");
                if (!_infoRealtimeFoundItems.equals(_existingRealtimeFoundItems)) {
                    return new RoomOpenHelper.ValidationResult(false, "realtime_found_items(es.zaltaren.sdk.internal.db.RealtimeFoundItem).\n"
                            + " Expected:\n" + _infoRealtimeFoundItems + "\n"
                            + " Found:\n" + _existingRealtimeFoundItems);
                }
                final HashMap<String, TableInfo.Column> _columnsConfiguration = new HashMap<String, TableInfo.Column>(2);
                // organizationId is the sole key column, and configuration_values refers to it by
                // that name.
                _columnsConfiguration.put("organizationId", new TableInfo.Column("organizationId", "TEXT", true, 1, null, 1));
                _columnsConfiguration.put("date", new TableInfo.Column("date", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysConfiguration = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesConfiguration = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoConfiguration = new TableInfo("configuration", _columnsConfiguration, _foreignKeysConfiguration, _indicesConfiguration);
                final TableInfo _existingConfiguration = TableInfo.read(_db, "configuration");
                if (!_infoConfiguration.equals(_existingConfiguration)) {
                    return new RoomOpenHelper.ValidationResult(false, "configuration(es.zaltaren.sdk.internal.db.RemoteConfiguration).\n"
                            + " Expected:\n" + _infoConfiguration + "\n"
                            + " Found:\n" + _existingConfiguration);
                }
                final HashMap<String, TableInfo.Column> _columnsConfigurationValues = new HashMap<String, TableInfo.Column>(3);
                // name takes key position 2 while configurationId takes 1, because the key is
                // declared as (configurationId, name), not in column order.
                _columnsConfigurationValues.put("name", new TableInfo.Column("name", "TEXT", true, 2, null, 1));
                _columnsConfigurationValues.put("value", new TableInfo.Column("value", "TEXT", true, 0, null, 1));
                _columnsConfigurationValues.put("configurationId", new TableInfo.Column("configurationId", "TEXT", true, 1, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysConfigurationValues = new HashSet<TableInfo.ForeignKey>(1);
                // Both actions are CASCADE here, matching ON UPDATE CASCADE ON DELETE CASCADE in
                // the SQL.
                _foreignKeysConfigurationValues.add(new TableInfo.ForeignKey("configuration", "CASCADE", "CASCADE", Arrays.asList("configurationId"), Arrays.asList("organizationId")));
                final HashSet<TableInfo.Index> _indicesConfigurationValues = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoConfigurationValues = new TableInfo("configuration_values", _columnsConfigurationValues, _foreignKeysConfigurationValues, _indicesConfigurationValues);
                final TableInfo _existingConfigurationValues = TableInfo.read(_db, "configuration_values");
                if (!_infoConfigurationValues.equals(_existingConfigurationValues)) {
                    return new RoomOpenHelper.ValidationResult(false, "configuration_values(es.zaltaren.sdk.internal.db.RemoteConfigurationValue).\n"
                            + " Expected:\n" + _infoConfigurationValues + "\n"
                            + " Found:\n" + _existingConfigurationValues);
                }
                // The capacity, 13, covers all indoor_pois columns, including the six flattened
                // position_ columns.
                final HashMap<String, TableInfo.Column> _columnsIndoorPois = new HashMap<String, TableInfo.Column>(13);
                _columnsIndoorPois.put("accountIdentifier", new TableInfo.Column("accountIdentifier", "TEXT", true, 1, null, 1));
                _columnsIndoorPois.put("poiIdentifier", new TableInfo.Column("poiIdentifier", "TEXT", true, 2, null, 1));
                _columnsIndoorPois.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                _columnsIndoorPois.put("infoHtml", new TableInfo.Column("infoHtml", "TEXT", true, 0, null, 1));
                _columnsIndoorPois.put("poiCategoryIdentifier", new TableInfo.Column("poiCategoryIdentifier", "TEXT", true, 0, null, 1));
                _columnsIndoorPois.put("poiCategoryIdentifiers", new TableInfo.Column("poiCategoryIdentifiers", "TEXT", true, 0, null, 1));
                _columnsIndoorPois.put("customFields", new TableInfo.Column("customFields", "TEXT", true, 0, null, 1));
                _columnsIndoorPois.put("position_buildingIdentifier", new TableInfo.Column("position_buildingIdentifier", "TEXT", true, 0, null, 1));
                _columnsIndoorPois.put("position_floorIdentifier", new TableInfo.Column("position_floorIdentifier", "TEXT", true, 0, null, 1));
                _columnsIndoorPois.put("position_latitude", new TableInfo.Column("position_latitude", "REAL", true, 0, null, 1));
                _columnsIndoorPois.put("position_longitude", new TableInfo.Column("position_longitude", "REAL", true, 0, null, 1));
                _columnsIndoorPois.put("position_x", new TableInfo.Column("position_x", "REAL", true, 0, null, 1));
                _columnsIndoorPois.put("position_y", new TableInfo.Column("position_y", "REAL", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysIndoorPois = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesIndoorPois = new HashSet<TableInfo.Index>(1);
                // false marks the index as non-unique. The single ASC entry pairs with the single
                // column poiCategoryIdentifier.
                _indicesIndoorPois.add(new TableInfo.Index("index_indoor_pois_poiCategoryIdentifier", false, Arrays.asList("poiCategoryIdentifier"), Arrays.asList("ASC")));
                final TableInfo _infoIndoorPois = new TableInfo("indoor_pois", _columnsIndoorPois, _foreignKeysIndoorPois, _indicesIndoorPois);
                final TableInfo _existingIndoorPois = TableInfo.read(_db, "indoor_pois");
                if (!_infoIndoorPois.equals(_existingIndoorPois)) {
                    return new RoomOpenHelper.ValidationResult(false, "indoor_pois(es.zaltaren.sdk.communication.internal.room.RoomPoi).\n"
                            + " Expected:\n" + _infoIndoorPois + "\n"
                            + " Found:\n" + _existingIndoorPois);
                }
                final HashMap<String, TableInfo.Column> _columnsPoiCategories = new HashMap<String, TableInfo.Column>(10);
                _columnsPoiCategories.put("accountIdentifier", new TableInfo.Column("accountIdentifier", "TEXT", true, 1, null, 1));
                _columnsPoiCategories.put("poiCategoryIdentifier", new TableInfo.Column("poiCategoryIdentifier", "TEXT", true, 2, null, 1));
                _columnsPoiCategories.put("code", new TableInfo.Column("code", "TEXT", true, 0, null, 1));
                _columnsPoiCategories.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                _columnsPoiCategories.put("unselectedIconUrl", new TableInfo.Column("unselectedIconUrl", "TEXT", false, 0, null, 1));
                _columnsPoiCategories.put("selectedIconUrl", new TableInfo.Column("selectedIconUrl", "TEXT", false, 0, null, 1));
                _columnsPoiCategories.put("unselectedIconBase64", new TableInfo.Column("unselectedIconBase64", "TEXT", false, 0, null, 1));
                _columnsPoiCategories.put("selectedIconBase64", new TableInfo.Column("selectedIconBase64", "TEXT", false, 0, null, 1));
                // isPublic is stored as an INTEGER and is required, while the four icon columns
                // above it may be null.
                _columnsPoiCategories.put("isPublic", new TableInfo.Column("isPublic", "INTEGER", true, 0, null, 1));
                _columnsPoiCategories.put("customFields", new TableInfo.Column("customFields", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysPoiCategories = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesPoiCategories = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoPoiCategories = new TableInfo("poi_categories", _columnsPoiCategories, _foreignKeysPoiCategories, _indicesPoiCategories);
                final TableInfo _existingPoiCategories = TableInfo.read(_db, "poi_categories");
                if (!_infoPoiCategories.equals(_existingPoiCategories)) {
                    return new RoomOpenHelper.ValidationResult(false, "poi_categories(es.zaltaren.sdk.communication.internal.room.RoomPoiCategory).\n"
                            + " Expected:\n" + _infoPoiCategories + "\n"
                            + " Found:\n" + _existingPoiCategories);
                }
                // Only reached when all seven tables match, so the open goes ahead.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "f4f3b5714b794e826f1e564c54d8117f", "26ac5370c26076583a782670c93765fd");
        // The configuration's context is required by the platform open helper. Without it, the
        // code fails fast here rather than later inside SQLite.
        final Context _context = config.context;
        if (_context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        // The database name comes straight from the configuration, and RoomOpenHelper is installed
        // as the callback. Both boolean options are off.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = new SupportSQLiteOpenHelper.Configuration(_context, config.name, _openCallback, false, false);
        // The factory in the configuration decides which SQLite implementation backs the helper.
        final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    /**
     * Creates the tracker that reports writes to observers. It watches all seven tables, has no
     * FTS shadow tables and no views.
     */
    @Override
    public InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // A table left out of this list would never notify observers of its changes.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "realtime","model_aps","realtime_found_items","configuration","configuration_values","indoor_pois","poi_categories");
    }

    /**
     * Deletes every row of every table but keeps the schema. It then compacts the file.
     */
    @Override
    public void clearAllTables() {
        // Room rejects this call on the main thread unless main-thread queries were allowed.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // All seven deletes share one transaction, so either they all commit or none does.
            super.beginTransaction();
            // Foreign-key checks wait until commit, so deleting parent rows before child rows
            // cannot fail partway. For example, configuration is cleared before
            // configuration_values.
            _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
            _db.execSQL("DELETE FROM `realtime`");
            _db.execSQL("DELETE FROM `model_aps`");
            _db.execSQL("DELETE FROM `realtime_found_items`");
            _db.execSQL("DELETE FROM `configuration`");
            _db.execSQL("DELETE FROM `configuration_values`");
            _db.execSQL("DELETE FROM `indoor_pois`");
            _db.execSQL("DELETE FROM `poi_categories`");
            // Without this mark, endTransaction rolls back every delete.
            super.setTransactionSuccessful();
        } finally {
            // Runs even if a delete throws, so the transaction is always closed.
            super.endTransaction();
            // A full checkpoint writes the write-ahead log back into the main file before it is
            // compacted.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction. It is skipped when the caller already held
            // an outer one, because then the transaction is still open after endTransaction.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    /**
     * Lists each DAO class with the type converters it needs. All four get an empty list, so no
     * converter has to be supplied when the database is built.
     */
    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(ModelDao.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(ModelApsDao.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(ServiceRegistry.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(CacheDao.class, Collections.<Class<?>>emptyList());
        return _typeConvertersMap;
    }

    /**
     * Returns an empty set, so no auto-migration spec has to be provided.
     */
    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    /**
     * No auto-migrations are defined. Moving from an older schema version depends on migrations or
     * settings supplied through the configuration.
     */
    @Override
    public List<Migration> getAutoMigrations(
            Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
        // The empty list ignores the spec map it is given.
        return Arrays.asList();
    }

    /**
     * Returns a single RoomRealtimeDao for this database, created on first use.
     */
    @Override
    public ModelDao getPoiDao() {
        // Fast path: once the volatile field is set, it is read without locking.
        if (configurationDao != null) {
            return configurationDao;
        } else {
            // A second null check under the lock stops two threads that both saw null from
            // creating two instances.
            synchronized(this) {
                if(configurationDao == null) {
                    configurationDao = new RoomRealtimeDao(this);
                }
                return configurationDao;
            }
        }
    }

    /**
     * Returns a single RoomPoiDao, created on first use with the same double-checked locking as
     * getPoiDao.
     */
    @Override
    public CacheDao getRealtimeDao() {
        if (poiDao != null) {
            return poiDao;
        } else {
            synchronized(this) {
                if(poiDao == null) {
                    poiDao = new RoomPoiDao(this);
                }
                return poiDao;
            }
        }
    }

    /**
     * Returns a single ModelApDaoImpl, created on first use under the same locking pattern.
     */
    @Override
    public ModelApsDao modelApsDao() {
        if (modelApDao != null) {
            return modelApDao;
        } else {
            synchronized(this) {
                if(modelApDao == null) {
                    modelApDao = new ModelApDaoImpl(this);
                }
                return modelApDao;
            }
        }
    }

    /**
     * Returns a single ConfigurationDaoImpl, created on first use under the same locking pattern.
     */
    @Override
    public ServiceRegistry getFoundItemsDao() {
        if (realtimeDao != null) {
            return realtimeDao;
        } else {
            synchronized(this) {
                if(realtimeDao == null) {
                    realtimeDao = new ConfigurationDaoImpl(this);
                }
                return realtimeDao;
            }
        }
    }

    // Accessors that expose the database's protected state to the open helper delegate.
    public static List getCallbacksForDrop(SdkDatabase_Impl impl) {
        // May return null when no callbacks were registered, which is why callers test it first.
        return impl.mCallbacks;
    }

    /**
     * Returns the same list as getCallbacksForDrop. The drop loop reads its size from here.
     */
    public static List getCallbacksForDropAll(SdkDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    /**
     * Returns the same list again. The drop loop reads its elements from here.
     */
    public static List getCallbacksForDropLoop(SdkDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    /**
     * The null check in onCreate uses this accessor, which returns the same callback list.
     */
    public static List getCallbacksForCreate(SdkDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    /**
     * onCreate reads the loop bound from here. The list is the same one.
     */
    public static List getCallbacksForCreateLoop(SdkDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    /**
     * onCreate reads each element from here. It is still the same list.
     */
    public static List getCallbacksForCreateIterate(SdkDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    /**
     * onOpen tests the list for null through this accessor.
     */
    public static List getCallbacksForOpenCheck(SdkDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    /**
     * onOpen takes the list's size from here.
     */
    public static List getCallbacksForOpenLoop(SdkDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    /**
     * onOpen fetches each callback from here, then casts it and calls its onOpen.
     */
    public static List getCallbacksForOpen(SdkDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    /**
     * Stores the open connection on the database and returns the same connection so a caller can
     * chain the call. onOpen calls it before enabling foreign keys.
     */
    public static SupportSQLiteDatabase setDatabase(SdkDatabase_Impl impl, SupportSQLiteDatabase database) {
        impl.mDatabase = database;
        return database;
    }

    /**
     * Passes the connection to the base class, which prepares change tracking on it. onOpen calls
     * this after foreign keys are on.
     */
    public static void initInvalidationTracker(SdkDatabase_Impl impl, SupportSQLiteDatabase database) {
        impl.internalInitInvalidationTracker(database);
    }
}
