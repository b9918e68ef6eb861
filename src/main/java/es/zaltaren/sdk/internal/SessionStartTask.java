/*
 * Sends a local broadcast with command 1 and a fixed session id to the location service, through
 * the service's context, on whichever thread runs the task.
 */
package es.zaltaren.sdk.internal;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class SessionStartTask implements Runnable {
  public final LocationServiceController service;
  public final long sessionId;

  public SessionStartTask(LocationServiceController service, long sessionId) {
    this.service = service;
    this.sessionId = sessionId;
  }

  @Override public void run() {
    Intent intent = new Intent("fromActivityToServiceCommIntent");
    intent.putExtra("action", "ZALTAREN_LOCATION_SERVICE_ACTIONS");
    intent.putExtra("command", 1);
    intent.putExtra("sessionId", sessionId);
    LocalBroadcastManager.getInstance(service.context).sendBroadcast(intent);
  }
}
