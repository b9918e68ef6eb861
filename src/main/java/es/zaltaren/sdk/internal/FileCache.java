package es.zaltaren.sdk.internal;

import android.os.AsyncTask;

import java.io.File;
import java.io.InputStream;

import tasks.NullConsumer;

/**
 * File-backed cache store. It becomes a no-op when it has no directory or no file provider.
 */
public class FileCache implements CacheStore {

    public File directory;
    public MarkerListener fileProvider;

    public FileCache(File directory, MarkerListener fileProvider) {
        this.fileProvider = fileProvider;
        setDirectory(directory);
    }

    /**
     * Tries to create the directory if it is missing. The lock on FileUtils2 keeps mkdirs calls
     * that use that lock from running at the same time.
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

    @Override
    public final void clear() {
        NullConsumer.clear(this);
    }

    @Override // es.zaltaren.sdk.internal.CacheStore
    public File getCacheDir() {
        return this.directory;
    }

    @Override // es.zaltaren.sdk.internal.CacheStore
    public ValueHolder<InputStream> load(String key) {
        // With no usable directory or provider, every load misses and returns null.
        if (!hasDirectory() || this.fileProvider == null) {
            if (this.directory != null) {
                this.directory.getAbsolutePath();
                return null;
            }
            return null;
        }
        File file = FileUtils2.childIfDirectory(this.directory, key);
        if (file == null) {
            return null;
        }
        if (!this.directory.isDirectory()) {
            FileUtils2.mkdirsQuietly(this.directory);
        }
        // The provider must also implement StreamOpener, or this cast fails.
        InputStream stream = ((StreamOpener) this.fileProvider).open(file);
        if (stream != null) {
            return new ValueHolder<>(stream);
        }
        file.getName();
        return null;
    }

    @Override // es.zaltaren.sdk.internal.CacheStore
    public boolean save(String key, Object value, LifecycleListener listener) {
        InputStream inputStream = (InputStream) value;
        if (!hasDirectory() || this.fileProvider == null) {
            if (this.directory != null) {
                this.directory.getAbsolutePath();
            }
        } else {
            File file = FileUtils2.childIfDirectory(this.directory, key);
            if (file != null) {
                if (!this.directory.isDirectory()) {
                    FileUtils2.mkdirsQuietly(this.directory);
                }
                // The write runs in the background. true only means it was scheduled, not that it
                // finished.
                AsyncTask.execute(new FileWriteTask(this, inputStream, file, listener));
                return true;
            }
            this.directory.getAbsolutePath();
        }
        // When nothing is scheduled, the listener is still called through onStart and false is
        // returned.
        listener.onStart();
        return false;
    }
}
