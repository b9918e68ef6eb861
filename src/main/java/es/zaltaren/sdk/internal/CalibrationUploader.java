/*
 * Uploads calibration files for one building floor as a multipart POST to the calibrations
 * endpoint. The response passes through StringResultCallback and MainThreadHandler to an
 * UploadCallback. That callback keeps every argument, so RetryUpload can send the same upload
 * again through this object's handler.
 */
package es.zaltaren.sdk.internal;

import android.os.Handler;

import es.zaltaren.sdk.model.calibration.LocalCalibration;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class CalibrationUploader {
    public String TAG = "j";
    public BuildingDownloader client;
    public Handler handler;

    public CalibrationUploader(BuildingDownloader client, Handler handler) {
        this.client = client;
        this.handler = handler;
    }

    public final void uploadCalibrations(
            final int buildingId,
            final int floorId,
            final boolean moreData,
            final List<File> files,
            final List<LocalCalibration> calibrations,
            final es.zaltaren.sdk.utils.Handler<List<LocalCalibration>> delegate) {
        // Captures the arguments rather than the request, so a retry rebuilds the params and the
        // request from scratch.
        UploadCallback callback = new UploadCallback(
                this,
                delegate,
                calibrations,
                buildingId,
                floorId,
                moreData,
                files
        );
        BuildingDownloader downloader = this.client;
        JsonRequest<byte[]> request = new JsonRequest<>(downloader.httpClient, ApiEndpoints.CALIBRATIONS, null);
        HashMap<String, String> params = new HashMap<>();
        // Sent as text: building 12, floor 3 and moreData true become "12", "3" and "true".
        params.put("building_id", String.valueOf(buildingId));
        params.put("floor_id", String.valueOf(floorId));
        params.put("more_data", String.valueOf(moreData));
        MainThreadHandler mainThreadHandler = new MainThreadHandler(downloader, callback);
        // Files go under the field name "file[]"; the cast passes a null String array to the
        // varargs parameter rather than an array holding one null.
        downloader.httpClient.postMultipart(request.endpoint.buildPath((String[]) null), params, "file[]", files,
                new StringResultCallback(request, mainThreadHandler));
    }
}
