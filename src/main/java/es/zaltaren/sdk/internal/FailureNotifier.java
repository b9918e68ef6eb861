/*
 * Runnable that gives the stored error to the owner's parametersUpdateListener.onError when run.
 */
package es.zaltaren.sdk.internal;

public class FailureNotifier implements Runnable {

    public final ParametersUpdateHolder owner;

    public final es.zaltaren.sdk.error.Error error;

    @Override
    public void run() {
        owner.parametersUpdateListener.onError(error);
    }

    public FailureNotifier(ParametersUpdateHolder owner, es.zaltaren.sdk.error.Error error) {
        this.owner = owner;
        this.error = error;
    }

}
