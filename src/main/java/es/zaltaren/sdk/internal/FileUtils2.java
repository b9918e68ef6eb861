package es.zaltaren.sdk.internal;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Helper class for file management.
 */
public final class FileUtils2 {

    public static final int MODE_DEFAULT = 0;

    /**
     * Return the first element in the directory whose name contains the
     * specified name
     */
    public static File findByNameContaining(File directory, String containsName) {
        // The name may contain path separators, so the directory searched is the parent of the
        // combined path. The first match depends on the order listFiles returns, and null is
        // returned when nothing matches.
        File reference = new File(directory, containsName);
        File parent = reference.getParentFile();
        final String name = reference.getName();
        File[] files = parent.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File file, String s) {
                return s.contains(name);
            }
        });

        if (files != null && files.length != 0 && files[0].exists()) {
            return files[0];
        }

        return null;
    }

    /**
     * Returns a file with name <tt>child</tt> inside the parent if and only if
     * parent exists and is a directory; null otherwise.
     */
    public static File childIfDirectory(File parent, String child) {
        if (parent == null || child == null || !parent.exists() || !parent.isDirectory()) {
            return null;
        } else {
            return new File(parent, child);
        }
    }

    /**
     * Ensures that a directory exists with name <tt>dirName</tt> relative to
     * the given parent directory.
     *
     * @return The directory, which may not exist if it could not be created.
     */
    public static synchronized File ensureDirectory(File parent, String dirName) {
        // The directory is returned even if creating it failed, so callers have to check it
        // themselves.
        File theDir = new File(parent, dirName);
        if (!theDir.isDirectory()) {
            synchronized (FileUtils2.class) {
                // mkdirs() returns true if the directory was created, false if it failed.
                // If mkdirs() failed but the directory already exists due to a concurrent process, that is also OK.
                if (!theDir.mkdirs() && !theDir.isDirectory()) {
                    theDir.getAbsolutePath();
                }
            }
        }
        return theDir;
    }

    public static synchronized void mkdirsQuietly(File dir) {
        // mkdirs() returns true if the directory was created, false if it failed.
        // If mkdirs() failed but the directory already exists due to a concurrent process, that is also OK.
        if (!dir.mkdirs() && !dir.isDirectory()) {
            dir.getAbsolutePath();
        }
    }

    /**
     * Deletes depth first so each directory is empty before it is deleted. Failures are ignored
     * silently.
     */
    public static synchronized void deleteRecursively(File file) {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File child : files) {
                    deleteRecursively(child);
                }
            }
        }
        file.delete();
    }
}
