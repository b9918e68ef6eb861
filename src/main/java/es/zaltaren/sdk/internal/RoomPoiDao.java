/*
 * Stores and reads POI rows and POI category rows in a Room database, in the tables indoor_pois
 * and poi_categories. Writes go through two EntityInsertionAdapters whose bind methods flatten
 * each object into columns. Reads rebuild RoomPoi and PoiCategoryEntity objects from the same
 * columns, looked up by name, so writers and readers must agree on column names and on how null
 * positions and coordinates are encoded. Each public method first asserts it is not inside a
 * suspending transaction, then wraps its one statement or query in its own transaction and marks
 * it successful only after the work has finished. The two clear methods each empty a whole table.
 */
package es.zaltaren.sdk.internal;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no row data of its own; every call goes straight to the database passed to the
 * constructor, and the only state shared between calls is the adapters and statements below.
 */
public final class RoomPoiDao implements CacheDao {
    /**
     * Database that every adapter, shared statement and transaction in this class runs against.
     */
    public final RoomDatabase database;

    /**
     * Writes RoomPoi values into indoor_pois, with columns filled by its bind method below; used
     * only by saveFloors.
     */
    public final EntityInsertionAdapter<RoomPoi> indoorPoiInsertionAdapter;

    /**
     * Writes PoiCategoryEntity values into poi_categories, with columns filled by its bind method
     * below; used only by saveBuildings.
     */
    public final EntityInsertionAdapter<PoiCategoryEntity> poiCategoryInsertionAdapter;

    /**
     * Reusable statement that empties indoor_pois. Each use must acquire it and then release it,
     * as clearFloors does.
     */
    public final SharedSQLiteStatement deleteIndoorPoisStatement;

    /**
     * Reusable statement that empties poi_categories, acquired and released by clearBuildings in
     * the same way.
     */
    public final SharedSQLiteStatement deletePoiCategoriesStatement;

