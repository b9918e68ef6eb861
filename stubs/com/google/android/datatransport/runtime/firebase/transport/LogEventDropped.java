// Stand-in for Google's datatransport runtime
// (com.google.android.datatransport.runtime.firebase.transport.LogEventDropped), which is not
// served from Maven Central: how many events of one log source the transport dropped, and why.
package com.google.android.datatransport.runtime.firebase.transport;

public final class LogEventDropped {

    /** Why events were dropped; each reason is stored by its number. */
    public enum Reason {
        REASON_UNKNOWN(0),
        MESSAGE_TOO_OLD(1),
        CACHE_FULL(2),
        PAYLOAD_TOO_BIG(3),
        MAX_RETRIES_REACHED(4),
        INVALID_PAYLOD(5),
        SERVER_ERROR(6);

        private final int number;

        Reason(int number) {
            this.number = number;
        }

        public int getNumber() {
            return number;
        }

        /** The reason stored under number; an unknown number gives REASON_UNKNOWN. */
        public static Reason forNumber(int number) {
            for (Reason reason : values()) {
                if (reason.number == number) {
                    return reason;
                }
            }
            return REASON_UNKNOWN;
        }
    }

    private final long eventsDroppedCount;
    private final Reason reason;

    /**
     * The library builds this through newBuilder() with setEventsDroppedCount and setReason; here
     * a public constructor takes the count and reason directly.
     */
    public LogEventDropped(long eventsDroppedCount, Reason reason) {
        this.eventsDroppedCount = eventsDroppedCount;
        this.reason = reason;
    }

    public long getEventsDroppedCount() {
        return eventsDroppedCount;
    }

    public Reason getReason() {
        return reason;
    }
}
