package es.zaltaren.sdk.internal;

import java.io.File;

/**
 * Holds a {@link File} object to be used as a value.
 */
public class FileHolder {
    /**
     * Can be null, because the constructor does not check it.
     */
    public final File file;

    public FileHolder(File file) {
        this.file = file;
    }
}
