/*
 * Video helpers: one formats a millisecond duration as minutes and seconds, the other grabs a
 * thumbnail frame from a file or documents Uri. extractThumbnail opens the source through
 * openStream, hands its descriptor to a MediaMetadataRetriever and picks the scaled or crop path
 * by SDK level; every failure is logged and yields null.
 */
package app.video.ui;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;

import java.io.FileInputStream;
import java.util.Locale;

import jp.co.bralavel.app.pinnar.App;

import app.core.MainApplication;
import app.util.Utils;

import logging.Logger2;

import lombok.SneakyThrows;

public final class VideoUtils {

    public interface ScanCompletionCallback {
    }

    public static String formatDuration(long durationInMillis) {
        // For example, 125000 ms gives 125 s, which is 2 minutes and 5 seconds, so the result is
        // "02:05". Minutes are not wrapped into hours, so 3725000 ms gives "62:05".
        int seconds = (int) (durationInMillis / 1_000);
        int minutes = seconds / 60;
        seconds = seconds % 60;
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    public static Bitmap extractThumbnail(@NonNull Uri uri, long duration, int width, int height) {
        Bitmap videoThumbnail = null;
        try (FileInputStream inputStream = openStream(uri)) {
            Bitmap frame = null;
            try {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(inputStream.getFD());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                    // The duration argument is in milliseconds and the retriever works in
                    // microseconds, hence the multiplication by 1000.
                    frame = ThumbnailRetriever.getThumbnail(retriever, duration * 1_000, width, height);
                    retriever.release();
                } else {
                    Bitmap fullFrame = retriever.getFrameAtTime(duration * 1_000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    retriever.release();
                    // Frames larger than the requested size in either dimension are center-cropped
                    // and scaled by ThumbnailUtils, and the full frame is then recycled; smaller
                    // frames are returned unscaled.
                    if (width < fullFrame.getWidth() || height < fullFrame.getHeight()) {
                        Bitmap scaled = ThumbnailUtils.extractThumbnail(fullFrame, width, height);
                        frame = scaled;
                        fullFrame.recycle();
                    } else {
                        frame = fullFrame;
                    }
                }
            } catch (Exception e) {
                Logger2.e(e);
            }
            videoThumbnail = frame;
        } catch (Exception e) {
            Logger2.e(e);
        }
        return videoThumbnail;
    }

    /**
     * SneakyThrows lets a checked exception from opening the stream escape undeclared; the outer
     * catch in extractThumbnail logs it.
     */
    @SneakyThrows
    public static FileInputStream openStream(Uri uri) {
        if (Utils.isDocumentsUri(uri)) {
            return (FileInputStream) ((App) MainApplication.application).getContentResolver().openInputStream(uri);
        }
        return new FileInputStream(uri.getPath() != null?uri.getPath():"");
    }
}
