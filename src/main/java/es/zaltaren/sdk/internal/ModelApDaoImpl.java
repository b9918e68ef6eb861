/*
 * Room data access for the model_aps table, whose rows pair a building id and a type with a
 * numeric id. insertAll, clear and deleteBuilding each run in their own transaction, and the two
 * deletes reuse prepared statements held in fields. queryModels builds an IN query sized to its
 * arguments and counts matching rows per building, highest count first. getAll reads every row
 * back as ApModelKey objects. Each method first asserts that no suspending transaction is active.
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
import java.util.List;

public final class ModelApDaoImpl implements ModelApsDao {
    public final RoomDatabase __db;
    /**
     * INSERT OR REPLACE lets a row whose key conflicts with an existing one overwrite it instead
     * of failing.
     */
    public final EntityInsertionAdapter<ApModelKey> __insertionAdapterOfModelApEntity;
    /**
     * Shared statements are compiled once and lent out through acquire and release, so every use
     * must release what it acquired.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteAll;
    public final SharedSQLiteStatement __preparedStmtOfDeleteBuilding;

    public ModelApDaoImpl(final RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfModelApEntity = new EntityInsertionAdapter<ApModelKey>(roomDatabase) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `model_aps` (`buildingId`,`type`,`id`) VALUES (?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final ApModelKey entity) {
                // Null strings bind as SQL NULL. The id is a primitive long, so it always binds
                // directly. Positions 1 to 3 follow the column order of the INSERT.
                if (entity.buildingId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.buildingId);
                }
                if (entity.type == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.type);
                }
                statement.bindLong(3, entity.id);
            }
        };
        this.__preparedStmtOfDeleteBuilding = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM model_aps WHERE buildingId = ?";
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM model_aps";
            }
        };
    }

    @Override
    public void insertAll(final List<ApModelKey> entities) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // All entities are written in one transaction. If any insert throws,
            // setTransactionSuccessful is skipped and endTransaction commits none of them.
            this.__insertionAdapterOfModelApEntity.insert(entities);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void clear() {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement acquire = this.__preparedStmtOfDeleteAll.acquire();
        this.__db.beginTransaction();
        try {
            // Both the success and the failure path end the transaction and release the statement,
            // so it is free for the next call.
            acquire.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteAll.release(acquire);
        } catch (Throwable t) {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteAll.release(acquire);
            // The original exception is rethrown after cleanup, so callers still see the failure.
            throw t;
        }
    }

    @Override
    public void deleteBuilding(String buildingId) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement acquire = this.__preparedStmtOfDeleteBuilding.acquire();
        // A null buildingId binds NULL, and in SQL "buildingId = NULL" is never true, so no rows
        // are deleted.
        if (buildingId == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, buildingId);
        }
        this.__db.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteBuilding.release(acquire);
        } catch (Throwable t) {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteBuilding.release(acquire);
            throw t;
        }
    }

    @Override
    public List<BuildingMatch> queryModels(List<String> buildingIds, List<Long> ids, String type) {
        // Placeholders are ordered as one for type, then one per id, then one per building id.
        StringBuilder builder = new StringBuilder("\n        SELECT buildingId, COUNT(*) as matches\n        FROM model_aps\n        WHERE type = ?\n            AND id IN (");
        int size = ids.size();
        androidx.room.util.StringUtil.appendPlaceholders(builder, size);
        builder.append(")\n            AND buildingId IN (");
        int size2 = buildingIds.size();
        androidx.room.util.StringUtil.appendPlaceholders(builder, size2);
        // The argument count is size + 1 + size2. For example, 3 ids and 2 buildings give 6
        // bindings: type at 1, ids at 2 to 4, and buildings at 5 and 6.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire(builder.append(")\n        GROUP BY buildingId\n        ORDER BY COUNT(*) DESC\n        ").toString(), size + 1 + size2);
        if (type == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, type);
        }
        int idIndex = 2;
        for (Long id : ids) {
            if (id == null) {
                acquire.bindNull(idIndex);
            } else {
                acquire.bindLong(idIndex, id.longValue());
            }
            idIndex++;
        }
        // Building ids start right after the last id slot, at size + 2.
        int buildingIndex = size + 2;
        for (String buildingId : buildingIds) {
            if (buildingId == null) {
                acquire.bindNull(buildingIndex);
            } else {
                acquire.bindString(buildingIndex, buildingId);
            }
            buildingIndex++;
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.__db, acquire, false);
        try {
            // Each row becomes a BuildingMatch of a building id and its number of matching ids.
            // Because of the ORDER BY, the first element has the most matches.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                arrayList.add(new BuildingMatch(cursor.isNull(0) ? null : cursor.getString(0), cursor.getInt(1)));
            }
            // The cursor is closed and the query released on both paths, so the pooled query
            // object is returned even when reading fails.
            cursor.close();
            acquire.release();
            return arrayList;
        } catch (Throwable t) {
            cursor.close();
            acquire.release();
            throw t;
        }
    }

    @Override
    public List<ApModelKey> getAll() {
        // The argument count is 0 because this query has no placeholders.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM model_aps", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.__db, acquire, false);
        try {
            // Columns are found by name, so the mapping does not depend on the column order of
            // SELECT *. A missing column throws.
            int buildingIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "buildingId");
            int typeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                arrayList.add(new ApModelKey(cursor.isNull(buildingIdColumn) ? null : cursor.getString(buildingIdColumn), cursor.isNull(typeColumn) ? null : cursor.getString(typeColumn), cursor.getLong(idColumn)));
            }
            cursor.close();
            acquire.release();
            return arrayList;
        } catch (Throwable t) {
            cursor.close();
            acquire.release();
            throw t;
        }
    }
}
