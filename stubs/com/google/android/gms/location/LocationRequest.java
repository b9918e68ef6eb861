// Stand-in for Google Play services location (com.google.android.gms.location.LocationRequest), which is not served
// from Maven Central: how often and how precisely locations are wanted.
package com.google.android.gms.location;

public final class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = Priority.PRIORITY_HIGH_ACCURACY;
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = Priority.PRIORITY_BALANCED_POWER_ACCURACY;
    public static final int PRIORITY_LOW_POWER = Priority.PRIORITY_LOW_POWER;
    public static final int PRIORITY_NO_POWER = Priority.PRIORITY_PASSIVE;

    private int priority = Priority.PRIORITY_BALANCED_POWER_ACCURACY;
    private long intervalMillis = 3600000L;
    private long minUpdateIntervalMillis = 600000L;
    private float minUpdateDistanceMeters;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    /**
     * Nothing is checked here, unlike the real class, which rejects unknown priorities and
     * negative intervals.
     */
    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    /** Also moves the fastest interval when it still is the default sixth of the interval. */
    public LocationRequest setInterval(long millis) {
        if (minUpdateIntervalMillis == intervalMillis / 6)
            minUpdateIntervalMillis = millis / 6;
        intervalMillis = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        minUpdateIntervalMillis = millis;
        return this;
    }

    public LocationRequest setSmallestDisplacement(float meters) {
        minUpdateDistanceMeters = meters;
        return this;
    }

    public int getPriority() {
        return priority;
    }

    public long getInterval() {
        return intervalMillis;
    }

    public long getIntervalMillis() {
        return intervalMillis;
    }

    public long getFastestInterval() {
        return minUpdateIntervalMillis;
    }

    public long getMinUpdateIntervalMillis() {
        return minUpdateIntervalMillis;
    }

    public float getMinUpdateDistanceMeters() {
        return minUpdateDistanceMeters;
    }

    public static final class Builder {
        private final LocationRequest request = new LocationRequest();

        public Builder(long intervalMillis) {
            request.priority = Priority.PRIORITY_BALANCED_POWER_ACCURACY;
            request.intervalMillis = intervalMillis;
            request.minUpdateIntervalMillis = intervalMillis;
        }

        public Builder(int priority, long intervalMillis) {
            this(intervalMillis);
            request.priority = priority;
        }

        public Builder setPriority(int priority) {
            request.priority = priority;
            return this;
        }

        /**
         * The min update interval keeps the value the constructor gave it, unlike the real
         * builder, which follows the interval unless it was set explicitly.
         */
        public Builder setIntervalMillis(long millis) {
            request.intervalMillis = millis;
            return this;
        }

        public Builder setMinUpdateIntervalMillis(long millis) {
            request.minUpdateIntervalMillis = millis;
            return this;
        }

        public Builder setMinUpdateDistanceMeters(float meters) {
            request.minUpdateDistanceMeters = meters;
            return this;
        }

        public LocationRequest build() {
            LocationRequest r = new LocationRequest();
            r.priority = request.priority;
            r.intervalMillis = request.intervalMillis;
            r.minUpdateIntervalMillis = request.minUpdateIntervalMillis;
            r.minUpdateDistanceMeters = request.minUpdateDistanceMeters;
            return r;
        }
    }
}
