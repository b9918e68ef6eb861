// Stand-in for Google's datatransport runtime
// (com.google.android.datatransport.runtime.firebase.transport.ClientMetrics), which is not served
// from Maven Central: the transport's report of dropped events, grouped by log source.
package com.google.android.datatransport.runtime.firebase.transport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The library's report holds a list of per-source metrics along with a time window, global storage
 * metrics and an app namespace; this one keeps only a map from log source to its dropped-event
 * counts.
 */
public final class ClientMetrics {

    private final Map<String, List<LogEventDropped>> logSourceMetrics;

    private ClientMetrics(Map<String, List<LogEventDropped>> logSourceMetrics) {
        this.logSourceMetrics = Collections.unmodifiableMap(logSourceMetrics);
    }

    /** The dropped-event counts of each log source, in the order they were added. */
    public Map<String, List<LogEventDropped>> getLogSourceMetrics() {
        return logSourceMetrics;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final Map<String, List<LogEventDropped>> logSourceMetrics = new LinkedHashMap<>();

        private Builder() {
        }

        /** Adds the dropped-event counts of one log source to those it already has. */
        public Builder addLogSourceMetrics(String logSource, List<LogEventDropped> dropped) {
            List<LogEventDropped> list = logSourceMetrics.get(logSource);
            if (list == null) {
                list = new ArrayList<>();
                logSourceMetrics.put(logSource, list);
            }
            list.addAll(dropped);
            return this;
        }

        public ClientMetrics build() {
            Map<String, List<LogEventDropped>> copy = new LinkedHashMap<>();
            for (Map.Entry<String, List<LogEventDropped>> entry : logSourceMetrics.entrySet()) {
                copy.put(entry.getKey(), Collections.unmodifiableList(new ArrayList<>(entry.getValue())));
            }
            return new ClientMetrics(copy);
        }
    }
}
