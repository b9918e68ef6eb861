package es.zaltaren.sdk.model.calibration;

import android.os.Parcel;
import android.os.Parcelable;

import es.zaltaren.sdk.calibration.CalibrationManager;

/**
 * Report with results from a calibration request.
 */
public class CalibrationReport implements Parcelable {

    /**
     * Length traversed in meters.
     */
    public float distanceMeters;

    /**
     * Number of points obtained.
     */
    public int points;

    /**
     * Number of WiFi fingerprints obtained.
     */
    public int numWifiAps;

    /**
     * Number of BLE fingerprints obtained.
     */
    public int numBeacons;

    /**
     * Number of unique WiFi APs discovered.
     */
    public int numUniqueWifiAps;

    /**
     * Number of unique BLE fingerprints obtained.
     */
    public int numUniqueBeacons;

    /**
     * Error code obtained when the calibration was stopped due to an error.
     */
    public CalibrationManager.Code errorCode;

    /**
     * Constructor of CalibrationReport.
     *
     * @param distanceMeters   Length traversed in meters.
     * @param points           Number of points obtained.
     * @param numWifiAps       Number of WiFi fingerprints obtained.
     * @param numBeacons       Number of BLE fingerprints obtained.
     * @param numUniqueWifiAps Number of unique WiFi APs discovered.
     * @param numUniqueBeacons Number of unique BLE fingerprints obtained.
     */
    public CalibrationReport(float distanceMeters, int points, int numWifiAps, int numBeacons, int numUniqueWifiAps, int numUniqueBeacons) {
        this.distanceMeters = distanceMeters;
        this.points = points;
        this.numWifiAps = numWifiAps;
        this.numBeacons = numBeacons;
        this.numUniqueWifiAps = numUniqueWifiAps;
        this.numUniqueBeacons = numUniqueBeacons;
    }

    /**
     * Leaves all counts at zero and distance at 0.0, so a report built here always fails
     * isValidCalibration.
     */
    public CalibrationReport(CalibrationManager.Code errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Get the total length traversed in meters.
     *
     * @return Total length traversed in meters.
     */
    public float getDistanceMeters() {
        return distanceMeters;
    }

    /**
     * Get the result of the calibration.
     *
     * @return null if successful, otherwise the error code of the calibration.
     */
    public CalibrationManager.Code getErrorCode() {
        return errorCode;
    }

    /**
     * Get the number of captured BLE fingerprints.
     *
     * @return Number of captured BLE fingerprints.
     */
    public int getNumBeacons() {
        return numBeacons;
    }

    /**
     * Get the number of BLE fingerprints captured after filtering near-coordinated duplicated ones.
     *
     * @return Number of BLE fingerprints captured after filtering near-coordinated duplicated ones.
     */
    public int getNumUniqueBeacons() {
        return numUniqueBeacons;
    }

    /**
     * Get the number of captured WiFi fingerprints after filtering near-coordinated duplicated ones.
     *
     * @return Number of captured WiFi fingerprints after filtering near-coordinated duplicated ones.
     */
    public int getNumUniqueWifiAps() {
        return numUniqueWifiAps;
    }

    /**
     * Get the number of captured WiFi fingerprints.
     *
     * @return Number of captured WiFi fingerprints.
     */
    public int getNumWifiAps() {
        return numWifiAps;
    }

    /**
     * Get the number of captured points.
     *
     * @return Number of captured points.
     */
    public int getPoints() {
        return points;
    }

    /**
     * Return true iff there is no error code, number of points is greater than 0, and number of unique wifi APs or number of unique beacons is greater than 0.
     *
     * @return true iff there is no error code, number of points is greater than 0, and number of unique wifi APs or number of unique beacons is greater than 0.
     */
    public boolean isValidCalibration() {
        // A report with an error code is never valid, even if it carries positive counts; without
        // an error it needs at least one point and at least one unique WiFi AP or beacon.
        return (errorCode == null) && (getPoints() > 0) && (getNumUniqueWifiAps() > 0 || getNumUniqueBeacons() > 0);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeFloat(distanceMeters);
        parcel.writeInt(points);
        parcel.writeInt(numWifiAps);
        parcel.writeInt(numBeacons);
        parcel.writeInt(numUniqueWifiAps);
        parcel.writeInt(numUniqueBeacons);
        // The error code travels as its enum ordinal, with -1 standing for null, so reordering or
        // inserting constants in CalibrationManager.Code changes which code a previously written
        // parcel restores to.
        parcel.writeInt(errorCode == null ? -1 : errorCode.ordinal());
    }

    public static final Parcelable.Creator<CalibrationReport> CREATOR = new Parcelable.Creator<CalibrationReport>() {
        public CalibrationReport createFromParcel(Parcel in) {
            return new CalibrationReport(in);
        }

        public CalibrationReport[] newArray(int size) {
            return new CalibrationReport[size];
        }
    };

    /**
     * Restores a report written by {@link #writeToParcel(Parcel, int)}.
     *
     * @param parcel information for the model to be created.
     */
    public CalibrationReport(Parcel parcel) {
        // Fields must be read in exactly the order writeToParcel writes them: distance, points,
        // the four counts, then the code ordinal.
        distanceMeters = parcel.readFloat();
        points = parcel.readInt();
        numWifiAps = parcel.readInt();
        numBeacons = parcel.readInt();
        numUniqueWifiAps = parcel.readInt();
        numUniqueBeacons = parcel.readInt();
        int codeOrd = parcel.readInt();
        // Mirrors the -1 sentinel from writeToParcel; any other out-of-range ordinal throws
        // ArrayIndexOutOfBoundsException here.
        errorCode = codeOrd == -1 ? null : CalibrationManager.Code.values()[codeOrd];
    }
}
