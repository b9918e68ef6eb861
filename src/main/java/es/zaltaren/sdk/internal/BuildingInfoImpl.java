/*
 * Extends the cartography BuildingInfo with three extras: an enabled flag, a mode Label and a list
 * of PolygonGeofence events. It also tests whether an indoor point falls on one of the building's
 * floors and within its width and height. Instances come only from the nested Builder. build()
 * passes the builder to the constructor, which copies the extras across. Builder(source) reads
 * them back through the static getters, so an existing instance can be rebuilt with changes. The
 * with* methods return this Builder type so calls can be chained, and the overridden base setters
 * also return this.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.model.cartography.BuildingInfo;
import es.zaltaren.sdk.model.cartography.Floor;
import es.zaltaren.sdk.model.cartography.Geofence;
import es.zaltaren.sdk.model.cartography.Poi;
import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.location.Dimensions;
import es.zaltaren.sdk.model.location.CartesianCoordinate;
import es.zaltaren.sdk.v1.ZaltarenEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class BuildingInfoImpl extends BuildingInfo {

    public boolean enabled;
    /**
     * Starts as Label.EMPTY and stays that way when the builder's mode is null.
     */
    public Label mode = Label.EMPTY;
    public List<PolygonGeofence> events = new ArrayList<>();

    /**
     * The events list is taken by reference, so the instance and its builder share one list
     * object.
     */
    public BuildingInfoImpl(Builder builder) {
        super(builder);
        if (Builder.getMode(builder) != null) {
            mode = Builder.getMode(builder);
        }
        enabled = Builder.isEnabled(builder);
        events = Builder.getEvents(builder);

    }

    /**
     * True when the point is indoors, on one of this building's floors and inside the building's
     * dimensions (cartesian metres from the building origin).
     */
    public boolean containsPoint(Point point) {
        // A null point, an outdoor point, or one without a cartesian coordinate fails straight
        // away.
        if (point == null || !point.isIndoor() || point.getCartesianCoordinate() == null) {
            return false;
        }
        boolean floorFound = false;
        // The floor is matched by comparing identifiers, not by object identity.
        for (Floor floor : getFloors()) {
            if (floor.getIdentifier().equals(point.getFloorIdentifier())) {
                floorFound = true;
                break;
            }
        }
        if (!floorFound) {
            return false;
        }
        CartesianCoordinate coordinate = point.getCartesianCoordinate();
        Dimensions dimensions = getBuilding().getDimensions();
        // The bounds are inclusive. With a width of 50 and a height of 30, (50, 30) is inside and
        // (50.1, 0) is not. Negative coordinates always fail.
        return coordinate.getX() >= 0 && coordinate.getX() <= dimensions.getWidth()
                && coordinate.getY() >= 0 && coordinate.getY() <= dimensions.getHeight();
    }

    /**
     * Holds the three extras until build(). mode starts null here, which leaves the built instance
     * at Label.EMPTY.
     */
    public static class Builder extends BuildingInfo.Builder {

        public boolean enabled;
        public Label mode;
        public List<PolygonGeofence> events = new ArrayList<>();

        public Builder() {
            super();
        }

        /**
         * Copies the extras from an existing instance. The events list is shared, not duplicated.
         */
        public Builder(BuildingInfoImpl source) {
            super(source);
            enabled = BuildingInfoImpl.isEnabled(source);
            mode = BuildingInfoImpl.getMode(source);
            events = BuildingInfoImpl.getEvents(source);
        }

        public Builder withBuilding(Building building) {
            super.building(building);
            return this;
        }

        /**
         * Passes ZaltarenEvent items to the base builder. This is separate from the
         * PolygonGeofence events field.
         */
        public Builder withEvents(Collection<ZaltarenEvent> events) {
            super.events(events);
            return this;
        }

        @Override
        public BuildingInfo build() {
            return new BuildingInfoImpl(this);
        }

        public Builder withFloors(Collection<Floor> floors) {
            super.floors(floors);
            return this;
        }

        public Builder withGeofences(Collection<Geofence> geofences) {
            super.geofences(geofences);
            return this;
        }

        public Builder withIndoorPois(Collection<Poi> indoorPois) {
            super.indoorPOIs(indoorPois);
            return this;
        }

        public Builder withOutdoorPois(Collection<Poi> outdoorPois) {
            super.outdoorPOIs(outdoorPois);
            return this;
        }

        @Override
        public BuildingInfo.Builder building(Building building) {
            super.building(building);
            return this;
        }

        @Override
        public BuildingInfo.Builder events(Collection events) {
            super.events(events);
            return this;
        }

        @Override
        public BuildingInfo.Builder floors(Collection floors) {
            super.floors(floors);
            return this;
        }

        @Override
        public BuildingInfo.Builder geofences(Collection geofences) {
            super.geofences(geofences);
            return this;
        }

        @Override
        public BuildingInfo.Builder indoorPOIs(Collection indoorPois) {
            super.indoorPOIs(indoorPois);
            return this;
        }

        @Override
        public BuildingInfo.Builder outdoorPOIs(Collection outdoorPois) {
            super.outdoorPOIs(outdoorPois);
            return this;
        }

        /**
         * The static accessors give the constructor and the copy constructor access to each
         * other's fields.
         */
        public static boolean isEnabled(Builder building) {
            return building.enabled;
        }

        public static Label getMode(Builder building) {
            return building.mode;
        }

        public static List getEvents(Builder building) { return building.events; }
    }

    public static boolean isEnabled(BuildingInfoImpl building) {
        return building.enabled;
    }

    public static Label getMode(BuildingInfoImpl building) {
        return building.mode;
    }

    public static List getEvents (BuildingInfoImpl building) { return building.events; }

}
