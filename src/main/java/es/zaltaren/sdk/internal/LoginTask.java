/*
 * Runnable wrapper, so the login can be queued on an executor. It passes Handler.EMPTY_HANDLER to
 * validateUserCredentials.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.utils.Handler;

/**
 * Logs in again with the stored credentials, for the login the SDK makes when it starts. The
 * result is not reported to anyone.
 */
public class LoginTask implements Runnable {

    public final DataManager manager;

    public LoginTask(DataManager manager) {
        this.manager = manager;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        manager.validateUserCredentials(Handler.EMPTY_HANDLER);
    }
}
