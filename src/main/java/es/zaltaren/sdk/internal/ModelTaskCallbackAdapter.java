/*
 * Adapts building-model task callbacks to a Handler: onFinish becomes onSuccess(null), and onError
 * becomes onFailure with a generic error whose message is the error type's name. Queue, start,
 * step and cancel events are ignored.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.utils.Handler;
import es.zaltaren.sdk.v1.ZaltarenModelTask;

public class ModelTaskCallbackAdapter implements ZaltarenModelTask.ModelOfBuildingTaskCallback {
    public final Handler handler;

    @Override
    public void onAddedToQueue(String str) {
    }

    @Override
    public void onCancel(String str) {
    }

    public ModelTaskCallbackAdapter(BuildingDownloader buildingDownloader, Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onError(String str, ZaltarenModelTask.ModelOfBuildingTaskCallback.ErrorType errorType) {
        this.handler.onFailure(ErrorFactory.createGenericError(new Exception(errorType.name())));
    }

    @Override
    public void onFinish(String str) {
        // Success carries no value, so the handler must accept null.
        this.handler.onSuccess(null);
    }

    @Override
    public void onStarted(String str) {
    }

    @Override
    public void onStep(String str, ZaltarenModelTask.ProcessingSteps processingSteps, float progress) {
    }
}
