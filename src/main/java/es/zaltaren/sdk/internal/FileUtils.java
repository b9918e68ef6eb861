/*
 * Static file helpers: recursive delete, a depth-first directory walk, byte writing, and
 * resolution of app directories in external or private storage, creating them as needed. moveToDir
 * combines getExternalDir with a channel copy and then deletes the source.
 */
package es.zaltaren.sdk.internal;

import android.content.Context;
import android.os.Environment;


import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public final class FileUtils {

    public static final int ROOT_LEVEL = 0;

    public static void deleteRecursively(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles())
                deleteRecursively(child);
        }
        // Children are removed first because File.delete fails on a non-empty directory; the
        // boolean result is ignored.
        fileOrDirectory.delete();
    }

    public static void printTree(File dir, int level) {
        if (dir.isDirectory()) {
            for (File child : dir.listFiles()) {
                String.format("%" + (level * 4 + 1) + "s", "");
                child.isDirectory();
                child.getName();
                if (child.isDirectory()) {
                    // Recursion adds one level per nesting depth.
                    printTree(child, level + 1);
                }
            }
        }
    }

    /**
     * Overwrites any existing content, since FileOutputStream is opened without append, and logs
     * the calling thread's name first. An IOException gives false instead of being thrown.
     */
    public static boolean writeBytes(File file, byte[] byteArray) {
        try {
            EventTelemetry.logEvent("Thread saveToFile: " + Thread.currentThread().getName(),
                    "thread_info");
            FileOutputStream outputStream = new FileOutputStream(file);
            outputStream.write(byteArray);
            outputStream.close();
            return true;
        } catch (IOException exc) {
            return false;
        }
    }

    public static File getExternalDir(String dirName) {
        // Returns null when external storage is not mounted, so callers must check for null as
        // moveToDir does.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }

        Context context = ServiceLocator.appContext;
        // Uses the first directory returned, under a "zaltaren" folder, creating both levels.
        File firstExtStorageDir = androidx.core.content.ContextCompat.getExternalFilesDirs(context, null)[0];
        File zaltarenMainDir = new File(firstExtStorageDir, "zaltaren");
        zaltarenMainDir.mkdirs();
        File zaltarenBuildingsDir = new File(zaltarenMainDir, dirName);
        zaltarenBuildingsDir.mkdirs();
        return zaltarenBuildingsDir;
    }

    public static File getAppDir(Context context, String subpath) {
        // Context.getDir creates the private "situmsdk" directory if needed; the "data" folder and
        // subpath are created beneath it.
        File filesDir = context.getDir("situmsdk", Context.MODE_PRIVATE);
        File dataDir = new File(filesDir, "data");
        dataDir.mkdirs();
        File result = new File(dataDir, subpath);
        // mkdirs results are ignored, so the returned File may still not exist.
        if (!(result.isDirectory() && result.exists())) {
            result.mkdirs();
        }
        return result;
    }

    /**
     * Copies the file into the external subdirectory through file channels, then deletes the
     * original.
     */
    public static void moveToDir(File srcFile, String subpath) throws IOException {
        File dstFolder = getExternalDir(subpath);
        if (dstFolder != null) {
            File dstFile = new File(dstFolder, srcFile.getName());

            FileChannel src = new FileInputStream(srcFile).getChannel();
            FileChannel dst = new FileOutputStream(dstFile).getChannel();
            try {
                src.transferTo(0, src.size(), dst);
            } finally {
                if (src != null) {
                    src.close();
                }
                if (dst != null) {
                    dst.close();
                }
            }
        }
        // This runs even when getExternalDir returned null, in which case no copy was made before
        // the source is deleted.
        srcFile.delete();
    }
}
