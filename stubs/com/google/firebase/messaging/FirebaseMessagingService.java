// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService
// (com.google.firebase.messaging.FirebaseMessagingService), which is not served from Maven Central:
// a plain service whose subclass gets each message through onMessageReceived and each new
// registration token through onNewToken. Messages reach it when something hands them to
// deliverMessage (there is no push server here); binding is not supported, as in the library.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {

    /** Called on the main thread for each message that arrives while the app is running. */
    public void onMessageReceived(RemoteMessage message) {
    }

    /** Called when the app's registration token is created or changed. */
    public void onNewToken(String token) {
    }

    /** Hands one message to the service, as the library does when a push arrives. */
    public final void deliverMessage(RemoteMessage message) {
        // Runs on the thread that calls deliverMessage; the library calls onMessageReceived from a
        // background thread.
        onMessageReceived(message);
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }
}
