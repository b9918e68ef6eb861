/*
 * Applies a background result to a view on the UI thread, with kind choosing how target and data
 * are cast.
 */
package runner;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Puts a result in a view on the UI thread; kind selects what target and data are:
 * 4: a thumbnail frame read in the background is shown in its timeline ImageView.
 */
public final class TaggedRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object data;

    public TaggedRunnable(int kind, Object target, Object data) {
        this.kind = kind;
        this.target = target;
        this.data = data;
    }

    @Override
    public final void run() {
        switch (kind) {
            // For kind 4, target must be an ImageView and data a Bitmap or null; any other types
            // throw ClassCastException.
            case 4:
                // A frame that could not be read leaves the slot empty.
                if (data != null) {
                    ((ImageView) target).setImageBitmap((Bitmap) data);
                }
                return;
            default:
                // Any other kind throws IllegalArgumentException when run, since no cast has been
                // chosen for it.
                throw new IllegalArgumentException("Unknown task kind " + kind);
        }
    }
}
