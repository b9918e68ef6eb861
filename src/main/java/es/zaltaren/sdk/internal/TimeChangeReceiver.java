package es.zaltaren.sdk.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.List;

/**
 * This class extends the base class BroadcastReceiver and registers itself to be notified about time changes, which
 * are forwarded to its listeners.
 */
public class TimeChangeReceiver extends BroadcastReceiver {

    /**
     * A list containing all the listeners that have a callback to be signaled in case of time change.
     */
    public List<OnTimeChangedListener> listeners;

    /**
     * Main constructor used when a TimeChangeReceiver is instantiated.
     * @param context The Context used to register itself to be notified about time changes.
     */
    public TimeChangeReceiver(Context context){
        super();
        // Registers on construction with the given context; the receiver stays registered until
        // something unregisters it from that same context.
        context.registerReceiver(this, new IntentFilter(Intent.ACTION_TIME_CHANGED));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Listeners may be left unset; a null list means time changes are ignored rather than
        // failing.
        if(listeners != null){
            for(OnTimeChangedListener listener :listeners){
                listener.onTimeChanged();
            }
        }
    }

    /**
     * An interface that has a callback used by a listener to notify observers of time change events.
     */
    public interface OnTimeChangedListener{

        /**
         * Callback to be implemented by listeners and be notified when a time change event is launched.
         */
        void onTimeChanged();
    }
}
