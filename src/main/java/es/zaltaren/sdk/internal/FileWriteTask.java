/*
 * Copies an input stream into a file through the cache's storage, which must be a StreamOpener,
 * then tells the listener it has stopped.
 */
package es.zaltaren.sdk.internal;

import java.io.File;
import java.io.InputStream;

public class FileWriteTask implements Runnable {
    public final LifecycleListener listener;
    public final File file;
    public final InputStream stream;
    public final FileCache store;

    public FileWriteTask(FileCache store2, InputStream stream2, File file2, LifecycleListener listener2) {
        this.store = store2;
        this.stream = stream2;
        this.file = file2;
        this.listener = listener2;
    }

    @Override
    public void run() {
        ((StreamOpener) this.store.storage).copyStreamToFile(this.stream, this.file);
        // Runs only after the copy returns; if copyStreamToFile throws, the listener is not
        // called.
        this.listener.onStop();
    }
}
