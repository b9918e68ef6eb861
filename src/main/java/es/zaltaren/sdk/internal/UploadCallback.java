/*
 * Handles the calibrations upload response. On success it moves each local calibration file into
 * calibrations/uploaded, deleting any file whose move fails, and then passes the list to the
 * delegate. On failure it may schedule a retry or discard the data, and every path ends by calling
 * delegate.onFailure, including when that handling throws.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.model.calibration.LocalCalibration;
import es.zaltaren.sdk.utils.Handler;

import java.io.IOException;
import java.util.List;

public class UploadCallback implements Handler<byte[]> {

    public final CalibrationUploader owner;
    public final Handler delegate;
    public final List calibrations;
    public final int buildingId;
    public final int floorId;
    public final boolean moreData;
    public final List files;

    public UploadCallback(CalibrationUploader owner, Handler delegate,
                           List cal,
                           int buildingId, int floorId, boolean moreData, List files) {
        this.owner = owner;
        this.delegate = delegate;
        this.calibrations = cal;
        this.buildingId = buildingId;
        this.floorId = floorId;
        this.moreData = moreData;
        this.files = files;
    }

    @Override
    public void onSuccess(byte[] data) {
        for(LocalCalibration calibration: (List<LocalCalibration>) calibrations) {
            try {
                FileUtils.moveToDir(calibration.getFile(), "calibrations/uploaded");
            } catch (IOException e) {
                String TAG = owner.TAG;
                calibration.getFile().delete();
            }
        }
        delegate.onSuccess(calibrations);
    }

    @Override
    public void onFailure(Error error) {
        try {
            if (error.getCode() == 3001) {
                // Schedule to upload in 10 seconds
                String TAG = owner.TAG;
                // The delegate still receives this failure at once, although the retry runs 10 s
                // later with the same arguments and delegate.
                owner.handler.postDelayed(new RetryUpload(this), 10 * 1000);
            } else {
                // 422 deletes the local calibration files and clears this building's cached data,
                // keyed by the id as a string such as "12".
                if (error.getCode() == 422) {
                    for(LocalCalibration calibration: (List<LocalCalibration>) calibrations) {
                        calibration.getFile().delete();
                    }
                    ((BuildingCacheManager) ServiceLocator.clearableCache).clearBuilding("" + buildingId);
                }
            }
            delegate.onFailure(error);
        } catch (Exception e) {
            String TAG = owner.TAG;
            delegate.onFailure(error);
        }
    }
}
