package es.zaltaren.sdk.location;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 *  A class containing the indoor route adjustment configuration, applied to the positioning process.
 */
public class RouteAdjustment implements Parcelable {

    /**
     * Restores instances written by writeToParcel; the read order in the Parcel constructor must
     * match the write order field for field.
     */
    public static final Creator<RouteAdjustment> CREATOR = new Creator<RouteAdjustment>() {
        @Override
        public RouteAdjustment createFromParcel(Parcel in) {
            return new RouteAdjustment(in);
        }

        @Override
        public RouteAdjustment[] newArray(int size) {
            return new RouteAdjustment[size];
        }
    };

    /**
     * A boolean to enable or disable the indoor route adjustment for the positioning process.
     */
    public Boolean useRouteAdjustment;

    /**
     * The maximum distance to the route at which the user will be adjusted to the route.
     */
    public Float distanceThreshold;

    /**
     * The maximum difference between the user's angle and the route's angle
     * at which the user will be adjusted to the route.
     */
    public Float angleDifferenceThreshold;

    /**
     * Only sets the flag; both thresholds stay null.
     */
    public RouteAdjustment(Boolean useRouteAdjustment) {
        this.useRouteAdjustment = useRouteAdjustment;
    }

    /**
     * Copies the builder's current values, so later builder changes do not reach this instance.
     */
    public RouteAdjustment(Builder builder) {
        useRouteAdjustment = builder.useRouteAdjustment;
        distanceThreshold = builder.distanceThreshold;
        angleDifferenceThreshold = builder.angleDifferenceThreshold;
    }

    public RouteAdjustment(Parcel in) {
        // Tri-state byte: 0 is null, 1 is true, and any other value (writeToParcel uses 2) reads
        // as false.
        byte tmpUseRouteAdjustment = in.readByte();
        useRouteAdjustment = tmpUseRouteAdjustment == 0 ? null : tmpUseRouteAdjustment == 1;
        // Each threshold is a presence byte (0 means null) followed by the float only when
        // present.
        if (in.readByte() == 0) {
            distanceThreshold = null;
        } else {
            distanceThreshold = in.readFloat();
        }
        if (in.readByte() == 0) {
            angleDifferenceThreshold = null;
        } else {
            angleDifferenceThreshold = in.readFloat();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Encodes null as 0, true as 1 and false as 2, so null survives the Parcel round trip as
        // null rather than false.
        dest.writeByte((byte) (useRouteAdjustment == null ? 0 : useRouteAdjustment ? 1 : 2));
        if (distanceThreshold == null) {
            dest.writeByte((byte) 0);
        } else {
            // The presence flag must be written before the float, because the reader checks it
            // first.
            dest.writeByte((byte) 1);
            dest.writeFloat(distanceThreshold);
        }
        if (angleDifferenceThreshold == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeFloat(angleDifferenceThreshold);
        }
    }

    @Override
    public String toString() {
        return "RouteAdjustment{" +
                "useRouteAdjustment=" + useRouteAdjustment +
                ", distanceThreshold=" + distanceThreshold +
                ", angleDifferenceThreshold=" + angleDifferenceThreshold +
                '}';
    }

    /**
     * Whether the positioning process adjusts the user's trajectory to the indoor route (true) or not (false).
     */
    public Boolean useRouteAdjustment() {
        return useRouteAdjustment;
    }

    /**
     * The maximum distance at which the user will be adjusted to the route.
     */
    public Float getDistanceThreshold() {
        return distanceThreshold;
    }

    /**
     * The maximum angle difference at which the user will be adjusted to the route.
     */
    public Float getAngleDifferenceThreshold() {
        return angleDifferenceThreshold;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass rather than instanceof, so a subclass instance never equals a plain
        // RouteAdjustment.
        if (o == null || getClass() != o.getClass()) return false;
        RouteAdjustment that = (RouteAdjustment) o;
        // Null fields are compared as values: two instances with all fields null are equal.
        if (!Objects.equals(useRouteAdjustment, that.useRouteAdjustment)) return false;
        if (!Objects.equals(distanceThreshold, that.distanceThreshold)) return false;
        return Objects.equals(angleDifferenceThreshold, that.angleDifferenceThreshold);
    }

    @Override
    public int hashCode() {
        return Objects.hash(useRouteAdjustment, distanceThreshold, angleDifferenceThreshold);
    }

    /**
     * Builder of {@link RouteAdjustment}
     */
    public final static class Builder {

        /**
         * A boolean to enable or disable the indoor route adjustment for the positioning process.
         * Default value null.
         */
        public Boolean useRouteAdjustment;

        /**
         * The maximum distance to the route at which the user will be adjusted to the route.
         * Default value null.
         */
        public Float distanceThreshold;

        /**
         * The maximum difference between the user's angle and the route's angle
         * at which the user will be adjusted to the route.
         * Default value null.
         */
        public Float angleDifferenceThreshold;

        /**
         * Default constructor
         */
        public Builder() {
            // Empty
        }

        /**
         * Copies the values of the given {@link RouteAdjustment}, if any.
         *
         * @param routeAdjustment {@link RouteAdjustment}
         */
        public Builder(RouteAdjustment routeAdjustment) {
            // A null source leaves every field at its default of null.
            if (routeAdjustment == null) return;

            this.useRouteAdjustment = routeAdjustment.useRouteAdjustment;
            this.distanceThreshold = routeAdjustment.distanceThreshold;
            this.angleDifferenceThreshold = routeAdjustment.angleDifferenceThreshold;
        }

        /**
         * @param value boolean to enable or disable the indoor route adjustment for the positioning process.
         *              Default value null.
         */
        public Builder useRouteAdjustment(Boolean value) {
            this.useRouteAdjustment = value;
            return this;
        }

        /**
         * @param value The maximum distance to the route at which the user will be adjusted to the route.
         *              Default value null.
         */
        public Builder distanceThreshold(Float value) {
            this.distanceThreshold = value;
            return this;
        }

        /**
         * @param value The maximum difference between the user's angle and the route's angle
         *              at which the user will be adjusted to the route.
         *              Default value null.
         */
        public Builder angleDifferenceThreshold(Float value) {
            this.angleDifferenceThreshold = value;
            return this;
        }

        /**
         * Generate a {@link RouteAdjustment} object
         */
        public RouteAdjustment build() {
            // Builds from the current builder state, so one builder can produce several instances.
            return new RouteAdjustment(this);
        }
    }
}
