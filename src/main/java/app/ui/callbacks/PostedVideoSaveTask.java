/*
 * The posted video at activity.videoUri is copied into a new, time-named mp4 in the shared Movies
 * folder. From Android 10 the copy goes through the media store; before that it is a plain file
 * followed by a media scan. Every path ends in PostVideoDismissListener.onComplete on the main
 * thread. It is posted directly after the media-store path or a failed file write, or it arrives
 * through MediaScanCallback once a scan finishes. The copy helper streams the source in 64 KiB
 * chunks for both paths.
 */
package app.ui.callbacks;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.video.ui.MediaScanCallback;

import jp.co.bralavel.app.pinnar.common.HandlerWrapper;
import jp.co.bralavel.app.pinnar.movie.PostVideoActivity;

import logging.Logger2;

/**
 * Runs on the activity's executor once a video has been posted: keeps a copy of the posted video
 * in the device's Movies folder, then lets PostVideoDismissListener close the progress and go back
 * to the movie screen on the main thread. A copy that fails is logged; the screen is left either
 * way.
 */
public final class PostedVideoSaveTask implements Runnable {
    public final PostVideoProgressCallback owner;

    public PostedVideoSaveTask(PostVideoProgressCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        PostVideoActivity activity = owner.activity;
        PostVideoDismissListener listener = new PostVideoDismissListener(owner);
        HandlerWrapper handler = activity.handler;
        // The name carries the current time in milliseconds, so videos saved one after another get
        // different names.
        String fileName = "pinnar_" + System.currentTimeMillis() + ".mp4";
        ContentResolver resolver = activity.getContentResolver();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From Android 10 the shared folder is written through the media store, which needs
            // no permission and indexes the file itself.
            ContentValues values = new ContentValues();
            values.put(MediaStore.Video.Media.DISPLAY_NAME, fileName);
            values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
            values.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_MOVIES);
            // IS_PENDING set to 1 keeps the entry hidden from other apps while it is written.
            values.put(MediaStore.Video.Media.IS_PENDING, 1);
            Uri target = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            // When insert returns no Uri nothing is copied, but the listener is still told below.
            if (target != null) {
                try (OutputStream out = resolver.openOutputStream(target)) {
                    copy(resolver, activity.videoUri, out);
                    values.clear();
                    // Setting IS_PENDING back to 0 makes the finished video visible.
                    values.put(MediaStore.Video.Media.IS_PENDING, 0);
                    resolver.update(target, values, null, null);
                } catch (IOException | RuntimeException e) {
                    Logger2.e(e);
                    // A failed copy deletes the half-written entry, so no broken video stays in
                    // the collection.
                    resolver.delete(target, null, null);
                }
            }
            // Posted because this runs on the executor, not the main thread. It runs whether the
            // copy worked or not.
            handler.postOnMainThread(listener::onComplete);
            return;
        }
        // Before Android 10 the file is written with the storage permission and then scanned, and
        // the scanner's callback tells the listener.
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        File file = new File(folder, fileName);
        try {
            // A folder that is missing and cannot be made becomes an IOException, so it takes the
            // same logged path as a failed copy.
            if (!folder.isDirectory() && !folder.mkdirs()) {
                throw new IOException("Cannot create " + folder);
            }
            // The stream is closed before scanning starts, so the scanner sees the complete file.
            try (OutputStream out = new FileOutputStream(file)) {
                copy(resolver, activity.videoUri, out);
            }
        } catch (IOException | RuntimeException e) {
            Logger2.e(e);
            // After any failure no scan starts, so the listener is told directly here.
            handler.postOnMainThread(listener::onComplete);
            return;
        }
        MediaScannerConnection.scanFile(activity, new String[]{file.getAbsolutePath()},
                new String[]{"video/mp4"}, new MediaScanCallback(listener, handler));
    }

    /**
     * The source is read through the content resolver and written to out until the end of the
     * stream. out is not closed here, since the caller owns it. A null input stream becomes an
     * IOException.
     */
    private static void copy(ContentResolver resolver, Uri source, OutputStream out) throws IOException {
        try (InputStream in = resolver.openInputStream(source)) {
            if (in == null) {
                throw new IOException("Cannot open " + source);
            }
            byte[] buffer = new byte[64 * 1024];
            int read;
            // Only the count of each read is written, so the last, partial chunk is copied
            // exactly.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }
}
