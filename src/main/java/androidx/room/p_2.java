/*
 * Each kind casts target to a different type, so a caller must pair kind and target as the switch
 * expects. An unknown kind throws, and a mismatched target throws ClassCastException.
 */
package androidx.room;

import android.graphics.Rect;

import app.media.SaveCompletionListener;

import jp.co.bralavel.app.pinnar.scantext.view.ScanTextFragment;

/**
 * Deferred step run on the main thread; kind selects what target is and what runs:
 * 4: a saved file has been scanned into the media store, so the SaveCompletionListener is told;
 * 5: the scan-text camera view has its size, so the trimming box is centred on the preview.
 */
public final class p_2 implements Runnable {
    public final Object target;
    public final int kind;

    public p_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 4:
                ((SaveCompletionListener) target).onComplete();
                return;
            case 5: {
                ScanTextFragment fragment = (ScanTextFragment) target;
                // The display area is the camera view's full size in its own coordinates, starting
                // at 0,0; a 1080 by 1440 view gives the rectangle (0, 0, 1080, 1440). Before
                // layout both sizes would be 0.
                fragment.scanTextArea.setDisplayArea(new Rect(0, 0, fragment.cameraView.getWidth(), fragment.cameraView.getHeight()));
                // invalidate makes the box redraw with the new area.
                fragment.scanTextArea.invalidate();
                return;
            }
            default:
                throw new IllegalArgumentException("Unknown step kind " + kind);
        }
    }
}
