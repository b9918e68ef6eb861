/*
 * Touch listener that clears ready on press and sets it once the finger moves. It returns false so
 * the view still handles every event.
 */
package jp.co.bralavel.app.pinnar.scantext.view;

import android.view.MotionEvent;
import android.view.View;

public final class TouchStateListener implements View.OnTouchListener {

    public final Translator translator;

    public TouchStateListener(Translator translator) {
        this.translator = translator;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        String[] permissions = Translator.PERMISSIONS;
        Translator translator = this.translator;
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                translator.ready = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // MOVE falls through into default, which only breaks, so the fall-through has no
                // further effect.
                translator.ready = true;
            default:
                break;
        }
        return false;
    }
}