    /**
     * Only wires the adapters and statements to the database; no row is read or written until one
     * of the methods below is called.
     */
    public RoomPoiDao(RoomDatabase database) {
        this.database = database;
        this.indoorPoiInsertionAdapter = new EntityInsertionAdapter<RoomPoi>(database) {
            @Override
            public String createQuery() {
                // The placeholder order fixes the bind indexes below, from 1 for accountIdentifier
                // to 13 for position_y. Reads look columns up by name, so only bind depends on
                // this order. OR REPLACE means an item that clashes with an existing row on a
                // unique or primary key replaces that row instead of failing.
                return "INSERT OR REPLACE INTO `indoor_pois` (`accountIdentifier`,`poiIdentifier`,`name`,`infoHtml`,`poiCategoryIdentifier`,`poiCategoryIdentifiers`,`customFields`,`position_buildingIdentifier`,`position_floorIdentifier`,`position_latitude`,`position_longitude`,`position_x`,`position_y`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, RoomPoi value) {
                // Every nullable string column follows this pattern: bindNull for null, bindString
                // otherwise, so the readers can use isNull to get the null back.
                if (value.accountIdentifier == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.accountIdentifier);
                }
                if (value.poiIdentifier == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.poiIdentifier);
                }
                if (value.name == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.name);
                }
                if (value.infoHtml == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.infoHtml);
                }
                if (value.poiCategoryIdentifier == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.poiCategoryIdentifier);
                }
                // Category identifiers are stored comma separated
                statement.bindString(6, String.join(",", value.poiCategoryIdentifiers));
                // customFields is stored as the JSON text of a JSONObject built from the map, so a
                // map of floor to "2" is written as {"floor":"2"}. The readers pass this text to
                // JsonUtils.parseStringMap.
                String tmp_1 = new JSONObject(value.customFields).toString();
                statement.bindString(7, tmp_1);
                // A position whose four parts are all null still leaves all six columns NULL, so
                // it reads back as a null position and not as an empty RoomPoint.
                if (value.position != null) {
                    if (value.position.buildingIdentifier == null) {
                        statement.bindNull(8);
                    } else {
                        statement.bindString(8, value.position.buildingIdentifier);
                    }
                    if (value.position.floorIdentifier == null) {
                        statement.bindNull(9);
                    } else {
                        statement.bindString(9, value.position.floorIdentifier);
                    }
                    // Latitude and longitude are written as a pair, both bound or both null, so
                    // the read side can test only the pair to decide whether to build a
                    // RoomCoordinate.
                    if (value.position.coordinate != null) {
                        statement.bindDouble(10, value.position.coordinate.latitude);
                        statement.bindDouble(11, value.position.coordinate.longitude);
                    } else {
                        statement.bindNull(10);
                        statement.bindNull(11);
                    }
                    // This is the only path that gives columns 12 and 13 values. For example, x =
                    // 3.0 and y = 4.5 are written here and the method then returns.
                    if (value.position.cartesianCoordinate != null) {
                        statement.bindDouble(12, value.position.cartesianCoordinate.x);
                        statement.bindDouble(13, value.position.cartesianCoordinate.y);
                        // Returning skips the shared bindNull(12) and bindNull(13) below, which
                        // would otherwise overwrite the x and y just bound.
                        return;
                    }
                } else {
                    // With no position, all six position columns end up null. The read methods
                    // depend on that to return a null RoomPoint.
                    statement.bindNull(8);
                    statement.bindNull(9);
                    statement.bindNull(10);
                    statement.bindNull(11);
                }
                // Reached when there is no position, or a position with no cartesian coordinate.
                // Both cases need columns 12 and 13 to be NULL, so they share these two lines.
                statement.bindNull(12);
                statement.bindNull(13);
            }
        };
        this.poiCategoryInsertionAdapter = new EntityInsertionAdapter<PoiCategoryEntity>(database) {
            @Override
            public String createQuery() {
                // Placeholder order fixes the ten bind indexes below, from 1 for accountIdentifier
                // to 10 for customFields. As with indoor_pois, a clashing key replaces the
                // existing row.
                return "INSERT OR REPLACE INTO `poi_categories` (`accountIdentifier`,`poiCategoryIdentifier`,`code`,`name`,`unselectedIconUrl`,`selectedIconUrl`,`unselectedIconBase64`,`selectedIconBase64`,`isPublic`,`customFields`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, PoiCategoryEntity value) {
                if (value.accountIdentifier == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.accountIdentifier);
                }
                if (value.poiCategoryIdentifier == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.poiCategoryIdentifier);
                }
                if (value.code == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.code);
                }
                if (value.name == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.name);
                }
                if (value.unselectedIconUrl == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.unselectedIconUrl);
                }
                if (value.selectedIconUrl == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.selectedIconUrl);
                }
                if (value.unselectedIconBase64 == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.unselectedIconBase64);
                }
                if (value.selectedIconBase64 == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, value.selectedIconBase64);
                }
                // isPublic is stored as the integer 1 for true and 0 for false; the readers turn
                // any non-zero value back into true.
                int _tmp = value.isPublic ? 1 : 0;
                statement.bindLong(9, _tmp);
                // Same JSON text encoding of customFields as for POIs, read back through
                // JsonUtils.parseStringMap.
                String tmp = new JSONObject(value.customFields).toString();
                statement.bindString(10, tmp);
            }
        };
        // Deletes every row of indoor_pois, whatever its account, because the statement has no
        // WHERE clause.
        this.deleteIndoorPoisStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "DELETE from indoor_pois";
                return _query;
            }
        };
        // Deletes every row of poi_categories, again for all accounts.
        this.deletePoiCategoriesStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "DELETE from poi_categories";
                return _query;
            }
        };
    }

    @Override
    public void clearFloors() {
        this.database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.deleteIndoorPoisStatement.acquire();
        this.database.beginTransaction();
        try {
            // If execute throws, setTransactionSuccessful is skipped and endTransaction rolls the
            // delete back.
            _stmt.execute();
            this.database.setTransactionSuccessful();
        } finally {
            // Ending the transaction before releasing the statement keeps the statement checked
            // out for the whole time it could still be in use. Because both calls sit in finally,
            // the statement is returned even after a failure.
            this.database.endTransaction();
            this.deleteIndoorPoisStatement.release(_stmt);
        }
    }

    @Override
    public void saveFloors(Collection<RoomPoi> items) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.indoorPoiInsertionAdapter.insert(items);
            // Reached only after every item was inserted; without it, endTransaction discards the
            // inserts.
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void clearBuildings() {
        this.database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.deletePoiCategoriesStatement.acquire();
        this.database.beginTransaction();
        try {
            _stmt.execute();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deletePoiCategoriesStatement.release(_stmt);
        }
    }

    @Override
    public void saveBuildings(Collection<PoiCategoryEntity> items) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.poiCategoryInsertionAdapter.insert(items);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public RoomPoi getCachedItem(String accountIdentifier, String poiIdentifier) throws JSONException {
        final String _sql = "SELECT * FROM indoor_pois WHERE accountIdentifier = ? AND poiIdentifier = ?";
        // Acquires a pooled query with room for two arguments; it is handed back by the release in
        // the inner finally.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // Binding NULL makes the = comparison in SQL never true, so a null account or POI
        // identifier matches no row and the method returns null.
        if (accountIdentifier == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, accountIdentifier);
        }
        _argIndex = 2;
        if (poiIdentifier == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, poiIdentifier);
        }
        this.database.assertNotSuspendingTransaction();
        // The read also runs in a transaction. It is marked successful only after the result is
        // fully built, so an exception while building skips that mark.
        this.database.beginTransaction();
        try {
            final Cursor _cursor = DBUtil.query(this.database, _statement, false);
            try {
                // Column positions are resolved once by name before the cursor moves, so the row
                // can be read whatever the table's column order.
                final int _cursorIndexOfAccountIdentifier = CursorUtil.getColumnIndex(_cursor, "accountIdentifier");
                final int _cursorIndexOfPoiIdentifier = CursorUtil.getColumnIndex(_cursor, "poiIdentifier");
                final int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "name");
                final int _cursorIndexOfInfoHtml = CursorUtil.getColumnIndex(_cursor, "infoHtml");
                final int _cursorIndexOfPoiCategoryIdentifier = CursorUtil.getColumnIndex(_cursor, "poiCategoryIdentifier");
                final int _cursorIndexOfPoiCategoryIdentifiers = CursorUtil.getColumnIndex(_cursor, "poiCategoryIdentifiers");
                final int _cursorIndexOfCustomFields = CursorUtil.getColumnIndex(_cursor, "customFields");
                final int _cursorIndexOfPositionBuildingIdentifier = CursorUtil.getColumnIndex(_cursor, "position_buildingIdentifier");
                final int _cursorIndexOfPositionFloorIdentifier = CursorUtil.getColumnIndex(_cursor, "position_floorIdentifier");
                final int _cursorIndexOfPositionLatitude = CursorUtil.getColumnIndex(_cursor, "position_latitude");
                final int _cursorIndexOfPositionLongitude = CursorUtil.getColumnIndex(_cursor, "position_longitude");
                final int _cursorIndexOfPositionX = CursorUtil.getColumnIndex(_cursor, "position_x");
                final int _cursorIndexOfPositionY = CursorUtil.getColumnIndex(_cursor, "position_y");
                final RoomPoi _result;
                // moveToFirst returns false on an empty result; that case leads to the null result
                // below.
                if(_cursor.moveToFirst()) {
                    final String _tmpAccountIdentifier;
                    if (_cursor.isNull(_cursorIndexOfAccountIdentifier)) {
                        _tmpAccountIdentifier = null;
                    } else {
                        _tmpAccountIdentifier = _cursor.getString(_cursorIndexOfAccountIdentifier);
                    }
                    final String _tmpPoiIdentifier;
                    if (_cursor.isNull(_cursorIndexOfPoiIdentifier)) {
                        _tmpPoiIdentifier = null;
                    } else {
                        _tmpPoiIdentifier = _cursor.getString(_cursorIndexOfPoiIdentifier);
                    }
                    final String _tmpName;
                    if (_cursor.isNull(_cursorIndexOfName)) {
                        _tmpName = null;
                    } else {
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                    }
                    final String _tmpInfoHtml;
                    if (_cursor.isNull(_cursorIndexOfInfoHtml)) {
                        _tmpInfoHtml = null;
                    } else {
                        _tmpInfoHtml = _cursor.getString(_cursorIndexOfInfoHtml);
                    }
                    final String _tmpPoiCategoryIdentifier;
                    if (_cursor.isNull(_cursorIndexOfPoiCategoryIdentifier)) {
                        _tmpPoiCategoryIdentifier = null;
                    } else {
                        _tmpPoiCategoryIdentifier = _cursor.getString(_cursorIndexOfPoiCategoryIdentifier);
                    }
                    final Collection<String> _tmpPoiCategoryIdentifiers;
                    final String _tmp;
                    if (_cursor.isNull(_cursorIndexOfPoiCategoryIdentifiers)) {
                        _tmp = null;
                    } else {
                        _tmp = _cursor.getString(_cursorIndexOfPoiCategoryIdentifiers);
                    }
                    // The comma-joined text written by bind, or null when the column is NULL, is
                    // handed to JsonUtils.splitCommas to rebuild the collection.
                    _tmpPoiCategoryIdentifiers = JsonUtils.splitCommas(_tmp);
                    final Map<String, String> _tmpCustomFields;
                    final String _tmp_1;
                    if (_cursor.isNull(_cursorIndexOfCustomFields)) {
                        _tmp_1 = null;
                    } else {
                        _tmp_1 = _cursor.getString(_cursorIndexOfCustomFields);
                    }
                    // The JSON text bind wrote for customFields, or null for a NULL column, is
                    // turned back into a map by JsonUtils.parseStringMap.
                    _tmpCustomFields = JsonUtils.parseStringMap(_tmp_1);
                    final RoomPoint _tmpPosition;
                    // A RoomPoint is built only when at least one of the six position columns
                    // is non-null. This is the inverse of how bind writes a null position.
                    if (!(_cursor.isNull(_cursorIndexOfPositionBuildingIdentifier) && _cursor.isNull(_cursorIndexOfPositionFloorIdentifier) && _cursor.isNull(_cursorIndexOfPositionLatitude) && _cursor.isNull(_cursorIndexOfPositionLongitude) && _cursor.isNull(_cursorIndexOfPositionX) && _cursor.isNull(_cursorIndexOfPositionY))) {
                        final String _tmpPositionBuildingIdentifier;
                        if (_cursor.isNull(_cursorIndexOfPositionBuildingIdentifier)) {
                            _tmpPositionBuildingIdentifier = null;
                        } else {
                            _tmpPositionBuildingIdentifier = _cursor.getString(_cursorIndexOfPositionBuildingIdentifier);
                        }
                        final String _tmpPositionFloorIdentifier;
                        if (_cursor.isNull(_cursorIndexOfPositionFloorIdentifier)) {
                            _tmpPositionFloorIdentifier = null;
                        } else {
                            _tmpPositionFloorIdentifier = _cursor.getString(_cursorIndexOfPositionFloorIdentifier);
                        }
                        final RoomCoordinate _tmpPositionCoordinate;
                        // A coordinate is built unless both latitude and longitude are NULL.
                        // Because bind writes them as a pair, rows it wrote either have both or
                        // neither.
                        if (_cursor.isNull(_cursorIndexOfPositionLatitude) && _cursor.isNull(_cursorIndexOfPositionLongitude)) {
                            _tmpPositionCoordinate = null;
                        } else {
                            final double _tmpLatitude = _cursor.getDouble(_cursorIndexOfPositionLatitude);
                            final double _tmpLongitude = _cursor.getDouble(_cursorIndexOfPositionLongitude);
                            _tmpPositionCoordinate = new RoomCoordinate(_tmpLatitude, _tmpLongitude);
                        }
                        final RoomCartesianCoordinate _tmpPositionCartesianCoordinate;
                        // Same pair test for x and y. A row written with x = 3.0 and y = 4.5
                        // yields RoomCartesianCoordinate(3.0, 4.5); a row with both NULL yields
                        // null.
                        if (_cursor.isNull(_cursorIndexOfPositionX) && _cursor.isNull(_cursorIndexOfPositionY)) {
                            _tmpPositionCartesianCoordinate = null;
                        } else {
                            final double _tmpX = _cursor.getDouble(_cursorIndexOfPositionX);
                            final double _tmpY = _cursor.getDouble(_cursorIndexOfPositionY);
                            _tmpPositionCartesianCoordinate = new RoomCartesianCoordinate(_tmpX, _tmpY);
                        }
                        // For example, building "B1", a NULL floor, no latitude or longitude, and
                        // x = 3.0, y = 4.5 gives RoomPoint("B1", null, null, that cartesian
                        // coordinate).
                        _tmpPosition = new RoomPoint(_tmpPositionBuildingIdentifier, _tmpPositionFloorIdentifier, _tmpPositionCoordinate, _tmpPositionCartesianCoordinate);
                    } else {
                        _tmpPosition = null;
                    }
                    _result = new RoomPoi(_tmpAccountIdentifier, _tmpPoiIdentifier, _tmpName, _tmpInfoHtml, _tmpPoiCategoryIdentifier, _tmpPoiCategoryIdentifiers, _tmpPosition, _tmpCustomFields);
                } else {
                    _result = null;
                }
                // Runs only once the result is built; if an exception comes first, endTransaction
                // in the outer finally runs without this mark.
                this.database.setTransactionSuccessful();
                return _result;
            } finally {
                // The cursor is closed and the query released in the inner finally, before the
                // transaction ends in the outer one, on both the normal and the exception paths.
                _cursor.close();
                _statement.release();
            }
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public List<RoomPoi> getCachedFloors(String accountIdentifier, String buildingIdentifier) throws JSONException {
        final String _sql = "SELECT * FROM indoor_pois WHERE accountIdentifier = ? AND position_buildingIdentifier = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (accountIdentifier == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, accountIdentifier);
        }
        _argIndex = 2;
        // As in getCachedItem, a null building or account identifier is bound as NULL and matches
        // no row.
        if (buildingIdentifier == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, buildingIdentifier);
        }
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            final Cursor _cursor = DBUtil.query(this.database, _statement, false);
            try {
                final int _cursorIndexOfAccountIdentifier = CursorUtil.getColumnIndex(_cursor, "accountIdentifier");
                final int _cursorIndexOfPoiIdentifier = CursorUtil.getColumnIndex(_cursor, "poiIdentifier");
                final int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "name");
                final int _cursorIndexOfInfoHtml = CursorUtil.getColumnIndex(_cursor, "infoHtml");
                final int _cursorIndexOfPoiCategoryIdentifier = CursorUtil.getColumnIndex(_cursor, "poiCategoryIdentifier");
                final int _cursorIndexOfPoiCategoryIdentifiers = CursorUtil.getColumnIndex(_cursor, "poiCategoryIdentifiers");
                final int _cursorIndexOfCustomFields = CursorUtil.getColumnIndex(_cursor, "customFields");
                final int _cursorIndexOfPositionBuildingIdentifier = CursorUtil.getColumnIndex(_cursor, "position_buildingIdentifier");
                final int _cursorIndexOfPositionFloorIdentifier = CursorUtil.getColumnIndex(_cursor, "position_floorIdentifier");
                final int _cursorIndexOfPositionLatitude = CursorUtil.getColumnIndex(_cursor, "position_latitude");
                final int _cursorIndexOfPositionLongitude = CursorUtil.getColumnIndex(_cursor, "position_longitude");
                final int _cursorIndexOfPositionX = CursorUtil.getColumnIndex(_cursor, "position_x");
                final int _cursorIndexOfPositionY = CursorUtil.getColumnIndex(_cursor, "position_y");
                // The list is sized from the cursor's row count, so adding the rows does not
                // trigger growth.
                final List<RoomPoi> _result = new ArrayList<RoomPoi>(_cursor.getCount());
                // The cursor starts before the first row, so moveToNext visits each row once and
                // the loop is skipped on an empty result.
                while(_cursor.moveToNext()) {
                    final RoomPoi _item;
                    final String _tmpAccountIdentifier;
                    if (_cursor.isNull(_cursorIndexOfAccountIdentifier)) {
                        _tmpAccountIdentifier = null;
                    } else {
                        _tmpAccountIdentifier = _cursor.getString(_cursorIndexOfAccountIdentifier);
                    }
                    final String _tmpPoiIdentifier;
                    if (_cursor.isNull(_cursorIndexOfPoiIdentifier)) {
                        _tmpPoiIdentifier = null;
                    } else {
                        _tmpPoiIdentifier = _cursor.getString(_cursorIndexOfPoiIdentifier);
                    }
                    final String _tmpName;
                    if (_cursor.isNull(_cursorIndexOfName)) {
                        _tmpName = null;
                    } else {
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                    }
                    final String _tmpInfoHtml;
                    if (_cursor.isNull(_cursorIndexOfInfoHtml)) {
                        _tmpInfoHtml = null;
                    } else {
                        _tmpInfoHtml = _cursor.getString(_cursorIndexOfInfoHtml);
                    }
                    final String _tmpPoiCategoryIdentifier;
                    if (_cursor.isNull(_cursorIndexOfPoiCategoryIdentifier)) {
                        _tmpPoiCategoryIdentifier = null;
                    } else {
                        _tmpPoiCategoryIdentifier = _cursor.getString(_cursorIndexOfPoiCategoryIdentifier);
                    }
                    final Collection<String> _tmpPoiCategoryIdentifiers;
                    final String _tmp;
                    if (_cursor.isNull(_cursorIndexOfPoiCategoryIdentifiers)) {
                        _tmp = null;
                    } else {
                        _tmp = _cursor.getString(_cursorIndexOfPoiCategoryIdentifiers);
                    }
                    // Same comma-joined category text as in getCachedItem, rebuilt by
                    // JsonUtils.splitCommas.
                    _tmpPoiCategoryIdentifiers = JsonUtils.splitCommas(_tmp);
                    final Map<String, String> _tmpCustomFields;
                    final String _tmp_1;
                    if (_cursor.isNull(_cursorIndexOfCustomFields)) {
                        _tmp_1 = null;
                    } else {
                        _tmp_1 = _cursor.getString(_cursorIndexOfCustomFields);
                    }
                    // Same JSON customFields decoding as in getCachedItem.
                    _tmpCustomFields = JsonUtils.parseStringMap(_tmp_1);
                    final RoomPoint _tmpPosition;
                    // Same six-column test as getCachedItem: the position is null only when all
                    // six position columns are NULL.
                    if (!(_cursor.isNull(_cursorIndexOfPositionBuildingIdentifier) && _cursor.isNull(_cursorIndexOfPositionFloorIdentifier) && _cursor.isNull(_cursorIndexOfPositionLatitude) && _cursor.isNull(_cursorIndexOfPositionLongitude) && _cursor.isNull(_cursorIndexOfPositionX) && _cursor.isNull(_cursorIndexOfPositionY))) {
                        final String _tmpPositionBuildingIdentifier;
                        if (_cursor.isNull(_cursorIndexOfPositionBuildingIdentifier)) {
                            _tmpPositionBuildingIdentifier = null;
                        } else {
                            _tmpPositionBuildingIdentifier = _cursor.getString(_cursorIndexOfPositionBuildingIdentifier);
                        }
                        final String _tmpPositionFloorIdentifier;
                        if (_cursor.isNull(_cursorIndexOfPositionFloorIdentifier)) {
                            _tmpPositionFloorIdentifier = null;
                        } else {
                            _tmpPositionFloorIdentifier = _cursor.getString(_cursorIndexOfPositionFloorIdentifier);
                        }
                        final RoomCoordinate _tmpPositionCoordinate;
                        // Latitude and longitude are read as a pair, as in getCachedItem; both
                        // NULL gives a null coordinate.
                        if (_cursor.isNull(_cursorIndexOfPositionLatitude) && _cursor.isNull(_cursorIndexOfPositionLongitude)) {
                            _tmpPositionCoordinate = null;
                        } else {
                            final double _tmpLatitude = _cursor.getDouble(_cursorIndexOfPositionLatitude);
                            final double _tmpLongitude = _cursor.getDouble(_cursorIndexOfPositionLongitude);
                            _tmpPositionCoordinate = new RoomCoordinate(_tmpLatitude, _tmpLongitude);
                        }
                        final RoomCartesianCoordinate _tmpPositionCartesianCoordinate;
                        // Both x and y NULL gives a null cartesian coordinate; otherwise both are
                        // read.
                        if (_cursor.isNull(_cursorIndexOfPositionX) && _cursor.isNull(_cursorIndexOfPositionY)) {
                            _tmpPositionCartesianCoordinate = null;
                        } else {
                            final double _tmpX = _cursor.getDouble(_cursorIndexOfPositionX);
                            final double _tmpY = _cursor.getDouble(_cursorIndexOfPositionY);
                            _tmpPositionCartesianCoordinate = new RoomCartesianCoordinate(_tmpX, _tmpY);
                        }
                        _tmpPosition = new RoomPoint(_tmpPositionBuildingIdentifier, _tmpPositionFloorIdentifier, _tmpPositionCoordinate, _tmpPositionCartesianCoordinate);
                    } else {
                        _tmpPosition = null;
                    }
                    // Argument order differs from the column order: position comes before
                    // customFields in the RoomPoi constructor.
                    _item = new RoomPoi(_tmpAccountIdentifier, _tmpPoiIdentifier, _tmpName, _tmpInfoHtml, _tmpPoiCategoryIdentifier, _tmpPoiCategoryIdentifiers, _tmpPosition, _tmpCustomFields);
                    _result.add(_item);
                }
                // Committed only after every row has been converted, so an exception on any row
                // leaves the transaction unmarked.
                this.database.setTransactionSuccessful();
                return _result;
            } finally {
                _cursor.close();
                _statement.release();
            }
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public List<PoiCategoryEntity> getAllItems(String accountIdentifier) throws JSONException {
        final String _sql = "SELECT * FROM poi_categories WHERE accountIdentifier = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (accountIdentifier == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, accountIdentifier);
        }
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            final Cursor _cursor = DBUtil.query(this.database, _statement, false);
            try {
                final int _cursorIndexOfAccountIdentifier = CursorUtil.getColumnIndex(_cursor, "accountIdentifier");
                final int _cursorIndexOfPoiCategoryIdentifier = CursorUtil.getColumnIndex(_cursor, "poiCategoryIdentifier");
                final int _cursorIndexOfCode = CursorUtil.getColumnIndex(_cursor, "code");
                final int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "name");
                final int _cursorIndexOfUnselectedIconUrl = CursorUtil.getColumnIndex(_cursor, "unselectedIconUrl");
                final int _cursorIndexOfSelectedIconUrl = CursorUtil.getColumnIndex(_cursor, "selectedIconUrl");
                final int _cursorIndexOfUnselectedIconBase64 = CursorUtil.getColumnIndex(_cursor, "unselectedIconBase64");
                final int _cursorIndexOfSelectedIconBase64 = CursorUtil.getColumnIndex(_cursor, "selectedIconBase64");
                final int _cursorIndexOfIsPublic = CursorUtil.getColumnIndex(_cursor, "isPublic");
                final int _cursorIndexOfCustomFields = CursorUtil.getColumnIndex(_cursor, "customFields");
                // Sized from the row count, as in getCachedFloors.
                final List<PoiCategoryEntity> _result = new ArrayList<PoiCategoryEntity>(_cursor.getCount());
                while(_cursor.moveToNext()) {
                    final PoiCategoryEntity _item;
                    final String _tmpAccountIdentifier;
                    if (_cursor.isNull(_cursorIndexOfAccountIdentifier)) {
                        _tmpAccountIdentifier = null;
                    } else {
                        _tmpAccountIdentifier = _cursor.getString(_cursorIndexOfAccountIdentifier);
                    }
                    final String _tmpPoiCategoryIdentifier;
                    if (_cursor.isNull(_cursorIndexOfPoiCategoryIdentifier)) {
                        _tmpPoiCategoryIdentifier = null;
                    } else {
                        _tmpPoiCategoryIdentifier = _cursor.getString(_cursorIndexOfPoiCategoryIdentifier);
                    }
                    final String _tmpCode;
                    if (_cursor.isNull(_cursorIndexOfCode)) {
                        _tmpCode = null;
                    } else {
                        _tmpCode = _cursor.getString(_cursorIndexOfCode);
                    }
                    final String _tmpName;
                    if (_cursor.isNull(_cursorIndexOfName)) {
                        _tmpName = null;
                    } else {
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                    }
                    final String _tmpUnselectedIconUrl;
                    if (_cursor.isNull(_cursorIndexOfUnselectedIconUrl)) {
                        _tmpUnselectedIconUrl = null;
                    } else {
                        _tmpUnselectedIconUrl = _cursor.getString(_cursorIndexOfUnselectedIconUrl);
                    }
                    final String _tmpSelectedIconUrl;
                    if (_cursor.isNull(_cursorIndexOfSelectedIconUrl)) {
                        _tmpSelectedIconUrl = null;
                    } else {
                        _tmpSelectedIconUrl = _cursor.getString(_cursorIndexOfSelectedIconUrl);
                    }
                    final String _tmpUnselectedIconBase64;
                    if (_cursor.isNull(_cursorIndexOfUnselectedIconBase64)) {
                        _tmpUnselectedIconBase64 = null;
                    } else {
                        _tmpUnselectedIconBase64 = _cursor.getString(_cursorIndexOfUnselectedIconBase64);
                    }
                    final String _tmpSelectedIconBase64;
                    if (_cursor.isNull(_cursorIndexOfSelectedIconBase64)) {
                        _tmpSelectedIconBase64 = null;
                    } else {
                        _tmpSelectedIconBase64 = _cursor.getString(_cursorIndexOfSelectedIconBase64);
                    }
                    final boolean _tmpIsPublic;
                    final int _tmp;
                    // isPublic is read with getInt, with no isNull check, unlike the string
                    // columns.
                    _tmp = _cursor.getInt(_cursorIndexOfIsPublic);
                    // Any non-zero value counts as true, so the 1 written by bind reads back as
                    // true and 0 as false.
                    _tmpIsPublic = _tmp != 0;
                    final Map<String, String> _tmpCustomFields;
                    final String _tmp_1;
                    if (_cursor.isNull(_cursorIndexOfCustomFields)) {
                        _tmp_1 = null;
                    } else {
                        _tmp_1 = _cursor.getString(_cursorIndexOfCustomFields);
                    }
                    // Same JSON customFields decoding as for POIs.
                    _tmpCustomFields = JsonUtils.parseStringMap(_tmp_1);
                    _item = new PoiCategoryEntity(_tmpAccountIdentifier, _tmpPoiCategoryIdentifier, _tmpCode, _tmpName, _tmpUnselectedIconUrl, _tmpSelectedIconUrl, _tmpUnselectedIconBase64, _tmpSelectedIconBase64, _tmpIsPublic, _tmpCustomFields);
                    _result.add(_item);
                }
                // Reached only after all rows are converted; otherwise the transaction ends
                // unmarked.
                this.database.setTransactionSuccessful();
                return _result;
            } finally {
                _cursor.close();
                _statement.release();
            }
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public List<PoiCategoryEntity> getFilteredItems(String accountIdentifier,
                                                    Collection<String> poiCategoryIdentifiers) throws JSONException {
        // The IN list is left open so that one placeholder per identifier can be appended next.
        final StringBuilder _stringBuilder = new StringBuilder("SELECT * FROM poi_categories WHERE accountIdentifier = ? AND poiCategoryIdentifier IN (");
        final int _inputSize = poiCategoryIdentifiers.size();
        // Appends one comma-separated ? for each identifier. For three identifiers the query ends
        // in IN (?,?,?); for none it ends in IN ().
        androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // One argument for the account plus one per identifier; three identifiers give 4.
        final int _argCount = 1 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        if (accountIdentifier == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, accountIdentifier);
        }
        // Identifiers take indexes from 2 upward, in the collection's iteration order: three
        // identifiers fill 2, 3 and 4.
        _argIndex = 2;
        for (String _item : poiCategoryIdentifiers) {
            // A null element is bound as NULL; in SQL, IN never matches a NULL entry, so it
            // selects no row.
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            // Advances to the next placeholder. After the loop, _argIndex equals _argCount + 1.
            _argIndex++;
        }
        this.database.assertNotSuspendingTransaction();
        // The read runs in its own transaction, as in the other query methods.
        this.database.beginTransaction();
        try {
            final Cursor _cursor = DBUtil.query(this.database, _statement, false);
            try {
                final int _cursorIndexOfAccountIdentifier = CursorUtil.getColumnIndex(_cursor, "accountIdentifier");
                final int _cursorIndexOfPoiCategoryIdentifier = CursorUtil.getColumnIndex(_cursor, "poiCategoryIdentifier");
                final int _cursorIndexOfCode = CursorUtil.getColumnIndex(_cursor, "code");
                final int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "name");
                final int _cursorIndexOfUnselectedIconUrl = CursorUtil.getColumnIndex(_cursor, "unselectedIconUrl");
                final int _cursorIndexOfSelectedIconUrl = CursorUtil.getColumnIndex(_cursor, "selectedIconUrl");
                final int _cursorIndexOfUnselectedIconBase64 = CursorUtil.getColumnIndex(_cursor, "unselectedIconBase64");
                final int _cursorIndexOfSelectedIconBase64 = CursorUtil.getColumnIndex(_cursor, "selectedIconBase64");
                final int _cursorIndexOfIsPublic = CursorUtil.getColumnIndex(_cursor, "isPublic");
                final int _cursorIndexOfCustomFields = CursorUtil.getColumnIndex(_cursor, "customFields");
                // Sized from the row count; rows are added in the order the cursor returns them.
                final List<PoiCategoryEntity> _result = new ArrayList<PoiCategoryEntity>(_cursor.getCount());
                while(_cursor.moveToNext()) {
                    final PoiCategoryEntity _item_1;
                    final String _tmpAccountIdentifier;
                    if (_cursor.isNull(_cursorIndexOfAccountIdentifier)) {
                        _tmpAccountIdentifier = null;
                    } else {
                        _tmpAccountIdentifier = _cursor.getString(_cursorIndexOfAccountIdentifier);
                    }
                    final String _tmpPoiCategoryIdentifier;
                    if (_cursor.isNull(_cursorIndexOfPoiCategoryIdentifier)) {
                        _tmpPoiCategoryIdentifier = null;
                    } else {
                        _tmpPoiCategoryIdentifier = _cursor.getString(_cursorIndexOfPoiCategoryIdentifier);
                    }
                    final String _tmpCode;
                    if (_cursor.isNull(_cursorIndexOfCode)) {
                        _tmpCode = null;
                    } else {
                        _tmpCode = _cursor.getString(_cursorIndexOfCode);
                    }
                    final String _tmpName;
                    if (_cursor.isNull(_cursorIndexOfName)) {
                        _tmpName = null;
                    } else {
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                    }
                    final String _tmpUnselectedIconUrl;
                    if (_cursor.isNull(_cursorIndexOfUnselectedIconUrl)) {
                        _tmpUnselectedIconUrl = null;
                    } else {
                        _tmpUnselectedIconUrl = _cursor.getString(_cursorIndexOfUnselectedIconUrl);
                    }
                    final String _tmpSelectedIconUrl;
                    if (_cursor.isNull(_cursorIndexOfSelectedIconUrl)) {
                        _tmpSelectedIconUrl = null;
                    } else {
                        _tmpSelectedIconUrl = _cursor.getString(_cursorIndexOfSelectedIconUrl);
                    }
                    final String _tmpUnselectedIconBase64;
                    if (_cursor.isNull(_cursorIndexOfUnselectedIconBase64)) {
                        _tmpUnselectedIconBase64 = null;
                    } else {
                        _tmpUnselectedIconBase64 = _cursor.getString(_cursorIndexOfUnselectedIconBase64);
                    }
                    final String _tmpSelectedIconBase64;
                    if (_cursor.isNull(_cursorIndexOfSelectedIconBase64)) {
                        _tmpSelectedIconBase64 = null;
                    } else {
                        _tmpSelectedIconBase64 = _cursor.getString(_cursorIndexOfSelectedIconBase64);
                    }
                    final boolean _tmpIsPublic;
                    final int _tmp;
                    _tmp = _cursor.getInt(_cursorIndexOfIsPublic);
                    // Any non-zero isPublic reads as true, matching the 1 or 0 written by bind.
                    _tmpIsPublic = _tmp != 0;
                    final Map<String, String> _tmpCustomFields;
                    final String _tmp_1;
                    if (_cursor.isNull(_cursorIndexOfCustomFields)) {
                        _tmp_1 = null;
                    } else {
                        _tmp_1 = _cursor.getString(_cursorIndexOfCustomFields);
                    }
                    // Same JSON customFields decoding as in getAllItems.
                    _tmpCustomFields = JsonUtils.parseStringMap(_tmp_1);
                    // Named _item_1 because _item is already the loop variable of the binding loop
                    // above.
                    _item_1 = new PoiCategoryEntity(_tmpAccountIdentifier, _tmpPoiCategoryIdentifier, _tmpCode, _tmpName, _tmpUnselectedIconUrl, _tmpSelectedIconUrl, _tmpUnselectedIconBase64, _tmpSelectedIconBase64, _tmpIsPublic, _tmpCustomFields);
                    _result.add(_item_1);
                }
                // Reached only after every row is converted; an exception before this leaves the
                // transaction unmarked.
                this.database.setTransactionSuccessful();
                return _result;
            } finally {
                // Closes the cursor and releases the pooled query before the outer finally ends
                // the transaction.
                _cursor.close();
                _statement.release();
            }
        } finally {
            this.database.endTransaction();
        }
    }
}
