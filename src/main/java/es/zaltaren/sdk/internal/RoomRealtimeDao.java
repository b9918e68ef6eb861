/*
 * Stores realtime location fixes and the found items linked to them in a Room-managed SQLite
 * database, behind the ModelDao interface. Writes use the three adapters built in the constructor.
 * Each adapter binds one object's fields to a compiled INSERT OR REPLACE or DELETE statement,
 * while reads build their own queries. Every public method first checks it is not inside a
 * suspending transaction, then works between beginTransaction and endTransaction and marks success
 * only after all steps finish. The two position loaders read a page of realtime rows, gather their
 * ids, fetch the matching realtime_found_items rows with batched IN queries, and pair each
 * position with its list as a MapRequestItem.
 */
package es.zaltaren.sdk.internal;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;


/**
 * The adapter fields are built once over the same database and reused by every write call, so the
 * instance holds no other state and each method opens its own transaction.
 */
public final class RoomRealtimeDao implements ModelDao {
  /**
   * Database handle shared by every adapter and query; each beginTransaction on it is matched by
   * endTransaction in a finally block, so an exception before success is marked rolls the work
   * back.
   */
  public final RoomDatabase __db;

  /**
   * Binds a RealtimePosition to the 20-column insert into realtime, flattening its indoor and
   * outdoor parts into columns 14 to 20.
   */
  public final EntityInsertionAdapter<RealtimePosition> __insertionAdapterOfRealtimePosition;

  /**
   * Binds a RealtimeFoundItem to the 7-column insert into realtime_found_items.
   */
  public final EntityInsertionAdapter<RealtimeFoundItem> __insertionAdapterOfRealtimeFoundItem;

  /**
   * Deletes one realtime row per given position, matching on its id alone.
   */
  public final EntityDeletionOrUpdateAdapter<RealtimePosition> __deletionAdapterOfRealtimePosition;

