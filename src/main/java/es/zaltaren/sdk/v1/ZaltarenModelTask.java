/*
 * Bundles a building model, a progress callback and network request options into one unit of work.
 * The callback interface reports queueing, start, per-step progress, finish, cancel and typed
 * errors, each keyed by an identifier string.
 */
package es.zaltaren.sdk.v1;

import es.zaltaren.sdk.internal.Building3;
import es.zaltaren.sdk.internal.RequestNetworkOptions;
import es.zaltaren.sdk.internal.RequestOptions;

public class ZaltarenModelTask {
    /**
     * A single shared instance with no model and no callback, so isValid is false for it;
     * emptyTask returns this instance.
     */
    public static final ZaltarenModelTask EMPTY = new ZaltarenModelTask(null,null);

    public Building3 buildingModel;
    public ModelOfBuildingTaskCallback callback;

    public RequestNetworkOptions options;

    /**
     * The stages a task reports through onStep, together with a percent value.
     */
    public enum ProcessingSteps {
        VALIDATION, DOWNLOADING, INSTALLING, CLEARING
    }

    public interface ModelOfBuildingTaskCallback {
        void onAddedToQueue(String identifier);
        void onStarted(String identifier);
        void onStep(String identifier, ProcessingSteps step, float percent);
        void onFinish(String identifier);
        void onCancel(String identifier);

        enum ErrorType {
            DOWNLOADING, PROCESSING, NOT_CALIBRATED
        }
        void onError(String identifier, ErrorType type);
    }

    public static ZaltarenModelTask emptyTask(){
        return EMPTY;
    }

    public ZaltarenModelTask(Building3 buildingModel, ModelOfBuildingTaskCallback callback) {
        this.buildingModel = buildingModel;
        this.callback = callback;
        // The two-argument form fills options from a fresh RequestOptions applied with null.
        this.options = new RequestOptions().apply(null);
    }

    public ZaltarenModelTask(Building3 buildingModel, RequestNetworkOptions options, ModelOfBuildingTaskCallback callback) {
        this.buildingModel = buildingModel;
        this.callback = callback;
        this.options = options;
    }

    /**
     * True only when both the model and the callback are set; options are not checked.
     */
    public boolean isValid() {
        return buildingModel != null && callback != null;
    }

    public Building3 getBuildingModel() {
        return buildingModel;
    }

    public ModelOfBuildingTaskCallback getCallback() {
        return callback;
    }

    public RequestNetworkOptions getOptions() {
        return options;
    }
}
