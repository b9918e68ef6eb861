/*
 * Replaces a cached file with new content from a stream. It takes the last segment of path, lists
 * the entries in the target's parent folder that NameContainsFilter accepts for that name, and
 * deletes each one recursively. It then copies the stream to target through the owner's storage,
 * cast to StreamOpener, and calls callback.onStop. For example, path "a/b/img.png" with target
 * /cache/x/t clears the entries in /cache/x that the filter accepts for "img.png" before writing
 * t.
 */
package es.zaltaren.sdk.internal;

import java.io.File;
import java.io.FilenameFilter;
import java.io.InputStream;

public class FileMoveRunnable implements Runnable {

    public final FileCache owner;

    public final String path;

    public final File target;

    public final InputStream stream;

    public final LifecycleListener callback;

    public FileMoveRunnable(FileCache owner, String path, File target, InputStream stream,
                     LifecycleListener callback) {
        this.owner = owner;
        this.path = path;
        this.target = target;
        this.stream = stream;
        this.callback = callback;
    }


    // Replace file in the cache by the new one.
    @Override
    public void run() {
        // Delete first the files matched by the name of the last path segment.
        String[] splittedPath = path.split("/");
        String filename = splittedPath[splittedPath.length - 1];

        File parent = target.getParentFile();
        File newFile = new File(parent, filename);

        File fileToDelete = newFile.getParentFile();
        String nameToDelete = newFile.getName();
        FilenameFilter filenameFilter = new NameContainsFilter(nameToDelete);

        File[] array = fileToDelete.listFiles(filenameFilter);
        // listFiles returns null when the folder is missing or cannot be read, so the deletion
        // then has nothing to do.
        if (array == null) {
            array = new File[0];
        }

        for (File it : array) {
            FileUtils2.deleteRecursively(it);
        }
        ((StreamOpener)owner.storage).copyStreamToFile(stream, target);
        callback.onStop();
    }

}
