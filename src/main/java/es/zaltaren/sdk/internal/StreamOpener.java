/*
 * File stream helpers. open returns a FileInputStream for an existing regular file and keeps it in
 * a field, or returns null otherwise. copyStreamToFile copies an input stream into a file,
 * creating parent directories first; it returns false on I/O failure and closes the output in
 * every path. The input stream is never closed here, so the caller keeps ownership of it.
 */
package es.zaltaren.sdk.internal;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamOpener implements MarkerListener {
    /**
     * Last stream returned by open; closing it is left to the caller.
     */
    public FileInputStream inputStream;

    public InputStream open(File outputFile) {
        if (!outputFile.exists() || !outputFile.isFile()) {
            outputFile.getAbsolutePath();
            return null;
        }
        try {
            this.inputStream = new FileInputStream(outputFile);
            return this.inputStream;
        } catch (FileNotFoundException unused) {
            outputFile.getAbsolutePath();
            return null;
        }
    }

    public boolean copyStreamToFile(InputStream inputStream2, File outputFile) {
        if (outputFile == null || inputStream2 == null) {
            // A missing file or stream is treated as nothing to copy and reported as success
            // without writing anything.
            return true;
        }
        FileUtils2.mkdirsQuietly(outputFile.getParentFile());
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(outputFile);
            // Copies in 8192-byte chunks; read returns -1 at end of stream, and only the bytes
            // actually read are written.
            byte[] bArr = new byte[8192];
            while (true) {
                int read = inputStream2.read(bArr);
                if (read == -1) {
                    break;
                }
                fileOutputStream.write(bArr, 0, read);
            }
            fileOutputStream.flush();
        } catch (IOException unused) {
            outputFile.getAbsolutePath();
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException unused2) {
                    outputFile.getAbsolutePath();
                }
            }
            return false;
        } catch (Throwable th) {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException unused3) {
                    outputFile.getAbsolutePath();
                }
            }
            throw th;
        }
        // The output is closed only after a full copy and flush; a failing close turns a complete
        // copy into a false result.
        try {
            fileOutputStream.close();
            return true;
        } catch (IOException e) {
            outputFile.getAbsolutePath();
            return false;
        }
    }
}
