/*
 * Process-wide holder reached through getZaltarenDataManager, which creates the single instance on
 * first call. initialize stores the context, while buildingDownloader and diskRepository are
 * public fields that must be assigned before retrieveModelForBuilding or install run, as both
 * dereference them. retrieveModelForBuilding hands the downloaded bytes to install and records the
 * version in downloadedVersions only when install succeeds.
 */
package es.zaltaren.sdk.v1;

import android.content.Context;

import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.internal.Building3;
import es.zaltaren.sdk.internal.BuildingDownloader;
import es.zaltaren.sdk.internal.DiskRepository;
import es.zaltaren.sdk.internal.RequestNetworkOptions;
import es.zaltaren.sdk.internal.ZipUtils;
import es.zaltaren.sdk.utils.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Legacy entry point to the building data. It downloads the positioning model of a building
 * (a zip), installs it in the building's model folder and remembers which version is installed,
 * reporting each step to a {@link ZaltarenModelTask.ModelOfBuildingTaskCallback}.
 */
@Deprecated
public class ZaltarenDataManager {

    public static ZaltarenDataManager instance;

    public Context context;
    public BuildingDownloader buildingDownloader;
    public DiskRepository diskRepository;
    /** Installed model version per building identifier; cleared on logout. */
    public final Map<String, Long> downloadedVersions = new ConcurrentHashMap<>();

    /**
     * Synchronized so two first calls racing on different threads cannot each create an instance.
     */
    public static synchronized ZaltarenDataManager getZaltarenDataManager() {
        if (instance == null) {
            instance = new ZaltarenDataManager();
        }
        return instance;
    }

    public void initialize(Context context) {
        // Keeps the application context, so a passed Activity is not held for the life of the
        // singleton.
        this.context = context.getApplicationContext();
    }

    /**
     * Finishes at once when this version of the model is already installed; otherwise downloads
     * and installs it. Errors are reported as DOWNLOADING (retryable) or PROCESSING.
     */
    public void retrieveModelForBuilding(final Building3 building, RequestNetworkOptions options,
                                         final ZaltarenModelTask.ModelOfBuildingTaskCallback callback) {
        final String id = building.getIdentifier();
        // Callbacks come in this order: onAddedToQueue always; then either onFinish alone, or
        // onStarted, DOWNLOADING at 0, and later DOWNLOADING 100, INSTALLING 0, INSTALLING 100 and
        // onFinish, or onError.
        callback.onAddedToQueue(id);
        Long installed = downloadedVersions.get(id);
        // A missing entry or a different version, older or newer, both lead to a fresh download.
        if (installed != null && installed == building.getVersion()) {
            callback.onFinish(id);
            return;
        }
        callback.onStarted(id);
        callback.onStep(id, ZaltarenModelTask.ProcessingSteps.DOWNLOADING, 0);
        buildingDownloader.downloadModel(id, options, new Handler<byte[]>() {
            @Override
            public void onSuccess(byte[] zip) {
                callback.onStep(id, ZaltarenModelTask.ProcessingSteps.DOWNLOADING, 100);
                callback.onStep(id, ZaltarenModelTask.ProcessingSteps.INSTALLING, 0);
                if (install(id, zip)) {
                    // The version is stored only after a successful install, so a failed one is
                    // downloaded again on the next call.
                    downloadedVersions.put(id, building.getVersion());
                    callback.onStep(id, ZaltarenModelTask.ProcessingSteps.INSTALLING, 100);
                    callback.onFinish(id);
                } else {
                    callback.onError(id, ZaltarenModelTask.ModelOfBuildingTaskCallback.ErrorType.PROCESSING);
                }
            }

            @Override
            public void onFailure(Error error) {
                callback.onError(id, ZaltarenModelTask.ModelOfBuildingTaskCallback.ErrorType.DOWNLOADING);
            }
        });
    }

    /**
     * Writes the zip to a temporary file and unzips it into the building's model folder.
     */
    public final boolean install(String buildingId, byte[] zip) {
        // The temporary name includes the building identifier, so installs of different buildings
        // write separate files.
        File zipFile = new File(diskRepository.getTmpDir(), buildingId + "-model.zip");
        try (FileOutputStream out = new FileOutputStream(zipFile)) {
            out.write(zip);
        } catch (IOException e) {
            return false;
        }
        boolean unzipped = ZipUtils.unzipSafely(zipFile.getAbsolutePath(),
                diskRepository.getBuildingModelFile(buildingId).getAbsolutePath());
        // The temporary zip is removed whether or not the unzip succeeded.
        zipFile.delete();
        return unzipped;
    }
}
