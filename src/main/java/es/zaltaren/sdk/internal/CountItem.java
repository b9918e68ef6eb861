/*
 * Keeps event timestamps and reports expiry once more than interval milliseconds have passed since
 * the latest one; reset restarts the list at the current time.
 */
package es.zaltaren.sdk.internal;

import java.util.List;

public class CountItem<Measure> {
    public List<Long> timestamps;
    public Long  interval;

    public CountItem(List<Long> timestamps, Long interval) {
        this.timestamps = timestamps;
        this.interval = interval;
    }

    public boolean isExpired() {
        // An empty list never expires.
        if (timestamps.isEmpty()) {
            return false;
        }

        long lastItem = timestamps.get(timestamps.size() - 1);
        long currentTimestamp = System.currentTimeMillis();
        // Example: interval 5000 and last 1000 give expired at 6001 but not at 6000.
        return currentTimestamp - lastItem > interval;
    }

    public void reset() {
        this.timestamps.clear();
        this.timestamps.add(System.currentTimeMillis());
    }
}
