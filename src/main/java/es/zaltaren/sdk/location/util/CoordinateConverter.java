package es.zaltaren.sdk.location.util;

import android.graphics.Matrix;
import android.os.Parcel;
import android.os.Parcelable;

import es.zaltaren.sdk.model.location.Angle;
import es.zaltaren.sdk.model.location.CartesianCoordinate;
import es.zaltaren.sdk.model.location.Coordinate;
import es.zaltaren.sdk.model.location.Dimensions;

public class CoordinateConverter implements Parcelable {

    public static final Parcelable.Creator<CoordinateConverter> CREATOR =
            new Parcelable.Creator<CoordinateConverter>() {
                @Override
                public CoordinateConverter createFromParcel(Parcel in) {
                    return new CoordinateConverter(in);
                }

                @Override
                public CoordinateConverter[] newArray(int size) {
                    return new CoordinateConverter[size];
                }
            };

    /**
     * Defaults only matter for instances not built by a constructor; both constructors overwrite
     * them.
     */
    public Dimensions dimensions = Dimensions.EMPTY;
    public Angle rotation = Angle.EMPTY;
    public Coordinate center = Coordinate.EMPTY;
    public CartesianCoordinate cartesianCenter = null;
    public Projection projection;
    public Matrix matrix;

    public CoordinateConverter(Dimensions dimensions, Coordinate center) {
        this(dimensions, center, Angle.EMPTY);
    }

    /**
     * projection must be built before cartesianCenter, since the center is projected through it.
     */
    public CoordinateConverter(Dimensions dimensions, Coordinate center, Angle rotation) {
        if (dimensions == null) {
            throw new IllegalArgumentException("dimensions was null");
        }
        if (center == null) {
            throw new IllegalArgumentException("center was null");
        }
        if (rotation == null) {
            throw new IllegalArgumentException("rotation was null");
        }
        this.dimensions = dimensions;
        this.center = center;
        this.rotation = rotation;
        this.projection = new Projection(dimensions, center);
        this.cartesianCenter = projection.toCartesian(center);
    }

    /**
     * Reads in writeToParcel order; projection is rebuilt from dimensions and center, and matrix
     * is recreated on first rotate.
     */
    public CoordinateConverter(Parcel in) {
        this.dimensions = in.readParcelable(Dimensions.class.getClassLoader());
        this.center = in.readParcelable(Coordinate.class.getClassLoader());
        this.rotation = in.readParcelable(Angle.class.getClassLoader());
        this.cartesianCenter = in.readParcelable(CartesianCoordinate.class.getClassLoader());

        this.matrix = null;
        this.projection = new Projection(this.dimensions, this.center);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (object == null || getClass() != object.getClass()) return false;
        CoordinateConverter that = (CoordinateConverter) object;
        // projection and matrix are derived from the compared fields, so equals and hashCode leave
        // them out.
        if (dimensions != null ? !dimensions.equals(that.dimensions) : that.dimensions != null) return false;
        if (center != null ? !center.equals(that.center) : that.center != null) return false;
        if (rotation != null ? !rotation.equals(that.rotation) : that.rotation != null) return false;
        return cartesianCenter != null ? cartesianCenter.equals(that.cartesianCenter) : that.cartesianCenter == null;
    }

    @Override
    public int hashCode() {
        int result = dimensions != null ? dimensions.hashCode() : 0;
        result = 31 * result + (center != null ? center.hashCode() : 0);
        result = 31 * result + (rotation != null ? rotation.hashCode() : 0);
        result = 31 * result + (cartesianCenter != null ? cartesianCenter.hashCode() : 0);
        return result;
    }

    /**
     * Converts a {@link Coordinate} to a {@link CartesianCoordinate}, offsets and rotates from
     * this instance's origin center.
     *
     * @param coordinate a {@link Coordinate}
     * @return a {@link CartesianCoordinate} offset and rotated to this instance's
     * cartesian center
     * @throws IllegalArgumentException if {@code coordinate} is null
     */
    public CartesianCoordinate toCartesianCoordinate(Coordinate coordinate) {
        if (coordinate == null) {
            throw new IllegalArgumentException("coordinate was null");
        }
        CartesianCoordinate fromProject = projection.toCartesian(coordinate);
        // Rotates by the converter's own angle around cartesianCenter; toCoordinate rotates by the
        // negated angle to undo it.
        return rotate(fromProject, (rotation.radians()));
    }

    public Angle toAngle(Angle angle) {
        // Java's % keeps the dividend's sign, so adding 360 and taking % again maps into [0, 360).
        // Example: rotation 10, angle 30 gives -20, then 340.
        double doubleVal = rotation.degrees() - angle.degrees();
        double base = 360.0;
        return Angle.fromDegrees(((doubleVal % base) + base) % base);
    }

