/*
 * Packs files into a flat ZIP archive and unpacks archives into a directory. zipFiles streams each
 * file into its own entry and lets I/O errors propagate. The two unzip methods walk entries in
 * order, reject any entry whose canonical path leaves the target directory, then create
 * directories and write file contents. Errors are printed, not thrown. unzipFiles returns the
 * paths it handled; unzipSafely returns only success or failure.
 */
package es.zaltaren.sdk.internal;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Helper to zip and unzip files
 */
public class ZipUtils {

    /**
     * Copy buffer size in bytes for zipFiles; the unzip methods declare their own 64 KiB local
     * that shadows it.
     */
    private static final int BUFFER_SIZE = 8192;

    /**
     * @param zipFile output File of zipped files
     */
    public static void zipFiles(File[] files, File zipFile) throws IOException {
        // Closing this stream in the finally block finishes the archive and closes the file, even
        // when reading an input throws.
        ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile)));
        try {
            byte data[] = new byte[BUFFER_SIZE];

            for (File file : files)        {
                FileInputStream fi = new FileInputStream(file);
                BufferedInputStream origin = new BufferedInputStream(fi, BUFFER_SIZE);
                try {
                    // Only the file's name is used, so the archive is flat, and two inputs with
                    // the same name collide: ZipOutputStream rejects the second with a
                    // ZipException.
                    ZipEntry entry = new ZipEntry(file.getName());
                    out.putNextEntry(entry);
                    int count;
                    // Writes exactly the count read, so a short final chunk is not padded.
                    while ((count = origin.read(data, 0, BUFFER_SIZE)) != -1) {
                        out.write(data, 0, count);
                    }
                } finally {
                    origin.close();
                }
            }
        } finally {
            out.close();
        }
    }


    /**
     * Extracts every entry under location and returns the absolute path of each entry reached,
     * directories included. An IOException or a rejected path stops extraction and returns the
     * paths collected so far, so a partial list looks like a full one.
     */
    public static List<String> unzipFiles(String zipFile, String location) {
        final int BUFFER_SIZE = 64 * 1024;

        List<String> zipFileList = new ArrayList<>();

        byte[] buffer = new byte[BUFFER_SIZE];

        EventTelemetry.logEvent("Thread unZipIt: " + Thread.currentThread().getName(), "thread_info");

        BufferedInputStream bufferedInputStream = null;
        OutputStream outputStream = null;

        try (FileInputStream fileInputStream = new FileInputStream(zipFile);
             ZipInputStream zipInputStream = new ZipInputStream(fileInputStream)
        ) {
            bufferedInputStream = new BufferedInputStream(zipInputStream);

            File zipOutputDirectory = new File(location);
            // mkdir creates only the last level; missing ancestors are created per entry by the
            // parent mkdirs call below.
            if (!zipOutputDirectory.exists()) {
                zipOutputDirectory.mkdir();
            }

            ZipEntry zipEntry = zipInputStream.getNextEntry();

            while (zipEntry != null) {
                String ze = zipEntry.getName();

                // Directory entries are created as directories, as in unzipSafely.
                File unzipFile = new File(location, ze);

                String zipOutputDirectoryCanonical = new File(location).getCanonicalPath();
                // Comparing canonical paths with a trailing separator rejects entries that resolve
                // outside location. Example: location /data/out and entry ../x give /data/x, which
                // lacks the prefix /data/out/, so a SecurityException ends extraction; an entry
                // resolving to /data/out itself is rejected too.
                if (!unzipFile.getCanonicalPath().startsWith(zipOutputDirectoryCanonical + File.separator)) {
                    throw new SecurityException();
                }

                unzipFile.getAbsolutePath();
                // Add the unzipped file to the result list
                zipFileList.add(unzipFile.getAbsolutePath());

                // Create the parent directories if they don't exist
                new File(unzipFile.getParent()).mkdirs();

                // The path is recorded before this branch, so directory entries also appear in the
                // result.
                if (zipEntry.isDirectory()) {
                    unzipFile.mkdirs();
                    zipEntry = zipInputStream.getNextEntry();
                    continue;
                }

                FileOutputStream fileOutputStream = new FileOutputStream(unzipFile);
                BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
                outputStream = bufferedOutputStream;

                int value;
                // read returns -1 at the end of the current entry, not the archive, so one wrapper
                // serves every entry after getNextEntry advances.
                while ((value = bufferedInputStream.read(buffer)) != -1) {
                    bufferedOutputStream.write(buffer, 0, value);
                }
                bufferedOutputStream.flush();
                fileOutputStream.close();

                zipEntry = zipInputStream.getNextEntry();
            }

            zipInputStream.closeEntry();

        } catch (IOException | SecurityException e) {
            e.printStackTrace();
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                if (bufferedInputStream != null) {
                    bufferedInputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return zipFileList;
    }

    /**
     * Same walk as unzipFiles, but returns true only when no exception occurred; files written
     * before a failure stay on disk.
     */
    public static boolean unzipSafely(String zipFile, String location) {
        final int BUFFER_SIZE = 64 * 1024;

        byte[] buffer = new byte[BUFFER_SIZE];
        BufferedInputStream inputStream = null;
        OutputStream outputStream = null;
        FileOutputStream fileOutputStream = null;
        try (FileInputStream fileInputStream = new FileInputStream(zipFile);
             ZipInputStream zipInputStream = new ZipInputStream(fileInputStream)
        ) {
            inputStream = new BufferedInputStream(zipInputStream);
            ZipEntry zipEntry;
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                File unzipFile = new File(location, zipEntry.getName());

                String zipOutputDirectoryCanonical = new File(location).getCanonicalPath();
                if (!unzipFile.getCanonicalPath().startsWith(zipOutputDirectoryCanonical + File.separator)) {
                    // A plain Exception, so the single catch below turns the rejection into a
                    // false result.
                    throw new Exception(String.format("Found Zip Path Traversal Vulnerability with %s", zipOutputDirectoryCanonical));
                }

                if (zipEntry.isDirectory()) {
                    // An existing directory is left as is; mkdirs also builds missing ancestors.
                    if (!unzipFile.isDirectory()) {
                        unzipFile.mkdirs();
                    }
                } else {

                    // Missing parent directories are created before the file is written.
                    unzipFile.getParentFile().mkdirs();
                    fileOutputStream = new FileOutputStream(unzipFile);
                    BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
                    outputStream = bufferedOutputStream;

                    int value;
                    while ((value = inputStream.read(buffer)) != -1) {
                        bufferedOutputStream.write(buffer, 0, value);
                    }
                    bufferedOutputStream.flush();
                    zipInputStream.closeEntry();
                    fileOutputStream.close();
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return true;
    }
}