  public RoomRealtimeDao(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRealtimePosition = new EntityInsertionAdapter<RealtimePosition>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a position whose id already exists overwrite the stored row instead of
        // failing; the placeholder order must match the bind indexes below, 1 for id through 20
        // for snr.
        return "INSERT OR REPLACE INTO `realtime` (`id`,`userEmail`,`sessionId`,`timestamp`,`provider`,`deviceId`,`latitude`,`longitude`,`accuracy`,`bearingDegrees`,`bearingRadians`,`quality`,`bearingQuality`,`cartesianBearingDegrees`,`x`,`y`,`buildingId`,`floorId`,`closestBuildingId`,`snr`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, RealtimePosition value) {
        // Nullable strings are bound as SQL NULL rather than skipped, so every placeholder gets a
        // value on each call.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
        if (value.userEmail == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.userEmail);
        }
        // sessionId and timestamp are primitives and are always bound, so this path never stores
        // them as NULL.
        stmt.bindLong(3, value.sessionId);
        stmt.bindLong(4, value.timestamp);
        if (value.provider == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.provider);
        }
        if (value.deviceId == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.deviceId);
        }
        // Coordinates, accuracy and both bearing forms are primitive doubles and are bound as
        // given.
        stmt.bindDouble(7, value.latitude);
        stmt.bindDouble(8, value.longitude);
        stmt.bindDouble(9, value.accuracy);
        stmt.bindDouble(10, value.bearingDegrees);
        stmt.bindDouble(11, value.bearingRadians);
        if (value.quality == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.quality);
        }
        if (value.bearingQuality == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.bearingQuality);
        }
        // The indoor part fills columns 14 to 18; when it is null all five are bound NULL, the
        // exact pattern load checks before rebuilding indoor as null.
        final RealtimePositionIndoor _tmpIndoor = value.indoor;
        if (_tmpIndoor != null) {
          stmt.bindDouble(14, _tmpIndoor.cartesianBearingDegrees);
          stmt.bindDouble(15, _tmpIndoor.x);
          stmt.bindDouble(16, _tmpIndoor.y);
          if (_tmpIndoor.buildingId == null) {
            stmt.bindNull(17);
          } else {
            stmt.bindString(17, _tmpIndoor.buildingId);
          }
          if (_tmpIndoor.floorId == null) {
            stmt.bindNull(18);
          } else {
            stmt.bindString(18, _tmpIndoor.floorId);
          }
        } else {
          // NULL is bound explicitly because one compiled statement serves every entity of a
          // batch, and a slot left unbound would keep the previous entity's value.
          stmt.bindNull(14);
          stmt.bindNull(15);
          stmt.bindNull(16);
          stmt.bindNull(17);
          stmt.bindNull(18);
        }
        // The outdoor part fills columns 19 and 20 the same way; a null outdoor part stores both
        // as NULL, and load then returns it as null.
        final RealtimePositionOutdoor _tmpOutdoor = value.outdoor;
        if (_tmpOutdoor != null) {
          if (_tmpOutdoor.closestBuildingId == null) {
            stmt.bindNull(19);
          } else {
            stmt.bindString(19, _tmpOutdoor.closestBuildingId);
          }
          // snr is written through bindDouble but load reads it back with getFloat.
          stmt.bindDouble(20, _tmpOutdoor.snr);
        } else {
          stmt.bindNull(19);
          stmt.bindNull(20);
        }
      }
    };
    this.__insertionAdapterOfRealtimeFoundItem = new EntityInsertionAdapter<RealtimeFoundItem>(__db) {
      @Override
      public String createQuery() {
        // Also replaces on conflict, so saving a found item with an existing id overwrites its
        // type, coordinates and owning position.
        return "INSERT OR REPLACE INTO `realtime_found_items` (`id`,`type`,`lat`,`long`,`x`,`y`,`realtimePositionId`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, RealtimeFoundItem value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
        if (value.type == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.type);
        }
        // The object fields latitude and longitude go to the columns named lat and long.
        stmt.bindDouble(3, value.latitude);
        stmt.bindDouble(4, value.longitude);
        // x and y are nullable numbers; null stores NULL, and the relation loader reads NULL back
        // as null rather than 0.
        if (value.x == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindDouble(5, value.x);
        }
        if (value.y == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindDouble(6, value.y);
        }
        // realtimePositionId is the link to a realtime row's id; both the relation loader and
        // deleteByIds select on this column.
        if (value.realtimePositionId == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.realtimePositionId);
        }
      }
    };
    this.__deletionAdapterOfRealtimePosition = new EntityDeletionOrUpdateAdapter<RealtimePosition>(__db) {
      @Override
      public String createQuery() {
        // Only the id column is compared, so the other fields of the passed position have no
        // effect on which row is removed.
        return "DELETE FROM `realtime` WHERE `id` = ?";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, RealtimePosition value) {
        // A null id binds NULL, and `id = NULL` is never true in SQL, so such a position deletes
        // nothing.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
      }
    };
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM realtime";
        return _query;
      }
    };
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM realtime_found_items";
        return _query;
      }
    };
  }

  /**
   * Returns each distinct sessionId once, largest first; an empty table gives an empty list.
   */
  @Override
  public List<Long> loadIds() {
    final String _sql = "SELECT DISTINCT sessionId FROM realtime ORDER BY sessionId DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room throws here if this blocking call is made inside a coroutine-based transaction.
    __db.assertNotSuspendingTransaction();
    // The read runs in a transaction so it sees one consistent state of the table.
    __db.beginTransaction();
    try {
      final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false);
      try {
        // getCount only sizes the list up front; the loop below decides its content.
        final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final Long _item;
          // A NULL sessionId becomes a null element, not 0, which is why the list holds boxed Long
          // values.
          if (_cursor.isNull(0)) {
            _item = null;
          } else {
            _item = _cursor.getLong(0);
          }
          _result.add(_item);
        }
        // Success is marked only once the last row has been read; the outer finally then ends the
        // transaction.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // The cursor is closed and the pooled query released even when reading throws, before the
        // outer finally ends the transaction.
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Writes all given positions in one transaction, so if one insert fails none of them is kept; an
   * id already present is replaced.
   */
  @Override
  public void insert(final RealtimePosition... realtimePositions) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRealtimePosition.insert(realtimePositions);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts the given found items, replacing any with the same id, and commits them together; an
   * empty list commits nothing.
   */
  @Override
  public void update(final List<RealtimeFoundItem> realtimeFoundItems) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRealtimeFoundItem.insert(realtimeFoundItems);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the id-matched DELETE once per position inside one transaction; positions with no stored
   * row are ignored, and their rows in realtime_found_items are not touched here.
   */
  @Override
  public void delete(final List<RealtimePosition> realtimePositions) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple counts the rows it removed, but that count is dropped here.
      __deletionAdapterOfRealtimePosition.handleMultiple(realtimePositions);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes every found item whose realtimePositionId is in ids; rows in realtime itself are left
   * in place.
   */
  @Override
  public void deleteByIds(final List<String> ids) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("DELETE FROM realtime_found_items WHERE realtimePositionId in (");
    final int _inputSize = ids.size();
    // One placeholder per id: three ids give "IN (?,?,?)", and the loop below binds them at
    // indexes 1 to 3 in list order.
    androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The statement is compiled and bound before the transaction begins; only the execute step
    // runs inside it.
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : ids) {
      // A null id binds NULL, which an IN test never matches, so it removes nothing.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      // executeUpdateDelete runs the bound DELETE; the number of removed rows is not passed back
      // to the caller.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns up to 300 positions for one user and session, newest timestamp first, each wrapped in
   * a MapRequestItem together with its found items.
   */
  @Override
  public List<MapRequestItem> load(final String userEmail, final long sessionId) {
    final String _sql = "SELECT * FROM realtime WHERE userEmail = ? AND sessionId = ? order by timestamp DESC LIMIT 300";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null userEmail binds NULL, and `userEmail = NULL` is never true, so the result is then an
    // empty list.
    if (userEmail == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userEmail);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, sessionId);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The cursor is walked twice, once to gather ids and once to build results, and passing true
      // lets Room copy it into memory for that.
      final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, true);
      try {
        // Column positions are looked up by name once, before the loops; a missing column throws
        // here instead of yielding wrong values later.
        final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfUserEmail = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "userEmail");
        final int _cursorIndexOfSessionId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
        final int _cursorIndexOfTimestamp = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
        final int _cursorIndexOfProvider = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "provider");
        final int _cursorIndexOfDeviceId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
        final int _cursorIndexOfLatitude = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
        final int _cursorIndexOfLongitude = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
        final int _cursorIndexOfAccuracy = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "accuracy");
        final int _cursorIndexOfBearingDegrees = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "bearingDegrees");
        final int _cursorIndexOfBearingRadians = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "bearingRadians");
        final int _cursorIndexOfQuality = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "quality");
        final int _cursorIndexOfBearingQuality = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "bearingQuality");
        final int _cursorIndexOfCartesianBearingDegrees = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "cartesianBearingDegrees");
        final int _cursorIndexOfX = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "x");
        final int _cursorIndexOfY = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "y");
        final int _cursorIndexOfBuildingId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "buildingId");
        final int _cursorIndexOfFloorId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "floorId");
        final int _cursorIndexOfClosestBuildingId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "closestBuildingId");
        final int _cursorIndexOfSnr = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "snr");
        // Maps each position id to the list its found items will be added to; the same list object
        // is later placed in the result.
        final androidx.collection.ArrayMap<String, ArrayList<RealtimeFoundItem>> _collectionMItems = new androidx.collection.ArrayMap<String, ArrayList<RealtimeFoundItem>>();
        // First pass: one empty list per distinct id, so two rows with the same id share one list
        // rather than each getting a copy.
        while (_cursor.moveToNext()) {
          final String _tmpKey = _cursor.getString(_cursorIndexOfId);
          ArrayList<RealtimeFoundItem> _tmpMItemsItem = _collectionMItems.getOrDefault(_tmpKey, null);
          if (_tmpMItemsItem == null) {
            _tmpMItemsItem = new ArrayList<RealtimeFoundItem>();
            _collectionMItems.put(_tmpKey, _tmpMItemsItem);
          }
        }
        // Rewinds to before the first row so the second loop's moveToNext starts again at row 0.
        _cursor.moveToPosition(-1);
        // Fills the lists from realtime_found_items; it must run after the first pass and before
        // the second, because the results take these lists by reference.
        __fetchRelationshipMApiModelsRealtimeRealtimeFoundItemAsmApiModelsRealtimeRealtimeFoundItem(_collectionMItems);
        // Sized from the row count; each row adds exactly one item.
        final List<MapRequestItem> _result = new ArrayList<MapRequestItem>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final MapRequestItem _item;
          final RealtimePosition _tmpPosition;
          final boolean _tmp;
          // The position is null only when all 20 columns are NULL; a row with any value set is
          // rebuilt in full.
          _tmp = _cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfUserEmail) && _cursor.isNull(_cursorIndexOfSessionId) && _cursor.isNull(_cursorIndexOfTimestamp) && _cursor.isNull(_cursorIndexOfProvider) && _cursor.isNull(_cursorIndexOfDeviceId) && _cursor.isNull(_cursorIndexOfLatitude) && _cursor.isNull(_cursorIndexOfLongitude) && _cursor.isNull(_cursorIndexOfAccuracy) && _cursor.isNull(_cursorIndexOfBearingDegrees) && _cursor.isNull(_cursorIndexOfBearingRadians) && _cursor.isNull(_cursorIndexOfQuality) && _cursor.isNull(_cursorIndexOfBearingQuality) && _cursor.isNull(_cursorIndexOfCartesianBearingDegrees) && _cursor.isNull(_cursorIndexOfX) && _cursor.isNull(_cursorIndexOfY) && _cursor.isNull(_cursorIndexOfBuildingId) && _cursor.isNull(_cursorIndexOfFloorId) && _cursor.isNull(_cursorIndexOfClosestBuildingId) && _cursor.isNull(_cursorIndexOfSnr);
          if (_tmp) {
            _tmpPosition = null;
          } else {
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpUserEmail;
            if (_cursor.isNull(_cursorIndexOfUserEmail)) {
              _tmpUserEmail = null;
            } else {
              _tmpUserEmail = _cursor.getString(_cursorIndexOfUserEmail);
            }
            final long _tmpSessionId;
            _tmpSessionId = _cursor.getLong(_cursorIndexOfSessionId);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final String _tmpProvider;
            if (_cursor.isNull(_cursorIndexOfProvider)) {
              _tmpProvider = null;
            } else {
              _tmpProvider = _cursor.getString(_cursorIndexOfProvider);
            }
            final String _tmpDeviceId;
            if (_cursor.isNull(_cursorIndexOfDeviceId)) {
              _tmpDeviceId = null;
            } else {
              _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
            }
            final double _tmpLatitude;
            _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            final double _tmpLongitude;
            _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            final double _tmpAccuracy;
            _tmpAccuracy = _cursor.getDouble(_cursorIndexOfAccuracy);
            final double _tmpBearingDegrees;
            _tmpBearingDegrees = _cursor.getDouble(_cursorIndexOfBearingDegrees);
            final double _tmpBearingRadians;
            _tmpBearingRadians = _cursor.getDouble(_cursorIndexOfBearingRadians);
            final String _tmpQuality;
            if (_cursor.isNull(_cursorIndexOfQuality)) {
              _tmpQuality = null;
            } else {
              _tmpQuality = _cursor.getString(_cursorIndexOfQuality);
            }
            final String _tmpBearingQuality;
            if (_cursor.isNull(_cursorIndexOfBearingQuality)) {
              _tmpBearingQuality = null;
            } else {
              _tmpBearingQuality = _cursor.getString(_cursorIndexOfBearingQuality);
            }
            final RealtimePositionIndoor _tmpIndoor;
            final boolean _tmp_1;
            // Indoor is null only when all five indoor columns are NULL, matching how the insert
            // adapter stores a null indoor part; if just x holds a value, an indoor object is
            // still built.
            _tmp_1 = _cursor.isNull(_cursorIndexOfCartesianBearingDegrees) && _cursor.isNull(_cursorIndexOfX) && _cursor.isNull(_cursorIndexOfY) && _cursor.isNull(_cursorIndexOfBuildingId) && _cursor.isNull(_cursorIndexOfFloorId);
            if (_tmp_1) {
              _tmpIndoor = null;
            } else {
              final double _tmpCartesianBearingDegrees;
              _tmpCartesianBearingDegrees = _cursor.getDouble(_cursorIndexOfCartesianBearingDegrees);
              final double _tmpX;
              _tmpX = _cursor.getDouble(_cursorIndexOfX);
              final double _tmpY;
              _tmpY = _cursor.getDouble(_cursorIndexOfY);
              final String _tmpBuildingId;
              if (_cursor.isNull(_cursorIndexOfBuildingId)) {
                _tmpBuildingId = null;
              } else {
                _tmpBuildingId = _cursor.getString(_cursorIndexOfBuildingId);
              }
              final String _tmpFloorId;
              if (_cursor.isNull(_cursorIndexOfFloorId)) {
                _tmpFloorId = null;
              } else {
                _tmpFloorId = _cursor.getString(_cursorIndexOfFloorId);
              }
              _tmpIndoor = new RealtimePositionIndoor(_tmpCartesianBearingDegrees,_tmpX,_tmpY,_tmpBuildingId,_tmpFloorId);
            }
            final RealtimePositionOutdoor _tmpOutdoor;
            final boolean _tmp_2;
            // Outdoor follows the same rule over closestBuildingId and snr.
            _tmp_2 = _cursor.isNull(_cursorIndexOfClosestBuildingId) && _cursor.isNull(_cursorIndexOfSnr);
            if (_tmp_2) {
              _tmpOutdoor = null;
            } else {
              final String _tmpClosestBuildingId;
              if (_cursor.isNull(_cursorIndexOfClosestBuildingId)) {
                _tmpClosestBuildingId = null;
              } else {
                _tmpClosestBuildingId = _cursor.getString(_cursorIndexOfClosestBuildingId);
              }
              final float _tmpSnr;
              // Read as float, so an snr stored with more precision than a float holds loses
              // digits here.
              _tmpSnr = _cursor.getFloat(_cursorIndexOfSnr);
              _tmpOutdoor = new RealtimePositionOutdoor(_tmpClosestBuildingId,_tmpSnr);
            }
            _tmpPosition = new RealtimePosition(_tmpId,_tmpUserEmail,_tmpSessionId,_tmpTimestamp,_tmpProvider,_tmpDeviceId,_tmpLatitude,_tmpLongitude,_tmpAccuracy,_tmpBearingDegrees,_tmpBearingRadians,_tmpQuality,_tmpBearingQuality,_tmpIndoor,_tmpOutdoor);
          }
          // The id is read again as the lookup key, the same key the first pass stored for this
          // row.
          final String _tmpKey_1 = _cursor.getString(_cursorIndexOfId);
          final ArrayList<RealtimeFoundItem> _tmpMItemsItem_1;
          // Falls back to a fresh empty list when the id has no entry, so nearbyItems is never
          // null.
          final ArrayList<RealtimeFoundItem> _tmpItem = _collectionMItems.getOrDefault(_tmpKey_1, null);
          if (_tmpItem != null) {
            _tmpMItemsItem_1 = _tmpItem;
          } else {
            _tmpMItemsItem_1 = new ArrayList<RealtimeFoundItem>();
          }
          // Each cursor row yields one MapRequestItem, kept in the query's timestamp order.
          _item = new MapRequestItem();
          _item.realtimePosition = _tmpPosition;
          _item.nearbyItems = _tmpMItemsItem_1;
          _result.add(_item);
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Works like load but adds timestamp < bound for paging: when a page ends at timestamp 5000,
   * loadRange with 5000 starts at the newest row below 5000. Because the bound is strict, other
   * rows with exactly that timestamp are not returned.
   */
  @Override
  public List<MapRequestItem> loadRange(final String userEmail, final long sessionId,
      final long timestamp) {
    final String _sql = "SELECT * FROM realtime WHERE userEmail = ? AND sessionId = ?  AND timestamp < ? order by timestamp DESC LIMIT 300";
    // Three arguments: userEmail, sessionId and the exclusive upper timestamp bound, bound at
    // indexes 1 to 3 below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (userEmail == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userEmail);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, sessionId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, timestamp);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, true);
      try {
        final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfUserEmail = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "userEmail");
        final int _cursorIndexOfSessionId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
        final int _cursorIndexOfTimestamp = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
        final int _cursorIndexOfProvider = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "provider");
        final int _cursorIndexOfDeviceId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
        final int _cursorIndexOfLatitude = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
        final int _cursorIndexOfLongitude = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
        final int _cursorIndexOfAccuracy = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "accuracy");
        final int _cursorIndexOfBearingDegrees = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "bearingDegrees");
        final int _cursorIndexOfBearingRadians = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "bearingRadians");
        final int _cursorIndexOfQuality = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "quality");
        final int _cursorIndexOfBearingQuality = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "bearingQuality");
        final int _cursorIndexOfCartesianBearingDegrees = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "cartesianBearingDegrees");
        final int _cursorIndexOfX = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "x");
        final int _cursorIndexOfY = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "y");
        final int _cursorIndexOfBuildingId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "buildingId");
        final int _cursorIndexOfFloorId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "floorId");
        final int _cursorIndexOfClosestBuildingId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "closestBuildingId");
        final int _cursorIndexOfSnr = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "snr");
        // Same two-pass relation handling as load: gather ids, rewind, fetch the found items, then
        // build the results.
        final androidx.collection.ArrayMap<String, ArrayList<RealtimeFoundItem>> _collectionMItems = new androidx.collection.ArrayMap<String, ArrayList<RealtimeFoundItem>>();
        while (_cursor.moveToNext()) {
          final String _tmpKey = _cursor.getString(_cursorIndexOfId);
          ArrayList<RealtimeFoundItem> _tmpMItemsItem = _collectionMItems.getOrDefault(_tmpKey, null);
          if (_tmpMItemsItem == null) {
            _tmpMItemsItem = new ArrayList<RealtimeFoundItem>();
            _collectionMItems.put(_tmpKey, _tmpMItemsItem);
          }
        }
        _cursor.moveToPosition(-1);
        __fetchRelationshipMApiModelsRealtimeRealtimeFoundItemAsmApiModelsRealtimeRealtimeFoundItem(_collectionMItems);
        final List<MapRequestItem> _result = new ArrayList<MapRequestItem>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final MapRequestItem _item;
          final RealtimePosition _tmpPosition;
          final boolean _tmp;
          // Same rule as load: the position is null only when every column is NULL.
          _tmp = _cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfUserEmail) && _cursor.isNull(_cursorIndexOfSessionId) && _cursor.isNull(_cursorIndexOfTimestamp) && _cursor.isNull(_cursorIndexOfProvider) && _cursor.isNull(_cursorIndexOfDeviceId) && _cursor.isNull(_cursorIndexOfLatitude) && _cursor.isNull(_cursorIndexOfLongitude) && _cursor.isNull(_cursorIndexOfAccuracy) && _cursor.isNull(_cursorIndexOfBearingDegrees) && _cursor.isNull(_cursorIndexOfBearingRadians) && _cursor.isNull(_cursorIndexOfQuality) && _cursor.isNull(_cursorIndexOfBearingQuality) && _cursor.isNull(_cursorIndexOfCartesianBearingDegrees) && _cursor.isNull(_cursorIndexOfX) && _cursor.isNull(_cursorIndexOfY) && _cursor.isNull(_cursorIndexOfBuildingId) && _cursor.isNull(_cursorIndexOfFloorId) && _cursor.isNull(_cursorIndexOfClosestBuildingId) && _cursor.isNull(_cursorIndexOfSnr);
          if (_tmp) {
            _tmpPosition = null;
          } else {
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpUserEmail;
            if (_cursor.isNull(_cursorIndexOfUserEmail)) {
              _tmpUserEmail = null;
            } else {
              _tmpUserEmail = _cursor.getString(_cursorIndexOfUserEmail);
            }
            final long _tmpSessionId;
            _tmpSessionId = _cursor.getLong(_cursorIndexOfSessionId);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final String _tmpProvider;
            if (_cursor.isNull(_cursorIndexOfProvider)) {
              _tmpProvider = null;
            } else {
              _tmpProvider = _cursor.getString(_cursorIndexOfProvider);
            }
            final String _tmpDeviceId;
            if (_cursor.isNull(_cursorIndexOfDeviceId)) {
              _tmpDeviceId = null;
            } else {
              _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
            }
            final double _tmpLatitude;
            _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            final double _tmpLongitude;
            _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            final double _tmpAccuracy;
            _tmpAccuracy = _cursor.getDouble(_cursorIndexOfAccuracy);
            final double _tmpBearingDegrees;
            _tmpBearingDegrees = _cursor.getDouble(_cursorIndexOfBearingDegrees);
            final double _tmpBearingRadians;
            _tmpBearingRadians = _cursor.getDouble(_cursorIndexOfBearingRadians);
            final String _tmpQuality;
            if (_cursor.isNull(_cursorIndexOfQuality)) {
              _tmpQuality = null;
            } else {
              _tmpQuality = _cursor.getString(_cursorIndexOfQuality);
            }
            final String _tmpBearingQuality;
            if (_cursor.isNull(_cursorIndexOfBearingQuality)) {
              _tmpBearingQuality = null;
            } else {
              _tmpBearingQuality = _cursor.getString(_cursorIndexOfBearingQuality);
            }
            final RealtimePositionIndoor _tmpIndoor;
            final boolean _tmp_1;
            // Same five-column rule as load for a null indoor part.
            _tmp_1 = _cursor.isNull(_cursorIndexOfCartesianBearingDegrees) && _cursor.isNull(_cursorIndexOfX) && _cursor.isNull(_cursorIndexOfY) && _cursor.isNull(_cursorIndexOfBuildingId) && _cursor.isNull(_cursorIndexOfFloorId);
            if (_tmp_1) {
              _tmpIndoor = null;
            } else {
              final double _tmpCartesianBearingDegrees;
              _tmpCartesianBearingDegrees = _cursor.getDouble(_cursorIndexOfCartesianBearingDegrees);
              final double _tmpX;
              _tmpX = _cursor.getDouble(_cursorIndexOfX);
              final double _tmpY;
              _tmpY = _cursor.getDouble(_cursorIndexOfY);
              final String _tmpBuildingId;
              if (_cursor.isNull(_cursorIndexOfBuildingId)) {
                _tmpBuildingId = null;
              } else {
                _tmpBuildingId = _cursor.getString(_cursorIndexOfBuildingId);
              }
              final String _tmpFloorId;
              if (_cursor.isNull(_cursorIndexOfFloorId)) {
                _tmpFloorId = null;
              } else {
                _tmpFloorId = _cursor.getString(_cursorIndexOfFloorId);
              }
              _tmpIndoor = new RealtimePositionIndoor(_tmpCartesianBearingDegrees,_tmpX,_tmpY,_tmpBuildingId,_tmpFloorId);
            }
            final RealtimePositionOutdoor _tmpOutdoor;
            final boolean _tmp_2;
            _tmp_2 = _cursor.isNull(_cursorIndexOfClosestBuildingId) && _cursor.isNull(_cursorIndexOfSnr);
            if (_tmp_2) {
              _tmpOutdoor = null;
            } else {
              final String _tmpClosestBuildingId;
              if (_cursor.isNull(_cursorIndexOfClosestBuildingId)) {
                _tmpClosestBuildingId = null;
              } else {
                _tmpClosestBuildingId = _cursor.getString(_cursorIndexOfClosestBuildingId);
              }
              final float _tmpSnr;
              _tmpSnr = _cursor.getFloat(_cursorIndexOfSnr);
              _tmpOutdoor = new RealtimePositionOutdoor(_tmpClosestBuildingId,_tmpSnr);
            }
            _tmpPosition = new RealtimePosition(_tmpId,_tmpUserEmail,_tmpSessionId,_tmpTimestamp,_tmpProvider,_tmpDeviceId,_tmpLatitude,_tmpLongitude,_tmpAccuracy,_tmpBearingDegrees,_tmpBearingRadians,_tmpQuality,_tmpBearingQuality,_tmpIndoor,_tmpOutdoor);
          }
          final String _tmpKey_1 = _cursor.getString(_cursorIndexOfId);
          final ArrayList<RealtimeFoundItem> _tmpMItemsItem_1;
          // A fresh empty list is used when the id has no entry, so nearbyItems is never null.
          final ArrayList<RealtimeFoundItem> _tmpItem = _collectionMItems.getOrDefault(_tmpKey_1, null);
          if (_tmpItem != null) {
            _tmpMItemsItem_1 = _tmpItem;
          } else {
            _tmpMItemsItem_1 = new ArrayList<RealtimeFoundItem>();
          }
          _item = new MapRequestItem();
          _item.realtimePosition = _tmpPosition;
          _item.nearbyItems = _tmpMItemsItem_1;
          _result.add(_item);
        }
        // Success is marked only after every row has become a MapRequestItem.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Loads the realtime_found_items rows for every key of _map and appends each one to the list
   * stored under its realtimePositionId. The lists are the ones the callers attach to their
   * results, so the method returns nothing and works by filling them. It opens no transaction of
   * its own and runs inside the caller's.
   */
  public final void __fetchRelationshipMApiModelsRealtimeRealtimeFoundItemAsmApiModelsRealtimeRealtimeFoundItem(
      final androidx.collection.ArrayMap<String, ArrayList<RealtimeFoundItem>> _map) {
    final Set<String> _keySet = _map.keySet();
    // An empty map would need a query with no placeholders, so it returns at once.
    if (_keySet.isEmpty()) {
      return;
    }
    // Large key sets are fetched in chunks of at most 999 keys.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Example: 2500 keys run as three queries of 999, 999 and 502 keys. Each chunk holds the
      // same list objects as _map, so items added during a chunk call land in the caller's lists.
      androidx.collection.ArrayMap<String, ArrayList<RealtimeFoundItem>> _tmpInnerMap = new androidx.collection.ArrayMap<String, ArrayList<RealtimeFoundItem>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      final int _mapSize = _map.size();
      int _mapIndex = 0;
      int _tmpIndex = 0;
      while (_mapIndex < _mapSize) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        // Once a chunk reaches the limit it is queried and a new empty chunk is started.
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipMApiModelsRealtimeRealtimeFoundItemAsmApiModelsRealtimeRealtimeFoundItem(_tmpInnerMap);
          _tmpInnerMap = new androidx.collection.ArrayMap<String, ArrayList<RealtimeFoundItem>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Queries the last partial chunk, if any; with 2500 keys this is the 502 left over.
      if (_tmpIndex > 0) {
        __fetchRelationshipMApiModelsRealtimeRealtimeFoundItemAsmApiModelsRealtimeRealtimeFoundItem(_tmpInnerMap);
      }
      // Returns here so the full map is never bound into a single statement.
      return;
    }
    // Selects the seven columns in a fixed order, which the hard-coded indexes below rely on.
    final StringBuilder _stringBuilder = new StringBuilder("SELECT `id`,`type`,`lat`,`long`,`x`,`y`,`realtimePositionId` FROM `realtime_found_items` WHERE `realtimePositionId` IN (");
    final int _inputSize = _keySet.size();
    androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // One bound argument per key and none besides.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Keys are bound in the set's iteration order, starting at index 1.
    for (String _item : _keySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // false means the cursor is not copied, since this loop reads it only once.
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _stmt, false);
    try {
      // Without the key column no row can be matched, so it returns, and the finally block still
      // closes the cursor.
      final int _itemKeyIndex = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "realtimePositionId");
      if (_itemKeyIndex == -1) {
        return;
      }
      // Indexes 0 to 6 follow the SELECT list above; realtimePositionId is both index 6 and the
      // key column.
      final int _cursorIndexOfItemId = 0;
      final int _cursorIndexOfType = 1;
      final int _cursorIndexOfLatitude = 2;
      final int _cursorIndexOfLongitude = 3;
      final int _cursorIndexOfX = 4;
      final int _cursorIndexOfY = 5;
      final int _cursorIndexOfRealtimePositionId = 6;
      while (_cursor.moveToNext()) {
        final String _tmpKey = _cursor.getString(_itemKeyIndex);
        // Rows whose key has no list in _map are skipped.
        final ArrayList<RealtimeFoundItem> _tmpRelation = _map.getOrDefault(_tmpKey, null);
        if (_tmpRelation != null) {
          final RealtimeFoundItem _item_1;
          _item_1 = new RealtimeFoundItem();
          final String _tmpItemId;
          if (_cursor.isNull(_cursorIndexOfItemId)) {
            _tmpItemId = null;
          } else {
            _tmpItemId = _cursor.getString(_cursorIndexOfItemId);
          }
          // checkNotNullParameter throws when the value is null, so a NULL id in
          // realtime_found_items makes the whole load fail instead of producing an item with a
          // null id.
          kotlin.jvm.internal.Intrinsics.checkNotNullParameter(_tmpItemId, "<set-?>");
          _item_1.id = _tmpItemId;
          final String _tmpType;
          if (_cursor.isNull(_cursorIndexOfType)) {
            _tmpType = null;
          } else {
            _tmpType = _cursor.getString(_cursorIndexOfType);
          }
          // The same null rule applies to type.
          kotlin.jvm.internal.Intrinsics.checkNotNullParameter(_tmpType, "<set-?>");
          _item_1.type = _tmpType;
          final double _tmpLatitude;
          _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
          _item_1.latitude = _tmpLatitude;
          final double _tmpLongitude;
          _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
          _item_1.longitude = _tmpLongitude;
          // A NULL x or y stays null on the item, matching how the insert adapter stores null.
          if (_cursor.isNull(_cursorIndexOfX)) {
            _item_1.x = null;
          } else {
            _item_1.x = _cursor.getDouble(_cursorIndexOfX);
          }
          if (_cursor.isNull(_cursorIndexOfY)) {
            _item_1.y = null;
          } else {
            _item_1.y = _cursor.getDouble(_cursorIndexOfY);
          }
          final String _tmpRealtimePositionId;
          if (_cursor.isNull(_cursorIndexOfRealtimePositionId)) {
            _tmpRealtimePositionId = null;
          } else {
            _tmpRealtimePositionId = _cursor.getString(_cursorIndexOfRealtimePositionId);
          }
          // The same null rule applies to realtimePositionId.
          kotlin.jvm.internal.Intrinsics.checkNotNullParameter(_tmpRealtimePositionId, "<set-?>");
          _item_1.realtimePositionId = _tmpRealtimePositionId;
          // Appending to the shared list is what makes the item appear in the caller's
          // MapRequestItem.
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      // The cursor is closed even if building an item throws.
      _cursor.close();
    }
  }
}
