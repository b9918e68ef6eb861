/*
 * Writes downloaded model bytes as a zip in the tiles directory, unzips it into a directory named
 * by fileName and gives the callback that directory's path. The zip is deleted after any unzip
 * attempt. A failed write or unzip is reported as a DOWNLOADING error, and download failures are
 * passed through unchanged.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.utils.Handler;
import es.zaltaren.sdk.v1.ZaltarenModelTask;

import java.io.File;

/**
 * Custom handler in charge of the download and unzip action for model downloading.
 */
public class ModelDownloadHandler implements Handler<byte[]> {

    public final BuildingDownloader owner;
    public final String fileName;
    public final Handler callback;

    public ModelDownloadHandler(BuildingDownloader owner, String fileName, Handler callback) {
        this.owner = owner;
        this.fileName = fileName;
        this.callback = callback;
    }

    @Override
    public void onSuccess(byte[] body) {
        File file = ZaltarenUtils.getTileFile(owner.context, fileName);
        if (!file.exists()) {
            file.mkdir();
        }

        boolean result = false;
        File zipFile = new File(ZaltarenUtils.getTilesDirectory(owner.context),
                fileName + ".zip");
        // If writing fails, no unzip is tried and result stays false.
        if (FileUtils.writeBytes(zipFile, body)) {
            EventTelemetry.logEvent("Download Successful. Start unzip.","thread_info");
            result = ZipUtils.unzipSafely(zipFile.toString(), file.toString());
            // Remove the zip in any case.
            zipFile.delete();
            if(result){
                EventTelemetry.logEvent("Unzip OK. Zip deleted. ","thread_info");
            }
        }
        if(result){
            // Success hands the callback the output directory path as a String, not the bytes.
            callback.onSuccess(file.toString());
        }else{
            Exception exception = new Exception(ZaltarenModelTask.ModelOfBuildingTaskCallback.ErrorType.DOWNLOADING.name());
            callback.onFailure(ErrorFactory.fromException(exception));
        }

    }

    @Override
    public void onFailure(Error e) {
        callback.onFailure(e);
    }

}
