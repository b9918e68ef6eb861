/*
 * Unpacks a downloaded facility archive into directory and then starts the nearby-spot lookup.
 * run() first posts a start notice to the listener on the main thread, then streams each zip entry
 * into a file. The archive is deleted whatever the outcome. On success it posts a
 * FacilityRequestTask for the stored location; on failure it also removes the target directory and
 * calls onLoadFailed on the listener. Neither follow-up runs if the thread was interrupted, so a
 * cancelled task ends quietly.
 */
package jp.co.bralavel.app.pinnar.map.util;

import com.google.android.gms.maps.model.LatLng;

import java.io.File;
import java.io.FileInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okio.Okio;
import jp.co.bralavel.app.pinnar.common.HandlerWrapper;
import jp.co.bralavel.app.pinnar.map.AbstractMapActivity.MapDataCallback;
import logging.Logger2;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Buffer;
import tasks.DeferredActionRunnable;
import app.util.AppUtils;

public final class ZipFileExtractTask implements Runnable {
    public final FileLoadCallback controller;
    public final FacilityRepository.ExtractListener callback;
    public final File zipFile;
    public final String directory;
    public final LatLng location;
    public ZipFileExtractTask(FileLoadCallback controller, FacilityRepository.ExtractListener callback, File zipFile, String directory, LatLng location) {
        this.controller = controller;
        this.callback = callback;
        this.zipFile = zipFile;
        this.directory = directory;
        this.location = location;
    }

    @Override
    public final void run() {
        FileLoadCallback loadCallback = this.controller;
        FacilityRepository repository = loadCallback.owner;
        FacilityRepository.ExtractListener listener = this.callback;
        if (listener != null) {
            // Posted before extraction begins, so the main thread is told while the work is still
            // running.
            repository.handler.postOnMainThread(new DeferredActionRunnable(listener, 4));
        }

        String targetDir = directory;
        boolean dirReady = AppUtils.ensureDirectoryAt(targetDir);
        File archive = this.zipFile;
        boolean extracted = false;
        if (dirReady) {
            try {
                // The file stream is closed through the Okio source below, which wraps this zip
                // stream.
                ZipInputStream zipStream = new ZipInputStream(new FileInputStream(archive));
                boolean completed = false;
                try (BufferedSource source = Okio.buffer(Okio.source(zipStream))) {
                    while (true) {
                        ZipEntry entry = zipStream.getNextEntry();
                        if (entry == null) {
                            completed = true;
                            break;
                        }
                        if (Thread.currentThread().isInterrupted()) {
                            break;
                        }
                        File file = new File(targetDir, entry.getName());
                        // Stop when an entry would be written outside the target directory
                        if (!file.getCanonicalPath().startsWith(new File(targetDir).getCanonicalPath() + File.separator)) {
                            break;
                        }
                        if (entry.isDirectory()) {
                            if (!AppUtils.ensureDirectory(file)) {
                                break;
                            }
                            continue;
                        }
                        if (!AppUtils.ensureDirectoryAt(file.getParent())) {
                            break;
                        }
                        boolean interrupted = false;
                        try (BufferedSink sink = Okio.buffer(Okio.sink(file))) {
                            Buffer buffer = sink.buffer();
                            // Copies the entry in chunks of at most 8192 bytes and checks for an
                            // interrupt between chunks. The last partial segment is written when
                            // the sink closes.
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

        HandlerWrapper handler = repository.handler;
        if (!extracted) {
            AppUtils.deletePath(targetDir);
            // The archive is removed after a failure too, so nothing of it is left after the run.
            AppUtils.deleteRecursively(archive);
            if (!Thread.currentThread().isInterrupted() && listener != null) {
                // The listener must be a MapDataCallback whenever it is non-null, because of this
                // cast.
                handler.postOnMainThread(() -> ((MapDataCallback) listener).onLoadFailed());
            }
        } else {
            AppUtils.deleteRecursively(archive);
            if (!Thread.currentThread().isInterrupted()) {
                // The next step runs on the main thread and needs the repository's
                // selectedFacility to be set. The listener, which may be null, is passed on to it.
                handler.postOnMainThread(new FacilityRequestTask(loadCallback, this.location, listener));
            }
        }
    }
}
