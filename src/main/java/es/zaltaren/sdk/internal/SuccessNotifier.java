package es.zaltaren.sdk.internal;

/**
 * Notifies the listener that the parameters update was applied.
 */
public class SuccessNotifier implements Runnable {


    public final ParametersUpdateHolder task;

    public SuccessNotifier(ParametersUpdateHolder task) {
        this.task = task;
    }

    /**
     * Each run calls onApplied again with the held update.
     */
    @Override
    public void run() {
        task.parametersUpdateListener.onApplied(task.parametersUpdate);
    }
}
