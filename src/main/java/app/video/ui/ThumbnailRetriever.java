/*
 * Wraps the API 27 scaled frame grab; VideoUtils.extractThumbnail calls it only after checking the
 * SDK version.
 */
package app.video.ui;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

@TargetApi(Build.VERSION_CODES.O_MR1)
public final class ThumbnailRetriever {

        @Nullable
        @RequiresApi(api = Build.VERSION_CODES.O_MR1)
        public static Bitmap getThumbnail(@NonNull MediaMetadataRetriever retriever, long timeMs, int width, int height) {
                     // Time is in microseconds; the nearest sync frame is taken and scaled to fit
                     // within width by height, and the result may be null.
                     return retriever.getScaledFrameAtTime(timeMs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC, width, height);
        }
    }
