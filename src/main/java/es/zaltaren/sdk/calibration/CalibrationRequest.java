package es.zaltaren.sdk.calibration;

import android.os.Parcel;
import android.os.Parcelable;

import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.model.cartography.Floor;
import es.zaltaren.sdk.model.location.BeaconFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * Request describing one calibration session: the building and floor to record on, optional beacon
 * filters and which sensors to capture. Instances are usually made through Builder; building and
 * floor are never null after construction, and beaconFilters is never null when built through
 * Builder.
 */
public class CalibrationRequest implements Parcelable {

    public List<BeaconFilter> beaconFilters;

    public Building building;

    public Floor floor;

    public boolean recordWifi;
    public boolean recordBle;
    public boolean recordAcc;
    public boolean recordGyro;


    /**
     * Fails fast on a missing building or floor so equals and hashCode, which dereference both
     * without checks, can rely on them. A null filter list becomes an empty list, so a request
     * with no filters equals one with an empty list.
     */
    public CalibrationRequest(Builder builder) {
        if (builder.building == null) {
            throw new IllegalArgumentException("Building cannot be null");
        }
        if (builder.floor == null) {
            throw new IllegalArgumentException("Floor cannot be null");
        }
        if (builder.beaconFilters == null) {
            // This writes the empty list back into the builder as well, so a later build from the
            // same builder shares this list instance.
            builder.beaconFilters = new ArrayList<BeaconFilter>();
        }
        this.building = builder.building;
        this.floor = builder.floor;
        this.recordWifi = builder.recordWifi;
        this.recordBle = builder.recordBle;
        this.recordAcc = builder.recordAcc;
        this.recordGyro = builder.recordGyro;
        // The list is stored by reference, not copied; later changes through the builder's list
        // show up in this request.
        this.beaconFilters = builder.beaconFilters;
    }

    /**
     * Copies every field into a fresh builder for a modified copy. The filter list is shared with
     * the original request, so mutating it through the builder also changes the original.
     */
    public static CalibrationRequest.Builder newBuilder(CalibrationRequest request) {
        CalibrationRequest.Builder builder = newBuilder();
        builder.building = request.building;
        builder.floor = request.floor;
        builder.recordWifi = request.recordWifi;
        builder.recordBle = request.recordBle;
        builder.recordAcc = request.recordAcc;
        builder.recordGyro = request.recordGyro;
        builder.beaconFilters = request.beaconFilters;
        return builder;
    }

