/*
 * Re-sends a calibration upload with the arguments captured in an UploadCallback; each run builds
 * a new callback, so another 3001 failure schedules another retry.
 */
package es.zaltaren.sdk.internal;

public class RetryUpload implements Runnable {

    public final UploadCallback callback;

    public RetryUpload(UploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.owner.uploadCalibrations(
                callback.buildingId,
                callback.floorId,
                callback.moreData,
                callback.files,
                callback.calibrations,
                callback.delegate);
    }
}
