/*
 * Uploads logs through LogUploader with the context of the held DataManager, read when run rather
 * than at construction.
 */
package es.zaltaren.sdk.internal;

/**
 *  Auxiliar runnable.
 *
 */
public class HostRunnable implements Runnable {

    public final DataManager host;

    public HostRunnable(DataManager host) {
        this.host = host;
    }

    @Override
    public void run() {
        LogUploader.uploadLogs(host.context);
    }
}