    /**
     * Converts a {@link CartesianCoordinate} to a {@link Coordinate} rotating
     * with this instance's angle and adding this instance's center to the cartesian coordinate.
     *
     * @param fromCartesianCoordinate a {@link CartesianCoordinate}
     * @return a {@link Coordinate} rotated and traslated from this instance's
     * center {@link Coordinate}
     * @throws IllegalArgumentException if {@code fromCartesianCoordinate} is null
     */
    public Coordinate toCoordinate(CartesianCoordinate fromCartesianCoordinate) {
        if (fromCartesianCoordinate == null) {
            throw new IllegalArgumentException("fromCartesianCoordinate was null");
        }
        // The inverse of toCartesianCoordinate: undo the rotation, then invert
        // Projection.toCartesian (divide meters by meters per degree, add the origin).
        CartesianCoordinate rotated = rotate(fromCartesianCoordinate, -rotation.radians());
        Projection projection = this.projection;
        return new Coordinate(
                rotated.getY() / projection.metersPerDegreeLatitude + projection.originLatitude,
                rotated.getX() / projection.metersPerDegreeLongitude + projection.originLongitude
        );
    }

    /**
     * Rotates {@link CartesianCoordinate} by an angle around this instance's
     * {@link CartesianCoordinate} center.
     *
     * @param cartesianCoordinate a {@link CartesianCoordinate}
     * @param angle the rotation angle in radians
     * @return a {@link CartesianCoordinate} rotated from {@code cartesianCoordinate}
     * around an angle relative to this instance's {@link CartesianCoordinate} center
     */
    public final CartesianCoordinate rotate(CartesianCoordinate cartesianCoordinate, double angle) {
        Matrix mtx = matrix;
        // The matrix is created lazily once and reused; callers share that single instance.
        if (mtx == null) {
            synchronized (this) {
                if (matrix == null) {
                    matrix = new Matrix();
                }
                mtx = matrix;
            }
        }
        float[] p = new float[]{(float) cartesianCoordinate.getX(), (float) cartesianCoordinate.getY()};
        synchronized (this) {
            mtx.reset();
            // Matrix.setRotate takes degrees and a pivot, so the radians are converted and the pivot
            // is the cartesian center. Coordinates pass through float here.
            mtx.setRotate((float) Math.toDegrees(angle),
                    (float) cartesianCenter.getX(), (float) cartesianCenter.getY());
            mtx.mapPoints(p);
        }
        return new CartesianCoordinate(p[0], p[1]);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor; projection and matrix are not written.
        dest.writeParcelable(dimensions, flags);
        dest.writeParcelable(center, flags);
        dest.writeParcelable(rotation, flags);
        dest.writeParcelable(cartesianCenter, flags);
    }

    /**
     * Converts a WGS 84 (world) coordinate to a cartesian (map) coordinate, given the
     * coordinate at the center of the map and the map dimensions in meters.
     */
    public static class Projection {

        // Meters per degree of latitude and longitude at the center latitude
        public double metersPerDegreeLatitude, metersPerDegreeLongitude;
        /**
         * Latitude and longitude of the map corner half the height south and half the width west
         * of the center; cartesian x and y are meters from it.
         */
        public double originLatitude, originLongitude;

        public Projection(Dimensions dimensions, Coordinate origin) {
            // At latitude 0 these series give about 110574.27 meters per degree of latitude and
            // 111319.46 per degree of longitude.
            double lat = Math.toRadians(origin.getLatitude());
            this.metersPerDegreeLatitude = 111132.92
                    - 559.82 * Math.cos(2.0 * lat)
                    + 1.175 * Math.cos(4.0 * lat)
                    - 0.0023 * Math.cos(6.0 * lat);

            this.metersPerDegreeLongitude = 111412.84
                    * Math.cos(lat)
                    - 93.5 * Math.cos(3.0 * lat)
                    + 0.118 * Math.cos(5.0 * lat);

            // Example: height 100 m at the equator puts the origin about 50 / 110574.27 ≈ 0.000452
            // degrees south of the center.
            this.originLatitude = origin.getLatitude() - dimensions.getHeight() / 2d / metersPerDegreeLatitude;
            this.originLongitude = origin.getLongitude()
                    - dimensions.getWidth() / 2d
                    / (metersPerDegreeLongitude * Math.cos(dimensions.getHeight() / 2d / metersPerDegreeLatitude));
        }

        /**
         * x comes from longitude and y from latitude. The center maps to y = height/2 and x close
         * to width/2.
         */
        public CartesianCoordinate toCartesian(Coordinate coordinate) {
            return new CartesianCoordinate(
                    (coordinate.getLongitude() - originLongitude) * metersPerDegreeLongitude,
                    (coordinate.getLatitude() - originLatitude) * metersPerDegreeLatitude
            );
        }
    }

}
