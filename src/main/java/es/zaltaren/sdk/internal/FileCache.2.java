package es.zaltaren.sdk.internal;

import android.os.AsyncTask;

import es.zaltaren.sdk.ZaltarenSdk;
import app.callback.MiscCallbacks;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * File-backed cache whose file names carry the save time. marker must be a StreamOpener, since
 * clear and load cast it.
 */
public class FileCache implements CacheStore {

    public static final String TAG = "i2";
    public File cacheDir;
    public MarkerListener marker;

    public FileCache(File cacheDir, MarkerListener marker) {
        this.marker = marker;
        setCacheDir(cacheDir);
    }

    @Override
    public File getCacheDir() {
        return this.cacheDir;
    }

    /**
     * Only closes the opener's current stream; no files are deleted. If close fails, the field
     * keeps the stream.
     */
    @Override
    public void clear() {
        StreamOpener opener = (StreamOpener) this.marker;
        FileInputStream inputStream = opener.inputStream;
        if (inputStream != null) {
            try {
                inputStream.close();
                opener.inputStream = null;
            } catch (IOException e) {
            }
        }
    }

    @Override
    public ValueHolder<InputStream> load(String str) {
        ValueHolder<InputStream> returnValue = null;
        if (this.cacheDir != null) {
            if (this.cacheDir.exists()) {
                File findByNameContaining = FileUtils2.findByNameContaining(this.cacheDir, str);
                if (findByNameContaining == null) {
                    return null;
                }
                // File names end in ".json_<saved timestamp>"
                String[] splitFile = findByNameContaining.getName().split(".json_");
                boolean isExpired = true;
                // A name without the timestamp suffix counts as expired.
                if (splitFile.length > 1) {
                    String fileTimestamp = splitFile[1];
                    // A non-numeric suffix makes parseLong throw. For example, saved at 1000, read
                    // at 6000, with max age 10000: not expired.
                    if (System.currentTimeMillis() - Long.parseLong(fileTimestamp)
                            < ZaltarenSdk.configuration().getCacheMaxAge()) {
                        isExpired = false;
                    }
                }
                InputStream inputStream = ((StreamOpener) this.marker).open(findByNameContaining);
                returnValue = new ValueHolder<InputStream>(inputStream, isExpired);
            }
        }
        return returnValue;
    }

    /**
     * Writes "<key>_<now>" on a background task and returns true. Otherwise it calls
     * listener.onStart and returns false. load splits on ".json_", so a key must end in ".json" to
     * read back as fresh.
     */
    @Override
    public boolean save(String str, Object obj, LifecycleListener listener) {
        File childIfDirectory;
        if (this.cacheDir != null && this.cacheDir.exists() && (childIfDirectory = FileUtils2.childIfDirectory(this.cacheDir, MiscCallbacks.concat(str, "_").append(System.currentTimeMillis()).toString())) != null) {
            AsyncTask.execute(new FileMoveRunnable(this, str, childIfDirectory, (InputStream) obj, listener));
            return true;
        }
        listener.onStart();
        return false;
    }

    /**
     * A path that is not yet a directory is created with mkdirs under the FileUtils2 lock. A
     * failure is not reported.
     */
    public final void setCacheDir(File file) {
        this.cacheDir = file;
        if (file != null) {
            file.getAbsolutePath();
        }
        boolean isDirectory = this.cacheDir == null || this.cacheDir.isDirectory();
        if (!isDirectory) {
            this.cacheDir.getAbsolutePath();
            synchronized (FileUtils2.class) {
                if (!file.mkdirs() && !file.isDirectory()) {
                    file.getAbsolutePath();
                }
            }
            if (this.cacheDir != null) {
                this.cacheDir.isDirectory();
            }
            file.getAbsolutePath();
        }
    }
}
