/*
 * Stores remote configurations and their name/value entries in a Room database, and reads a
 * configuration back together with its entries. The two insertion adapters turn entities into
 * INSERT OR REPLACE statements, and register and registerAll run them inside a transaction. get
 * queries the configuration table by organization id and collects each row's id into a map of
 * empty lists. It then lets loadConfigurationValues fill those lists from configuration_values and
 * builds a CachedConfiguration from the first row. Each public method first asserts it is not
 * inside a suspending transaction, then opens a blocking one.
 */
package es.zaltaren.sdk.internal;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import java.util.ArrayList;

public final class ConfigurationDaoImpl implements ServiceRegistry {
    /**
     * Database used by both adapters and every query; register, registerAll and get each wrap
     * their work in beginTransaction/endTransaction on it.
     */
    public final RoomDatabase __db;
    public final androidx.room.EntityInsertionAdapter<RemoteConfigurationValue> __insertionAdapterOfRemoteConfigurationValue;
    public final androidx.room.EntityInsertionAdapter<RemoteConfiguration> __insertionAdapterOfRemoteConfiguration;

    public ConfigurationDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        // Binds positions in the column order of the INSERT: 1 name, 2 value, 3 configurationId. A
        // null field is bound as SQL NULL rather than skipped, so every placeholder gets a value.
        // Because of OR REPLACE, a row that conflicts with an existing key replaces it instead of
        // failing.
        this.__insertionAdapterOfRemoteConfigurationValue = new androidx.room.EntityInsertionAdapter<RemoteConfigurationValue>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `configuration_values` (`name`,`value`,`configurationId`) VALUES (?,?,?)";
            }

            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, RemoteConfigurationValue value) {
                if (value.name == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.name);
                }
                if (value.value == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.value);
                }
                if (value.configurationId == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.configurationId);
                }
            }
        };
        // Same binding scheme for the parent table: 1 organizationId, 2 date, with nulls bound as
        // NULL.
        this.__insertionAdapterOfRemoteConfiguration = new androidx.room.EntityInsertionAdapter<RemoteConfiguration>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `configuration` (`organizationId`,`date`) VALUES (?,?)";
            }

            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, RemoteConfiguration value) {
                if (value.organizationId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.organizationId);
                }
                if (value.date == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.date);
                }
            }
        };
        new androidx.room.SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE  FROM configuration WHERE organizationId = ?";
            }
        };
        new androidx.room.SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM configuration";
            }
        };
    }

    @Override
    public void register(RemoteConfiguration config) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        // If insert throws, setTransactionSuccessful is never reached and endTransaction in
        // finally rolls the insert back.
        try {
            this.__insertionAdapterOfRemoteConfiguration.insert(config);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void registerAll(RemoteConfigurationValue... values) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // All values are inserted within one transaction, so a failure on any row leaves none
            // of them written; an empty array commits without inserting anything.
            this.__insertionAdapterOfRemoteConfigurationValue.insert(values);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public CachedConfiguration get(String organizationId) {
        final String query = "SELECT * FROM configuration WHERE organizationId = ?";
        // Acquires a pooled query sized for one argument; the inner finally hands it back with
        // release once the cursor is closed.
        final androidx.room.RoomSQLiteQuery statement = androidx.room.RoomSQLiteQuery.acquire(query, 1);
        int __argIndex = 1;
        statement.bindString(__argIndex, organizationId);
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            final Cursor columnIndexOrThrow = androidx.room.util.DBUtil.query(this.__db, statement, true);
            try {
                final int _cursorIndexOfOrganizationId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(columnIndexOrThrow, "organizationId");
                final int _cursorIndexOfDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(columnIndexOrThrow, "date");
                final androidx.collection.ArrayMap<String, ArrayList<RemoteConfigurationValue>> _collectionConfiguration = new androidx.collection.ArrayMap<String, ArrayList<RemoteConfigurationValue>>();
                // First pass: each row's organizationId becomes a map key with an empty list. A
                // repeated id keeps its existing list, so each key appears once.
                while (columnIndexOrThrow.moveToNext()) {
                    final String _item = columnIndexOrThrow.getString(_cursorIndexOfOrganizationId);
                    ArrayList<RemoteConfigurationValue> orDefault = _collectionConfiguration.getOrDefault(_item, null);
                    if (orDefault == null) {
                        _collectionConfiguration.put(_item, new ArrayList<RemoteConfigurationValue>());
                    }
                }
                // Rewinds the cursor after the key pass; the row used for the result is then taken
                // with moveToFirst.
                columnIndexOrThrow.moveToPosition(-1);
                // Fills the lists already in the map in place, so the same list objects are found
                // by key below.
                loadConfigurationValues(_collectionConfiguration);
                CachedConfiguration _result = null;
                // Only the first row is turned into a result; with no matching row _result stays
                // null and null is returned.
                if (columnIndexOrThrow.moveToFirst()) {
                    final RemoteConfiguration _tmpConfiguration;
                    // The configuration object is null only when both organizationId and date are
                    // null; a row with just one null column still yields a RemoteConfiguration
                    // with that field null.
                    if (!(columnIndexOrThrow.isNull(_cursorIndexOfOrganizationId) && columnIndexOrThrow.isNull(_cursorIndexOfDate))) {
                        final String _tmpOrganizationId;
                        if (columnIndexOrThrow.isNull(_cursorIndexOfOrganizationId)) {
                            _tmpOrganizationId = null;
                        } else {
                            _tmpOrganizationId = columnIndexOrThrow.getString(_cursorIndexOfOrganizationId);
                        }
                        final String _tmpDate;
                        if (columnIndexOrThrow.isNull(_cursorIndexOfDate)) {
                            _tmpDate = null;
                        } else {
                            _tmpDate = columnIndexOrThrow.getString(_cursorIndexOfDate);
                        }
                        _tmpConfiguration = new RemoteConfiguration(_tmpOrganizationId, _tmpDate);
                    } else {
                        _tmpConfiguration = null;
                    }
                    final ArrayList<RemoteConfigurationValue> _tmpValues;
                    final String _tmpKey = columnIndexOrThrow.getString(_cursorIndexOfOrganizationId);
                    _tmpValues = _collectionConfiguration.getOrDefault(_tmpKey, null);
                    _result = new CachedConfiguration();
                    _result.configuration = _tmpConfiguration;
                    // A missing list falls back to a fresh empty list, so values is never null on
                    // a returned result.
                    _result.values = _tmpValues != null ? _tmpValues : new ArrayList<RemoteConfigurationValue>();
                }
                // Marked successful before returning. The inner finally then closes the cursor and
                // releases the query, and the outer finally ends and commits the transaction.
                this.__db.setTransactionSuccessful();
                return _result;
            } finally {
                columnIndexOrThrow.close();
                statement.release();
            }
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Appends to each key's list every configuration_values row whose configurationId equals that
     * key. It works on the lists in place and returns nothing; an empty map returns at once
     * without querying.
     */
    public final void loadConfigurationValues(final androidx.collection.ArrayMap<String, ArrayList<RemoteConfigurationValue>> connection) {
        final java.util.Set<String> __mapKeySet = connection.keySet();
        if (__mapKeySet.isEmpty()) {
            return;
        }
        // Larger maps are copied into sub-maps of 999 entries and handled by recursive calls,
        // which keeps each IN clause to at most 999 bound arguments. For 2100 keys that gives
        // batches of 999, 999 and 102. The sub-maps hold the same list objects, so rows land in
        // the caller's lists.
        if (connection.size() > 999) {
            // Split into batches of at most 999 keys.
            androidx.collection.ArrayMap<String, ArrayList<RemoteConfigurationValue>> _tmpInnerMap = new androidx.collection.ArrayMap<>(999);
            final int _mapSize = connection.size();
            int _mapIndex = 0;
            int _limit = 0;
            while (_mapIndex < _mapSize) {
                _tmpInnerMap.put(connection.keyAt(_mapIndex), connection.valueAt(_mapIndex));
                _mapIndex++;
                _limit++;
                if (_limit == 999) {
                    loadConfigurationValues(_tmpInnerMap);
                    _tmpInnerMap = new androidx.collection.ArrayMap<>(999);
                    _limit = 0;
                }
            }
            if (_limit > 0) {
                loadConfigurationValues(_tmpInnerMap);
            }
            return;
        }
        // Builds one placeholder per key, e.g. three keys give WHERE `configurationId` IN (?,?,?).
        final StringBuilder _stringBuilder = new StringBuilder("SELECT `name`,`value`,`configurationId` FROM `configuration_values` WHERE `configurationId` IN (");
        final int _inputSize = __mapKeySet.size();
        androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final androidx.room.RoomSQLiteQuery _stmt = androidx.room.RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Binds keys in key-set iteration order starting at argument 1; a null key is bound as
        // NULL.
        for (Object _key : __mapKeySet) {
            final String _item = (String) _key;
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        final Cursor _cursor = androidx.room.util.DBUtil.query(this.__db, _stmt, false);
        try {
            final int _itemKeyIndex = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "configurationId");
            // Without a configurationId column in the result, the lists are left unchanged.
            if (_itemKeyIndex == -1) {
                return;
            }
            // Name and value are read by fixed positions 0 and 1, and configurationId by position
            // 2, matching the column order of the SELECT built above.
            final int _cursorIndexOfName = 0;
            final int _cursorIndexOfValue = 1;
            while (_cursor.moveToNext()) {
                final String _tmpKey = _cursor.getString(_itemKeyIndex);
                // Rows whose configurationId is not a key in the map are skipped.
                final ArrayList<RemoteConfigurationValue> _tmpRelation = connection.getOrDefault(_tmpKey, null);
                if (_tmpRelation != null) {
                    final RemoteConfigurationValue _item_1;
                    final String _tmpName;
                    if (_cursor.isNull(_cursorIndexOfName)) {
                        _tmpName = null;
                    } else {
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                    }
                    final String _tmpValue;
                    if (_cursor.isNull(_cursorIndexOfValue)) {
                        _tmpValue = null;
                    } else {
                        _tmpValue = _cursor.getString(_cursorIndexOfValue);
                    }
                    final String _tmpConfigurationId;
                    if (_cursor.isNull(2)) {
                        _tmpConfigurationId = null;
                    } else {
                        _tmpConfigurationId = _cursor.getString(2);
                    }
                    _item_1 = new RemoteConfigurationValue(_tmpName, _tmpValue, _tmpConfigurationId);
                    _tmpRelation.add(_item_1);
                }
            }
        } finally {
            _cursor.close();
        }
    }
}
