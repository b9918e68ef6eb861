/*
 * Long-click listener that returns true, so the long click counts as consumed and goes no further.
 */
package jp.co.bralavel.app.pinnar.scantext.view;

import android.view.View;

public final class ConsumeLongClickListener implements View.OnLongClickListener {
    @Override
    public final boolean onLongClick(View view) {
        String[] permissions = Translator.PERMISSIONS;
        return true;
    }
}
