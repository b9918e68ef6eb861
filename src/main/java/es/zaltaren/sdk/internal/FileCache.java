package es.zaltaren.sdk.internal;

import android.os.AsyncTask;

import es.zaltaren.sdk.ZaltarenSdk;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * File-backed cache store whose file names carry the save time ("<key>_<millis>"), so a load
 * can tell a fresh file from an expired one. It becomes a no-op when it has no directory. storage
 * must be a StreamOpener, since clear, load and the background write cast it.
 */
public class FileCache<T> implements CacheStore<T> {

    public static final String TAG = "i2";
    public File directory;
    public MarkerListener storage;

    public FileCache(File directory, MarkerListener storage) {
        this.storage = storage;
        setDirectory(directory);
    }

    /**
     * Tries to create the directory if it is missing. The lock on FileUtils2 keeps mkdirs calls
     * that use that lock from running at the same time. A failure is not reported.
     */
    public final void setDirectory(File directory) {
        this.directory = directory;
        if (directory != null) {
            directory.getAbsolutePath();
        }
        if (this.directory != null && !this.directory.isDirectory()) {
            this.directory.getAbsolutePath();
            synchronized (FileUtils2.class) {
                // mkdirs may return false when another caller created the directory first, so
                // isDirectory is checked again.
                if (!directory.mkdirs() && !directory.isDirectory()) {
                    directory.getAbsolutePath();
                }
            }
            hasDirectory();
            directory.getAbsolutePath();
        }
    }

    public final boolean hasDirectory() {
        return this.directory != null && this.directory.isDirectory();
    }

    /**
     * Only closes the opener's current stream; no files are deleted. If close fails, the field
     * keeps the stream.
     */
    @Override
    public final void clear() {
        StreamOpener opener = (StreamOpener) this.storage;
        FileInputStream inputStream = opener.inputStream;
        if (inputStream != null) {
            try {
                inputStream.close();
                opener.inputStream = null;
            } catch (IOException e) {
                // the stream stays set
            }
        }
    }

    @Override // es.zaltaren.sdk.internal.CacheStore
    public File getCacheDir() {
        return this.directory;
    }

    /**
     * With no directory every load misses and returns null. A hit holds the stream and, as
     * isSet, whether the file is older than the configured cache max age.
     */
    @Override // es.zaltaren.sdk.internal.CacheStore
    @SuppressWarnings("unchecked")
    public ValueHolder<T> load(String key) {
        if (this.directory == null || !this.directory.exists()) {
            return null;
        }
        File file = FileUtils2.findByNameContaining(this.directory, key);
        if (file == null) {
            return null;
        }
        // File names end in ".json_<saved timestamp>"
        String[] splitFile = file.getName().split(".json_");
        boolean isExpired = true;
        // A name without the timestamp suffix counts as expired.
        if (splitFile.length > 1) {
            String fileTimestamp = splitFile[1];
            // A non-numeric suffix makes parseLong throw. For example, saved at 1000, read at
            // 6000, with max age 10000: not expired.
            if (System.currentTimeMillis() - Long.parseLong(fileTimestamp)
                    < ZaltarenSdk.configuration().getCacheMaxAge()) {
                isExpired = false;
            }
        }
        InputStream inputStream = ((StreamOpener) this.storage).open(file);
        return new ValueHolder<>((T) inputStream, isExpired);
    }

    /**
     * Writes "<key>_<now>" on a background task, replacing older copies, and returns true; true
     * only means it was scheduled, not that it finished. Otherwise it calls listener.onStart and
     * returns false. load splits on ".json_", so a key must end in ".json" to read back as fresh.
     */
    @Override // es.zaltaren.sdk.internal.CacheStore
    public boolean save(String key, T value, LifecycleListener listener) {
        File file;
        if (hasDirectory() && (file = FileUtils2.childIfDirectory(this.directory,
                new StringBuilder().append(key).append("_").append(System.currentTimeMillis()).toString())) != null) {
            AsyncTask.execute(new FileMoveRunnable(this, key, file, (InputStream) value, listener));
            return true;
        }
        if (this.directory != null) {
            this.directory.getAbsolutePath();
        }
        listener.onStart();
        return false;
    }
}
