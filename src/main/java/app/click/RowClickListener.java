/*
 * Handles a click on a bottom-sheet row by kind. Only kind 7 is handled, and it closes the
 * VideoSpamSheet given as target. Any other kind throws IllegalArgumentException at click time,
 * not at construction.
 */
package app.click;

import android.view.View;

import app.video.ui.VideoSpamSheet;

/**
 * Row of a bottom sheet; kind fixes what target is:
 * 7: VideoSpamSheet, whose top row closes the sheet without acting.
 */
public final class RowClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public RowClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 7:
                ((VideoSpamSheet) target).dismiss();
                return;
            default:
                throw new IllegalArgumentException("Unknown row kind " + kind);
        }
    }
}
