package es.zaltaren.sdk.model.calibration;

import es.zaltaren.sdk.ZaltarenSdk;
import es.zaltaren.sdk.internal.BuildingInfoProto;
import es.zaltaren.sdk.internal.SensorEvent2;
import es.zaltaren.sdk.internal.PointMessage;
import es.zaltaren.sdk.internal.SdkUtils;
import es.zaltaren.sdk.model.location.CartesianCoordinate;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class LocalCalibration {

    /**
     * Local file of the calibration.
     */
    public File file;

    /**
     * File name of the local calibration.
     */
    public String filename;

    /**
     * Building unique identifier associated to the calibration.
     */
    public String buildingIdentifier;

    /**
     * Floor identifier associated to the calibration.
     */
    public int floorId;

    /**
     * Date when the calibration was created.
     */
    public Date timestamp;

    /**
     * Allows to create a calibration without local file.
     *
     * @param filename           Name included in the file name of the calibration
     * @param buildingIdentifier Building unique identifier associated to the calibration
     * @param floorId            Floor associated to the calibration
     * @param timestamp          Date when the calibration was created
     */
    @Deprecated
    public LocalCalibration(String filename, String buildingIdentifier, int floorId, Date timestamp) {
        // Uses the current device ID as the last part of the generated file name.
        this(filename, buildingIdentifier, floorId, timestamp, ZaltarenSdk.getDeviceID());
    }

    /**
     * Allows to create a calibration without local file.
     *
     * @param filename           Name included in the file name of the calibration
     * @param buildingIdentifier Building unique identifier associated to the calibration
     * @param floorId            Floor associated to the calibration
     * @param timestamp          Date when the calibration was created
     * @param deviceId           Device ID associated to the calibration
     */
    public LocalCalibration(String filename, String buildingIdentifier, int floorId, Date timestamp, long deviceId) {
        this.buildingIdentifier = buildingIdentifier;
        this.floorId = floorId;
        this.timestamp = timestamp;
        StringBuilder sb = new StringBuilder();
        sb.append(floorId).append("-")
          .append(SdkUtils.formatDate(timestamp)).append("-")
          .append(filename).append("-")
          .append(deviceId);
        sb.trimToSize();
        // Spaces become dashes so the name contains no blanks, and the building identifier is
        // appended after an underscore; the File constructor splits on that underscore to recover
        // it.
        this.filename = sb.toString().replace(" ", "-");
        this.filename += "_" + buildingIdentifier;
    }

    /**
     * Construct object LocalCalibration taking file.
     *
     * @param file Calibration file.
     */
    public LocalCalibration(File file) {
        this.file = file;
        filename = file.getName();
        String[] firstPart, secondPart;
        String filename;
        // The building identifier is taken from the text after the last underscore and before its
        // single dot, so a name like "3-...-name-42_bldg.calib" yields "bldg".
        firstPart = this.filename.split("_");
        if (firstPart.length >= 2) {
            secondPart = firstPart[firstPart.length - 1].split("\\.");
            // Falls back to "-1" when the tail has no dot or more than one dot.
            this.buildingIdentifier = (secondPart.length == 2 ? secondPart[0] : "-1");
            filename = firstPart[0];
        } else {
            this.buildingIdentifier = "-1";
            filename = this.filename;
        }
        // Splitting on "-" assumes the first token is the floor and the next six tokens are the
        // date parts written by the other constructor; a shorter name throws
        // ArrayIndexOutOfBoundsException and a non-numeric floor throws NumberFormatException.
        firstPart = filename.split("-");
        this.floorId = Integer.parseInt(firstPart[0]);

        String date = String.format("%s-%s-%s-%s-%s-%s", firstPart[1], firstPart[2], firstPart[3],
                firstPart[4], firstPart[5], firstPart[6]);
        try {
            // On a parse failure the timestamp stays null rather than the constructor failing.
            this.timestamp = SdkUtils.parseDate(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Append the file name to the desired path.
     *
     * @param destinationPath Destination path to create the file of the calibration.
     */
    public void createFile(File destinationPath) {
        // Only sets the path; nothing is written to disk, so isSaved stays false until the file is
        // created elsewhere.
        file = new File(destinationPath, filename + ".calib");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LocalCalibration that = (LocalCalibration) o;

        // Equality ignores buildingIdentifier; hashCode uses the same four fields so the two stay
        // consistent.
        if (floorId != that.floorId) return false;
        if (file != null ? !file.equals(that.file) : that.file != null) return false;
        if (filename != null ? !filename.equals(that.filename) : that.filename != null) return false;
        return timestamp != null ? timestamp.equals(that.timestamp) : that.timestamp == null;

    }

    /**
     * Get the building linked with the calibration.
     *
     * @return Identifier of the building.
     */
    public String getBuildingIdentifier() {
        return buildingIdentifier;
    }

    /**
     * Get the local file of the calibration, null if it's not present.
     *
     * @return File of the calibration or null it's not present.
     */
    public File getFile() {
        return file;
    }

    /**
     * Get the filename of the local file of the calibration.
     *
     * @return Filename in the local storage.
     */
    public String getFilename() {
        return filename;
    }

    /**
     * Get the floor identifier.
     *
     * @return floor identifier associated to the calibration.
     */
    public int getFloorId() {
        return floorId;
    }

    /**
     * Get the size of the local file of the calibration.
     *
     * @return Size of the local file.
     */
    public long getSize() {
        // Throws NullPointerException when no file is set, unlike gtPoints and isSaved which check
        // for null.
        return file.length();
    }

    /**
     * Get the date of the file.
     *
     * @return Date of the file.
     */
    public Date getTimestamp() {
        return timestamp;
    }

    /**
     * Get the cartesian coordinates of the ground truth points stored in the calibration file.
     *
     * @return A list of cartesian coordinates, empty if there is no file or it can not be read.
     */
    public List<CartesianCoordinate> gtPoints() {
        if (getFile() == null) {
            return Collections.emptyList();
        } else {
            try (FileInputStream in = new FileInputStream(getFile())) {
                // Reads a single length-delimited BuildingInfoProto from the start of the file.
                BuildingInfoProto buildingInfo = BuildingInfoProto.parseDelimitedFrom(in);
                List<CartesianCoordinate> ret = new ArrayList<>();
                if (buildingInfo == null) {
                    return ret;
                }
                for (SensorEvent2 event : buildingInfo.getEventsList()) {
                    // Only ground truth events contribute; every other event type in the file is
                    // skipped.
                    if (SensorEvent2.EventInfoCase.GT.equals(event.getEventInfoCase())) {
                        PointMessage gt = event.getGt();
                        ret.add(new CartesianCoordinate(gt.getX(), gt.getY()));
                    }
                }
                return ret;
            } catch (IOException e) {
                // A read failure yields an empty list, the same as having no file.
                getFilename();
                return Collections.emptyList();
            }
        }
    }

    @Override
    public int hashCode() {
        int result = file != null ? file.hashCode() : 0;
        result = 31 * result + (filename != null ? filename.hashCode() : 0);
        result = 31 * result + floorId;
        result = 31 * result + (timestamp != null ? timestamp.hashCode() : 0);
        return result;
    }

    /**
     * Return if the calibration is already created.
     *
     * @return true iff the local file exists.
     */
    public boolean isSaved() {
        return file != null && file.exists();
    }
}
