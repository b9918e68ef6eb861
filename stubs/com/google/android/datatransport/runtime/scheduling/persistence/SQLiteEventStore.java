// Stand-in for Google's datatransport runtime
// (com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore), which is not
// served from Maven Central: only its step type, one function applied to a database, a cursor or an
// error, which the library declares inside the store and the app's merged callbacks implement.
// The store keeps its dropped-event counts in memory, and runs a function over a cursor that it
// closes afterwards; ClientMetricsMapper is the library's step that reads the dropped-event rows
// (log source, reason number, count) into a ClientMetrics report.
package com.google.android.datatransport.runtime.scheduling.persistence;

import android.database.Cursor;

import com.google.android.datatransport.runtime.firebase.transport.ClientMetrics;
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SQLiteEventStore {

    /** Dropped-event counts by log source, then by reason. */
    private final Map<String, Map<LogEventDropped.Reason, Long>> droppedEvents = new HashMap<>();

    private SQLiteEventStore() {}

    public interface Function<T, U> {
        U apply(T input);
    }

    /** Runs function over cursor and closes the cursor, whether or not the function throws. */
    public static <T> T tryWithCursor(Cursor cursor, Function<Cursor, T> function) {
        try {
            return function.apply(cursor);
        } finally {
            cursor.close();
        }
    }

    /** Adds count to the events of logSource dropped for reason. */
    public synchronized void recordLogEventDropped(long count, LogEventDropped.Reason reason, String logSource) {
        Map<LogEventDropped.Reason, Long> byReason = droppedEvents.get(logSource);
        if (byReason == null) {
            byReason = new EnumMap<>(LogEventDropped.Reason.class);
            droppedEvents.put(logSource, byReason);
        }
        Long previous = byReason.get(reason);
        byReason.put(reason, previous == null ? count : previous + count);
    }

    /**
     * Reads rows of log source, reason number and dropped count into metrics, grouped by log
     * source, and builds the report from them with builder.
     */
    public static final class ClientMetricsMapper implements Function<Cursor, ClientMetrics> {
        public final SQLiteEventStore store;
        public final Map<String, List<LogEventDropped>> metrics;
        public final ClientMetrics.Builder builder;

        public ClientMetricsMapper(SQLiteEventStore store, Map<String, List<LogEventDropped>> metrics, ClientMetrics.Builder builder) {
            this.store = store;
            this.metrics = metrics;
            this.builder = builder;
        }

        @Override
        public ClientMetrics apply(Cursor cursor) {
            while (cursor.moveToNext()) {
                String logSource = cursor.getString(0);
                LogEventDropped.Reason reason = LogEventDropped.Reason.forNumber(cursor.getInt(1));
                long count = cursor.getLong(2);
                List<LogEventDropped> dropped = metrics.get(logSource);
                if (dropped == null) {
                    dropped = new ArrayList<>();
                    metrics.put(logSource, dropped);
                }
                dropped.add(new LogEventDropped(count, reason));
            }
            for (Map.Entry<String, List<LogEventDropped>> entry : metrics.entrySet()) {
                builder.addLogSourceMetrics(entry.getKey(), entry.getValue());
            }
            return builder.build();
        }
    }
}
