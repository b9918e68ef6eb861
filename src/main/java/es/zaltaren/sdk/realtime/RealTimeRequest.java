/*
 * Immutable polling settings created only through the nested Builder, whose values are copied into
 * final fields at build time.
 */
package es.zaltaren.sdk.realtime;

import es.zaltaren.sdk.model.cartography.Building;

/**
 * What realtime updates to poll: the building and the time between two polls, in milliseconds.
 */
public class RealTimeRequest {
    private final Building building;
    private final int pollTime;

    public RealTimeRequest(Builder builder) {
        this.building = builder.building;
        this.pollTime = builder.pollTime;
    }

    public Building getBuilding() {
        return building;
    }

    public int getPollTime() {
        return pollTime;
    }

    public static class Builder {
        private Building building;
        /**
         * Defaults to 10000 ms, one poll every ten seconds; neither this nor the building is
         * validated, so an unset building stays null.
         */
        private int pollTime = 10000;

        public Builder building(Building building) {
            this.building = building;
            return this;
        }

        public Builder pollTime(int pollTime) {
            this.pollTime = pollTime;
            return this;
        }

        public RealTimeRequest build() {
            return new RealTimeRequest(this);
        }
    }
}
