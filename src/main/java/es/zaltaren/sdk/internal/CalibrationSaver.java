/*
 * Holds the CalibrationLoader whose storage receives finished calibrations; it keeps no other
 * state.
 */
package es.zaltaren.sdk.internal;

/**
 * Where a finished calibration is written: the calibrations directory of the storage it is given.
 */
public class CalibrationSaver {

    public final CalibrationLoader storage;

    public CalibrationSaver(CalibrationLoader storage) {
        this.storage = storage;
    }
}
