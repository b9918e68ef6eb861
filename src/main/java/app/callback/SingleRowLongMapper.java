/*
 * Reads column 0 of the first row and pairs it with the stored timestamp in a TimeWindow; the
 * cursor must hold at least one row.
 */
package app.callback;

import android.database.Cursor;

import metrics.TimeWindow;

public final class SingleRowLongMapper implements Spot.Function {
    public final long timestamp;

    public SingleRowLongMapper(long j) {
        this.timestamp = j;
    }

    @Override
    public final Object apply(Object obj) {
        Cursor cursor = (Cursor) obj;
        cursor.moveToNext();
        return new TimeWindow(cursor.getLong(0), this.timestamp);
    }

}
