package es.zaltaren.sdk.model.cartography;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/** This class represents a set of points in the cartography that represents a certain area. */
public class CalibrationArea implements Parcelable {
    public final String calibrationIdentifier;
    public final String name;
    public final String floorIdentifier;
    public final String buildingIdentifier;
    public List<Point> points;

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side without
     * the other shifts every later value.
     */
    public CalibrationArea(Parcel in) {
        calibrationIdentifier = in.readString();
        name = in.readString();
        floorIdentifier = in.readString();
        buildingIdentifier = in.readString();
        // A list written as null by writeTypedList comes back as null here, so points may still be
        // null after unparcelling.
        points = in.createTypedArrayList(Point.CREATOR);
    }

    /**
     * Required by Parcelable; the platform looks up this static field by name to rebuild
     * instances.
     */
    public static final Creator<CalibrationArea> CREATOR = new Creator<CalibrationArea>() {
        @Override
        public CalibrationArea createFromParcel(Parcel in) {
            return new CalibrationArea(in);
        }

        @Override
        public CalibrationArea[] newArray(int size) {
            return new CalibrationArea[size];
        }
    };

    /**
     * Getter for the identifier of the CalibrationArea.
     * @return calibration identifier.
     */
    public String getCalibrationIdentifier() {
        return calibrationIdentifier;
    }

    /**
     * Getter for the name of the CalibrationArea.
     * @return calibration name.
     */
    public String getName() {
        return name;
    }

    /**
     * Getter for the floor identifier of the floor where to perform the calibration.
     * @return identifier of the floor.
     */
    public String getFloorIdentifier() {
        return floorIdentifier;
    }

    /**
     * Getter for the building identifier of the building where to perform the calibration.
     * @return identifier of the building.
     */
    public String getBuildingIdentifier() {
        return buildingIdentifier;
    }

    /**
     * Getter for the list of points.
     * @return list of points.
     */
    public List<Point> getPoints() {
        return points;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CalibrationArea that = (CalibrationArea) o;

        // Null-safe comparison: two null identifiers count as equal, one null against a value does
        // not.
        if (calibrationIdentifier != null ? !calibrationIdentifier.equals(that.calibrationIdentifier) : that.calibrationIdentifier != null)
            return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (floorIdentifier != null ? !floorIdentifier.equals(that.floorIdentifier) : that.floorIdentifier != null)
            return false;
        if (buildingIdentifier != null ? !buildingIdentifier.equals(that.buildingIdentifier) : that.buildingIdentifier != null)
            return false;
        // List equality is element by element in order, so the same points in another order make
        // the areas unequal.
        return points != null ? points.equals(that.points) : that.points == null;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal areas always hash alike; a null field
        // contributes 0.
        int result = calibrationIdentifier != null ? calibrationIdentifier.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (floorIdentifier != null ? floorIdentifier.hashCode() : 0);
        result = 31 * result + (buildingIdentifier != null ? buildingIdentifier.hashCode() : 0);
        result = 31 * result + (points != null ? points.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "CalibrationArea{" +
                "calibrationIdentifier=" + calibrationIdentifier +
                ", name='" + name + '\'' +
                ", floorIdentifier=" + floorIdentifier +
                ", buildingIdentifier=" + buildingIdentifier +
                ", points=" + points +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(calibrationIdentifier);
        dest.writeString(name);
        dest.writeString(floorIdentifier);
        dest.writeString(buildingIdentifier);
        // Must stay last to match the constructor that reads the parcel.
        dest.writeTypedList(points);
    }

    /**
     * Builder class for building calibration areas.
     */
    public static class Builder {
        public final String calibrationIdentifier;
        public final String name;
        public final String floorIdentifier;
        public final String buildingIdentifier;
        public List<Point> points;

        /**
         * Constructor of the builder
         * @param calibrationIdentifier identifier of the calibration to build.
         * @param name name of the calibration.
         * @param floorIdentifier identifier of the floor where to perform the calibration.
         * @param buildingIdentifier identifier of the building where to perform the calibration.
         */
        public Builder(String calibrationIdentifier, String name, String floorIdentifier, String buildingIdentifier) {
            this.calibrationIdentifier = calibrationIdentifier;
            this.name = name;
            this.floorIdentifier = floorIdentifier;
            this.buildingIdentifier = buildingIdentifier;
        }

        /**
         * Constructor of the builder
         * @param calibrationArea calibrationArea to copy in the builder.
         */
        public Builder(CalibrationArea calibrationArea) {
            this.calibrationIdentifier = calibrationArea.getCalibrationIdentifier();
            this.name = calibrationArea.getName();
            this.floorIdentifier = calibrationArea.getFloorIdentifier();
            this.buildingIdentifier = calibrationArea.getBuildingIdentifier();
            // Shares the source area's list rather than copying it, so changes to one list show in
            // both.
            this.points = calibrationArea.getPoints();
        }

        /**
         * Setter for the points.
         * @param points list of points that represent the area.
         * @return builder to continue to build.
         */
        public Builder points(List<Point> points) {
            this.points = points;
            return this;
        }

        /**
         * Create a new CalibrationArea with the properties set in the builder.
         * @return CalibrationArea created.
         */
        public CalibrationArea build() {
            // Points stays null if neither the copy constructor nor points() was used.
            return new CalibrationArea(this);
        }
    }

    /**
     * Takes every field as is, nulls included; no defaults are applied.
     */
    public CalibrationArea(Builder builder) {
        calibrationIdentifier = builder.calibrationIdentifier;
        name = builder.name;
        floorIdentifier = builder.floorIdentifier;
        buildingIdentifier = builder.buildingIdentifier;
        points = builder.points;
    }
}
