/*
 * Unpacks the bundled tile archive from the app assets into extractPath the first time it is
 * needed, then signals the listener. When tileDirectory already exists, run() leaves the disk
 * alone and goes straight to the listener. Otherwise it clears the old tile path, streams each zip
 * entry into a file under extractPath, and calls the listener only after the whole archive has
 * been written. If anything fails or the thread is interrupted, extractPath is deleted and the
 * listener is not called.
 */
package jp.co.bralavel.app.pinnar.map.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.core.TileBaseUrl;
import okio.Okio;
import jp.co.bralavel.app.pinnar.map.BaseMapActivity;
import logging.Logger2;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Buffer;
import tasks.TypedCallbackAdapter;
import app.util.AppUtils;

public final class AssetTileExtractor implements Runnable {
    public final FacilityRepository repository;

    public final File tileDirectory;

    public final FacilityRepository.ReadyListener listener;
    public final String extractPath;
    public final Context context;
    /**
     * The activity is kept only as a Context for asset access. The listener is stored as a
     * ReadyListener and cast back to TypedCallbackAdapter in run().
     */
    public AssetTileExtractor(FacilityRepository repository, File tileDirectory, BaseMapActivity activity, String extractPath, TypedCallbackAdapter listener) {
        this.repository = repository;
        this.tileDirectory = tileDirectory;
        this.context = activity;
        this.extractPath = extractPath;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // An existing tile directory counts as already extracted, so nothing inside it is checked
        // or refreshed.
        if (!tileDirectory.exists()) {
            AppUtils.deletePath(TileBaseUrl.basePath + "0");
            AssetManager assets = context.getAssets();
            InputStream stream;
            try {
                stream = assets.open("tile/0.zip");
            } catch (IOException e) {
                // A missing or unreadable asset ends the task silently, with no further cleanup,
                // and the listener is never called.
                return;
            }

            String targetDir = extractPath;
            boolean extracted = false;
            if (AppUtils.ensureDirectoryAt(targetDir)) {
                try {
                    ZipInputStream zipStream = new ZipInputStream(stream);
                    boolean completed = false;
                    // Closing the buffered source when the block ends also closes the zip stream
                    // and the asset stream beneath it.
                    try (BufferedSource source = Okio.buffer(Okio.source(zipStream))) {
                        while (true) {
                            ZipEntry entry = zipStream.getNextEntry();
                            // A null entry means the archive was read to its end, and only this
                            // path sets completed. Every other break leaves it false and leads to
                            // the cleanup below.
                            if (entry == null) {
                                completed = true;
                                break;
                            }
                            // Interrupts are checked before each entry and between chunks, so a
                            // cancelled task stops early and takes the failure path.
                            if (Thread.currentThread().isInterrupted()) {
                                break;
                            }
                            File file = new File(targetDir, entry.getName());
                            // Stop when an entry would be written outside the target directory
                            if (!file.getCanonicalPath().startsWith(targetDir)) {
                                break;
                            }
                            if (entry.isDirectory()) {
                                if (!AppUtils.ensureDirectory(file)) {
                                    break;
                                }
                                continue;
                            }
                            // Parent folders are created for file entries as well, because an
                            // archive need not list a directory entry before the files inside it.
                            if (!AppUtils.ensureDirectoryAt(file.getParent())) {
                                break;
                            }
                            boolean interrupted = false;
                            try (BufferedSink sink = Okio.buffer(Okio.sink(file))) {
                                Buffer buffer = sink.buffer();
                                // Reads up to 8192 bytes of the current entry into the sink's own
                                // buffer. ZipInputStream returns -1 at the end of each entry, so
                                // this loop copies exactly one entry. emitCompleteSegments writes
                                // only full segments, and closing the sink writes the remainder.
                                while (source.read(buffer, 8192L) != -1L) {
                                    if (Thread.currentThread().isInterrupted()) {
                                        interrupted = true;
                                        break;
                                    }
                                    sink.emitCompleteSegments();
                                }
                            }
                            if (interrupted) {
                                break;
                            }
                        }
                    }
                    extracted = completed;
                } catch (Exception e) {
                    Logger2.e(e);
                }
            }

            if (!extracted) {
                // The whole target directory is removed, so the next run does not find partial
                // tiles.
                AppUtils.deletePath(targetDir);
                return;
            }
        }

        // This point is reached only when the tiles were already present or the extraction
        // finished. A null listener is allowed.
        FacilityRepository.ReadyListener readyListener = this.listener;
        if (readyListener != null) {
            ((TypedCallbackAdapter) readyListener).runTask();
        }
    }
}
