/*
 * Groups a building with its floors, geofences, indoor and outdoor POIs and events, built through
 * Builder. Collections pass by reference from builder to instance, so whoever built it can still
 * change them, and unset collections fall back to immutable empty lists.
 */
package es.zaltaren.sdk.model.cartography;

import es.zaltaren.sdk.v1.ZaltarenEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Everything known about one building: the building itself, its floors, geofences, indoor and
 * outdoor POIs and events.
 */
public class BuildingInfo {

    /**
     * Every field starts null; build passes them to the constructor, where only building may stay
     * null.
     */
    public static class Builder {
        public Building building;
        public Collection<Floor> floors;
        public Collection<Geofence> geofences;
        public Collection<Poi> indoorPOIs;
        public Collection<Poi> outdoorPOIs;
        public Collection<ZaltarenEvent> events;

        public Builder() {
        }

        /**
         * Copies the source's collections by reference.
         */
        public Builder(BuildingInfo source) {
            // Builder and source then point at the same collections; replacing one in the builder
            // leaves the source alone.
            building = source.building;
            floors = source.floors;
            geofences = source.geofences;
            indoorPOIs = source.indoorPOIs;
            outdoorPOIs = source.outdoorPOIs;
            events = source.events;
        }

        public Builder building(Building building) {
            this.building = building;
            return this;
        }

        public Builder floors(Collection<Floor> floors) {
            this.floors = floors;
            return this;
        }

        public Builder geofences(Collection<Geofence> geofences) {
            this.geofences = geofences;
            return this;
        }

        public Builder indoorPOIs(Collection<Poi> indoorPOIs) {
            this.indoorPOIs = indoorPOIs;
            return this;
        }

        public Builder outdoorPOIs(Collection<Poi> outdoorPOIs) {
            this.outdoorPOIs = outdoorPOIs;
            return this;
        }

        public Builder events(Collection<ZaltarenEvent> events) {
            this.events = events;
            return this;
        }

        /**
         * Each call makes a new BuildingInfo that shares the builder's collections.
         */
        public BuildingInfo build() {
            return new BuildingInfo(this);
        }
    }

    /**
     * Has no default, so it stays null when the builder gives none.
     */
    public Building building;
    /**
     * The Collections.emptyList defaults are immutable, so adding to an unset collection throws
     * UnsupportedOperationException.
     */
    public Collection<Floor> floors = Collections.emptyList();
    public Collection<Geofence> geofences = Collections.emptyList();
    public Collection<Poi> indoorPOIs = Collections.emptyList();
    public Collection<Poi> outdoorPOIs = Collections.emptyList();
    public Collection<ZaltarenEvent> events = Collections.emptyList();

    /**
     * Null builder collections leave the empty defaults.
     */
    public BuildingInfo(Builder builder) {
        // building is assigned even when null, unlike the collections.
        building = builder.building;
        if (builder.floors != null) floors = builder.floors;
        if (builder.geofences != null) geofences = builder.geofences;
        if (builder.indoorPOIs != null) indoorPOIs = builder.indoorPOIs;
        if (builder.outdoorPOIs != null) outdoorPOIs = builder.outdoorPOIs;
        if (builder.events != null) events = builder.events;
    }

    /**
     * May be null.
     */
    public Building getBuilding() {
        return building;
    }

    /**
     * Returns the held collection itself, so edits reach this object.
     */
    public Collection<Floor> getFloors() {
        return floors;
    }

    public Collection<Geofence> getGeofences() {
        return geofences;
    }

    public Collection<Poi> getIndoorPOIs() {
        return indoorPOIs;
    }

    public Collection<Poi> getOutdoorPOIs() {
        return outdoorPOIs;
    }

    public Collection<ZaltarenEvent> getEvents() {
        return events;
    }

    /**
     * Floors are printed in full through their own toString, the other collections only as sizes,
     * so none of them may be null.
     */
    @Override
    public String toString() {
        return "BuildingInfo{" +
                "building=" + building +
                ", floors=" + floors +
                ", geofences=" + geofences.size() +
                ", indoorPOIs=" + indoorPOIs.size() +
                ", outdoorPOIs=" + outdoorPOIs.size() +
                ", events=" + events.size() +
                '}';
    }
}