    /**
     * Creates builder to build {@link CalibrationRequest}.
     *
     * @return created builder
     */
    public static CalibrationRequest.Builder newBuilder() {
        return new CalibrationRequest.Builder();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: building, floor, four flag
     * bytes, then the filter list. Any change to one side must be mirrored on the other or fields
     * will be misread.
     */
    public CalibrationRequest(Parcel in) {
        // Each class loader is passed so the nested Parcelable can be re-created in another
        // process.
        building = in.readParcelable(Building.class.getClassLoader());
        floor = in.readParcelable(Floor.class.getClassLoader());
        // Flags travel as one byte each, 1 for true and 0 for false; any non-zero byte reads as
        // true.
        recordWifi = in.readByte() != 0;
        recordBle = in.readByte() != 0;
        recordAcc = in.readByte() != 0;
        recordGyro = in.readByte() != 0;
        // Yields an empty list when an empty list was written. A null list written by
        // writeTypedList reads back as null, so equals and hashCode would then fail on this field.
        beaconFilters = in.createTypedArrayList(BeaconFilter.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here defines the wire format read by the Parcel constructor.
        dest.writeParcelable(building, flags);
        dest.writeParcelable(floor, flags);
        // Booleans are written as bytes because that is what the reading side expects, for example
        // true becomes 1.
        dest.writeByte((byte) (recordWifi ? 1 : 0));
        dest.writeByte((byte) (recordBle ? 1 : 0));
        dest.writeByte((byte) (recordAcc ? 1 : 0));
        dest.writeByte((byte) (recordGyro ? 1 : 0));
        dest.writeTypedList(beaconFilters);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by Parcelable so Android can rebuild requests from a Parcel.
     */
    public static final Creator<CalibrationRequest> CREATOR = new Creator<CalibrationRequest>() {
        @Override
        public CalibrationRequest createFromParcel(Parcel in) {
            return new CalibrationRequest(in);
        }

        @Override
        public CalibrationRequest[] newArray(int size) {
            return new CalibrationRequest[size];
        }
    };

    /**
     * Gets beacon filters.
     *
     * @return the beacon filters
     */
    public List<BeaconFilter> getBeaconFilters() {
        return beaconFilters;
    }

    /**
     * Gets building.
     *
     * @return the building
     */
    public Building getBuilding() {
        return building;
    }

    /**
     * Gets floor.
     *
     * @return the floor
     */
    public Floor getFloor() {
        return floor;
    }

    /**
     * Is recording Wifi info.
     *
     * @return whether to record Wifi info or not during a calibration.
     */
    public boolean isRecordWifi() {
        return recordWifi;
    }

    /**
     * Is recording Ble info.
     *
     * @return whether to record Ble info or not during a calibration.
     */
    public boolean isRecordBle() {
        return recordBle;
    }

    /**
     * Is recording Acc info.
     *
     * @return whether to record Acc info or not during a calibration.
     */
    public boolean isRecordAcc() {
        return recordAcc;
    }

    /**
     * Is recording Gyro info.
     *
     * @return whether to record Gyro info or not during a calibration.
     */
    public boolean isRecordGyro() {
        return recordGyro;
    }

    /**
     * Compares all seven fields. The cheap flag checks run before the object comparisons. Assumes
     * building, floor and beaconFilters are non-null, which the Builder path guarantees.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        CalibrationRequest that = (CalibrationRequest) o;

        if (recordWifi != that.recordWifi) {
            return false;
        }
        if (recordBle != that.recordBle) {
            return false;
        }
        if (recordAcc != that.recordAcc) {
            return false;
        }
        if (recordGyro != that.recordGyro) {
            return false;
        }
        if (!building.equals(that.building)) {
            return false;
        }
        if (!floor.equals(that.floor)) {
            return false;
        }
        return beaconFilters.equals(that.beaconFilters);

    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier combination over the same fields equals uses, so equal requests
        // hash equally. Each flag contributes 1 or 0, for example all flags true adds 1 at each
        // step before multiplying.
        int result = building.hashCode();
        result = 31 * result + floor.hashCode();
        result = 31 * result + (recordWifi ? 1 : 0);
        result = 31 * result + (recordBle ? 1 : 0);
        result = 31 * result + (recordAcc ? 1 : 0);
        result = 31 * result + (recordGyro ? 1 : 0);
        result = 31 * result + beaconFilters.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "CalibrationRequest{" +
                "building=" + building +
                ", floor=" + floor +
                ", recordWifi=" + recordWifi +
                ", recordBle=" + recordBle +
                ", recordAcc=" + recordAcc +
                ", recordGyro=" + recordGyro +
                ", beaconFilters=" + beaconFilters +
                '}';
    }

    /**
     * Internal builder for {@link CalibrationRequest}. Use.
     * {@link CalibrationRequest#newBuilder(CalibrationRequest)}. or
     * {@link CalibrationRequest#newBuilder()} to create a new one.
     **/
    public static final class Builder {
        /* required */
        public Building building;
        /**
         * Building and floor must be set before build(), or construction throws
         * IllegalArgumentException.
         */
        public Floor floor;
        /**
         * May stay null; the request constructor then replaces it with an empty list.
         */
        public List<BeaconFilter> beaconFilters;

        /* optional with default values */
        public boolean recordWifi = false;
        public boolean recordBle = false;
        public boolean recordAcc = false;
        public boolean recordGyro = false;

        public Builder() {
        }

        /**
         * Set building.
         *
         * @param building Building to store the calibration Data
         * @return builder
         */
        public CalibrationRequest.Builder building(Building building) {
            this.building = building;
            return this;
        }

        /**
         * Set floor.
         *
         * @param floor Floor to store the calibration Data
         * @return builder
         */
        public CalibrationRequest.Builder floor(Floor floor) {
            this.floor = floor;
            return this;
        }

        /**
         * Passing null is allowed and results in an empty filter list at build time. The list is
         * kept by reference, not copied.
         */
        public CalibrationRequest.Builder beaconFilters(List<BeaconFilter> beaconFilters) {
            this.beaconFilters = beaconFilters;
            return this;
        }

        /**
         * Set recordWifi.
         *
         * @param recordWifi boolean flag to activate wifi recording in a calibration.
         * @return builder
         */
        public CalibrationRequest.Builder recordWifi(boolean recordWifi) {
            this.recordWifi = recordWifi;
            return this;
        }

        /**
         * Set recordBle.
         *
         * @param recordBle boolean flag to activate BLE recording in a calibration.
         * @return builder
         */
        public CalibrationRequest.Builder recordBle(boolean recordBle) {
            this.recordBle = recordBle;
            return this;
        }

        /**
         * Set recordAcc.
         *
         * @param recordAcc boolean flag to activate accelerometer recording in a calibration.
         * @return builder
         */
        public CalibrationRequest.Builder recordAcc(boolean recordAcc) {
            this.recordAcc = recordAcc;
            return this;
        }

        /**
         * Set recordGyro.
         *
         * @param recordGyro boolean flag to activate gyroscope recording in a calibration.
         * @return builder
         */
        public CalibrationRequest.Builder recordGyro(boolean recordGyro) {
            this.recordGyro = recordGyro;
            return this;
        }

        /**
         * Returns a <code>CalibrationRequest</code> built from the parameters previously set.
         *
         * @return a <code>CalibrationRequest</code> built with parameters of this
         * <code>CalibrationRequest.Builder</code>
         */
        public CalibrationRequest build() {
            // Validation happens in the constructor, so this throws IllegalArgumentException if
            // building or floor is missing.
            return new CalibrationRequest(this);
        }
    }
}
