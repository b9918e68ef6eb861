/*
 * Passes time-change notifications on to the registered listener only while the device's automatic
 * time setting is off. The constructor creates its own TimeChangeReceiver for the given context.
 */
package es.zaltaren.sdk.internal;

import android.content.Context;
import android.provider.Settings;

public class AutoTimeListener implements TimeChangeReceiver.OnTimeChangedListener {

    public TimeChangeReceiver.OnTimeChangedListener listener;
    public TimeChangeReceiver timeReceiver;
    public Context context;

    public AutoTimeListener(Context context) {
        this.context = context;
        timeReceiver = new TimeChangeReceiver(context);
    }

    @Override
    public void onTimeChanged() {
        // A missing setting reads as 0, so it is treated as off and the change is forwarded.
        if (Settings.System.getInt(context.getContentResolver(), Settings.Global.AUTO_TIME, 0) == 0) {
            TimeChangeReceiver.OnTimeChangedListener listener = this.listener;
            if (listener != null) {
                listener.onTimeChanged();
            }
        }
    }
}
