/*
 * Scan-completion callback that adds one no-argument onComplete, for callers that only need to
 * know the save finished.
 */
package app.media;

import app.video.ui.VideoUtils;

/**
 * Told on the main thread once a saved video has been scanned into the media store.
 */
public interface SaveCompletionListener extends VideoUtils.ScanCompletionCallback {
    void onComplete();
}
