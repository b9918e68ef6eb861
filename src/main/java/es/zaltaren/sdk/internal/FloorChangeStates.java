/*
 * Small state pattern. IDLE is one shared stateless object that is never pending, while a
 * PendingFloorChange is created for each change and ends itself when a suitable location arrives.
 * Callers pass each location to onLocation and then ask isPending. Once a PendingFloorChange stops
 * being pending, it never becomes pending again.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.location.Location;

/**
 * Whether a navigation is in the middle of a floor change. While one is pending, locations are
 * not matched to the route: positioning often reports the old floor for a while after the user
 * has taken the stairs or the lift.
 */
public final class FloorChangeStates {

    /** No floor change under way. */
    public static final FloorChangeState IDLE = new FloorChangeState() {
        @Override
        public void onLocation(Location location) {
        }

        @Override
        public boolean isPending() {
            return false;
        }
    };

    private FloorChangeStates() {
    }

    public interface FloorChangeState {
        void onLocation(Location location);

        boolean isPending();
    }

    /**
     * A change from one floor to another, pending until a location arrives on the destination
     * floor or, once the time to ignore locations on other floors (ms) has passed, on any floor.
     */
    public static final class PendingFloorChange implements FloorChangeState {
        public final String fromFloorIdentifier;
        public final String toFloorIdentifier;
        public final int timeToIgnoreWrongFloor;
        public final long startTime;
        /**
         * Only ever changes from true to false, inside onLocation.
         */
        public boolean pending = true;

        public PendingFloorChange(String fromFloorIdentifier, String toFloorIdentifier,
                                  int timeToIgnoreWrongFloor) {
            this.fromFloorIdentifier = fromFloorIdentifier;
            this.toFloorIdentifier = toFloorIdentifier;
            this.timeToIgnoreWrongFloor = timeToIgnoreWrongFloor;
            // The wait is counted from construction, so the state must be created when the floor
            // change begins.
            this.startTime = System.currentTimeMillis();
        }

        @Override
        public void onLocation(Location location) {
            // Example: with timeToIgnoreWrongFloor 5000 and a start at t=0, a location on the old
            // floor at t=3000 keeps the change pending. A location at t=5000 or later ends it on
            // any floor. A location on the destination floor ends it at once.
            if (toFloorIdentifier.equals(location.getFloorIdentifier())
                    || System.currentTimeMillis() - startTime >= timeToIgnoreWrongFloor) {
                pending = false;
            }
        }

        @Override
        public boolean isPending() {
            return pending;
        }
    }
}
