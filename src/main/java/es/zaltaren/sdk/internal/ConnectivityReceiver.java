/*
 * Tracks whether wifi or mobile data is connected and tells listeners on each connectivity
 * broadcast. The constructor registers the receiver with the given context at once, so broadcasts
 * can arrive as soon as it returns. onReceive recomputes the shared connected flag from both
 * network types and then calls onConnected or onDisconnected on every listener in list order.
 */
package es.zaltaren.sdk.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Notifies its listeners whenever the device gets connected to or disconnected from wifi or mobile data.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    public List<ConnectivityListener> listeners = new ArrayList<>();
    /**
     * Stays true until the first broadcast is handled, so readers see "connected" before any real
     * check.
     */
    public boolean connected = true; // Assume connection until told otherwise

    public ConnectivityReceiver(Context context) {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(this, filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no ConnectivityManager, neither the flag nor any listener is touched.
        if (connManager != null) {
            NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            // Holds the mobile network's info, not the active network's.
            NetworkInfo activeNetwork = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            if ((mWifi != null && mWifi.isConnected())
                    || (activeNetwork != null && activeNetwork.isConnected())) {
                connected = true;
            } else {
                connected = false;
            }
            // Listeners are called on every broadcast, not only when the flag changes, so a
            // listener can get onConnected several times in a row.
            for (ConnectivityListener listener : listeners) {
                if (connected) {
                    listener.onConnected();
                } else {
                    listener.onDisconnected();
                }
            }
        }
    }


    public interface ConnectivityListener {

        public void onConnected();

        public void onDisconnected();

    }
}
