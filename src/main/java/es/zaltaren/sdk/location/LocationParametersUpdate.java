/*
 * Holds a set of positioning parameter changes: a building, a route that can bound the location
 * through its id and points, and a list of devices to follow with a flag saying whether that list
 * applies. Values are collected in the mutable Builder. build hands the builder to the
 * constructor, which reads each field through the Builder's static read helpers, and the copying
 * Builder constructor goes the other way through getters and unpack helpers. Lists are passed by
 * reference at every step, so a builder, the update built from it and a builder copied from that
 * update can all share the same list objects.
 */
package es.zaltaren.sdk.location;

import es.zaltaren.sdk.model.cartography.Point;

import java.util.ArrayList;
import java.util.List;

public class LocationParametersUpdate {

    /**
     * Always 0 after construction, because the constructor takes it from readIdentifier, and the
     * copying Builder does not carry it over.
     */
    public int identifier = 0;
    public String buildingIdentifier = "";
    public boolean locationDelimitedByRoute = false;
    public int routeId = 0;
    public List<Point> routePoints = new ArrayList<>();
    public boolean updateDevicesToFollow = false;
    public List<String> devicesToFollow = new ArrayList<>();

    /**
     * Takes the builder's lists as they are, so changing them through the same builder after
     * build, for example with addRoutePoints, also changes this update.
     */
    public LocationParametersUpdate(Builder builder) {
        this.buildingIdentifier = Builder.readBuildingIdentifier(builder);
        this.devicesToFollow = Builder.readDevicesToFollow(builder);
        this.identifier = Builder.readIdentifier(builder);
        this.locationDelimitedByRoute = Builder.readLocationDelimitedByRoute(builder);
        this.routeId = Builder.readRouteId(builder);
        this.routePoints = Builder.readRoutePoints(builder);
        this.updateDevicesToFollow = Builder.readUpdateDevicesToFollow(builder);
    }

    public static boolean unpackDelimitedByRoute(LocationParametersUpdate locationParametersUpdate) {
        return locationParametersUpdate.locationDelimitedByRoute;
    }

    public static int unpackRouteId(LocationParametersUpdate locationParametersUpdate) {
        return locationParametersUpdate.routeId;
    }

    public static List unpackRoutePoints(LocationParametersUpdate locationParametersUpdate) {
        return locationParametersUpdate.routePoints;
    }

    public String getBuildingIdentifier() {
        return buildingIdentifier;
    }

    public List<String> getDevicesToFollow() {
        return devicesToFollow;
    }

    public int getIdentifier() {
        return identifier;
    }

    public boolean isLocationDelimitedByRoute() {
        return locationDelimitedByRoute;
    }

    public int getRouteId() {
        return routeId;
    }

    public List<Point> getRoutePoints() {
        return routePoints;
    }

    public boolean getUpdateDevicesToFollow() {
        return updateDevicesToFollow;
    }


    @Override
    public String toString() {
        // Shows only the devices-to-follow flag and list, followed by Object's default class name
        // and hash from super.toString.
        return "LocationParametersUpdate{" +
                "considerDevices='" + getUpdateDevicesToFollow() + '\'' +
                ", devices='" + getDevicesToFollow() +
                "} " + super.toString();
    }

    /**
     * Builder class for {@link LocationParametersUpdate}.
     */
    public static final class Builder {
        public String buildingIdentifier = "";
        public boolean locationDelimitedByRoute = false;
        public int routeId = 0;
        public List<Point> routePoints = new ArrayList<>();
        public boolean updateDevicesToFollow = false;
        public List<String> devicesToFollow = new ArrayList<>();

        public static String readBuildingIdentifier(Builder builder) {
            return builder.buildingIdentifier;
        }

        public static List<String> readDevicesToFollow(Builder builder) {
            return builder.devicesToFollow;
        }

        // The builder offers no identifier, so it is always 0
        public static int readIdentifier(Builder builder) {
            return 0;
        }

        public static boolean readLocationDelimitedByRoute(Builder builder) {
            return builder.locationDelimitedByRoute;
        }

        public static int readRouteId(Builder builder) {
            return builder.routeId;
        }

        public static List<Point> readRoutePoints(Builder builder) {
            return builder.routePoints;
        }

        public static boolean readUpdateDevicesToFollow(Builder builder) {
            return builder.updateDevicesToFollow;
        }

        /**
         * Copies the route, building id and devices-to-follow fields, and
         * the route point list is shared with the source.
         */
        public Builder(LocationParametersUpdate locationParametersUpdate) {
            this.buildingIdentifier = locationParametersUpdate.getBuildingIdentifier();
            this.updateDevicesToFollow = locationParametersUpdate.getUpdateDevicesToFollow();
            // The devices list is shared with the source as well rather than copied.
            this.devicesToFollow = locationParametersUpdate.getDevicesToFollow();
            this.locationDelimitedByRoute = LocationParametersUpdate.unpackDelimitedByRoute(locationParametersUpdate);
            this.routeId = LocationParametersUpdate.unpackRouteId(locationParametersUpdate);
            this.routePoints = LocationParametersUpdate.unpackRoutePoints(locationParametersUpdate);
        }

        public Builder() {
        }

        public Builder buildingIdentifier(String buildingIdentifier) {
            this.buildingIdentifier = buildingIdentifier;
            return this;
        }

        public Builder devicesToFollow(List<String> devices) {
            // Replaces the list reference without a null check, so null is stored as given.
            this.devicesToFollow = devices;
            return this;
        }

        public Builder locationDelimitedByRoute(boolean locationDelimitedByRoute) {
            this.locationDelimitedByRoute = locationDelimitedByRoute;
            return this;
        }

        public Builder routeId(int routeId) {
            this.routeId = routeId;
            return this;
        }

        public Builder updateDevicesToFollow(boolean updateDevices) {
            this.updateDevicesToFollow = updateDevices;
            return this;
        }

        public Builder addRoutePoints(List<Point> routePoint) {
            // Appends rather than replaces: addRoutePoints([a]) then addRoutePoints([b]) leaves
            // [a, b]. On a builder copied from an update, this appends to that update's own list.
            // A null argument makes addAll throw NullPointerException.
            routePoints.addAll(routePoint);
            return this;
        }

        /**
         * Returns an {@link LocationParametersUpdate} with the values declared in this
         * {@link LocationParametersUpdate.Builder}.
         */
        public LocationParametersUpdate build() {
            return new LocationParametersUpdate(this);
        }
    }
}
