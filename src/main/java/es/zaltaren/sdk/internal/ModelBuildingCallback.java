/*
 * Receives progress events from a building-model task and acts only when the task finishes. It
 * then reads outdoor-detection thresholds from the stored offline model of the given building and
 * installs them on the owner's environment analyzer. If reading fails with any exception, the
 * analyzer gets OutdoorOptions.DEFAULT_OPTIONS instead. Queue, start, cancel and error events
 * change no state.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.v1.ZaltarenModelTask;

public class ModelBuildingCallback implements ZaltarenModelTask.ModelOfBuildingTaskCallback {

    public final Building3 dataSource;
    public final ModelUpdater owner;

    public ModelBuildingCallback(ModelUpdater owner, Building3 source) {
        this.owner = owner;
        this.dataSource = source;
    }

    @Override
    public void onAddedToQueue(String taskId) {

    }

    @Override
    public void onStarted(String taskId) {

    }

    @Override
    public void onStep(String taskId, ZaltarenModelTask.ProcessingSteps step, float progress) {
        step.name();
    }

    @Override
    public void onFinish(String taskId) {
        // The model is read from disk through the SDK's shared storage when the task finishes, and
        // not from any data the task passed back.
        DiskRepository mCoordinateConverter = new DiskRepository(SdkState.storage);
        OfflineModelStore model = new OfflineModelStore(this.dataSource, mCoordinateConverter);
        // The options object and its threshold are both assigned, so the analyzer's threshold
        // field always comes from the same options that were installed.
        try {
            OutdoorOptions outdoorOptions = model.readThresholds();
            EnvironmentAnalyzer analyzer = (EnvironmentAnalyzer) this.owner.locationEngine.environmentAnalyzer;
            analyzer.outdoorOptions = outdoorOptions;
            analyzer.threshold = outdoorOptions.threshold;
        } catch (Exception e) {
            OutdoorOptions defaultOptions = OutdoorOptions.DEFAULT_OPTIONS;
            EnvironmentAnalyzer analyzer = (EnvironmentAnalyzer) this.owner.locationEngine.environmentAnalyzer;
            analyzer.outdoorOptions = defaultOptions;
            analyzer.threshold = defaultOptions.threshold;
            e.getMessage();
        }

    }

    @Override
    public void onCancel(String taskId) {
    }

    @Override
    public void onError(String taskId, ZaltarenModelTask.ModelOfBuildingTaskCallback.ErrorType errorType) {
    }
}
