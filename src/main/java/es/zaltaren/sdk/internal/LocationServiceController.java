/*
 * Bridges local broadcasts from the location service to a LocationCallback. Each broadcast carries
 * a "command" extra: 1 is a status update mapped to ServiceStatus, 2 delivers a Location, and 3
 * delivers an error. A STOPPED status triggers stopService. stopService stops the service,
 * unregisters the receiver and then reports STOPPED itself. context, service and the broadcast
 * registration must be set up before messages arrive.
 */
package es.zaltaren.sdk.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import es.zaltaren.sdk.location.LegacyZaltarenLocationService;
import es.zaltaren.sdk.model.location.Location;

public class LocationServiceController {

  public static final String TAG = "ia";
  public Context context;
  public LegacyZaltarenLocationService service;
  public LocationCallback callback;
  public LocalBroadcastManager broadcaster;
  
  public BroadcastReceiver receiver = new BroadcastReceiver() {

    @Override
    public void onReceive(Context context, Intent result) {
      // A missing command defaults to 0, which matches no branch, so the broadcast is ignored.
      int command = result.getIntExtra("command", 0);
      result.getAction();
      if (command == 1) {
        // A missing status defaults to 5. Only 0, 2 and 3 are mapped, so 1, 5 and any other value
        // stay INITIALIZING.
        int serviceStatus = result.getIntExtra("status", 5);
        ServiceStatus zaltarenStatus = ServiceStatus.INITIALIZING;
        switch (serviceStatus) {
          case 0:
            zaltarenStatus = ServiceStatus.STOPPED;
            break;
          case 2:
            zaltarenStatus = ServiceStatus.STARTED;
            break;
          case 3:
            zaltarenStatus = ServiceStatus.NO_OUTDOOR_LOCATION;
        }
        if (callback != null) {
          // STOPPED is not forwarded here: stopService reports it after tearing down, so the
          // callback sees it once.
          if (zaltarenStatus == ServiceStatus.STOPPED) {
                stopService();
          } else {
            callback.onResult(zaltarenStatus);
          }
        }
      } else if (command == 2) {
        Location location = result.getParcelableExtra("location");
        isServiceRunning();
        if (callback != null) {
          callback.onLocation(location);
        }
      } else if (command == 3) {
        es.zaltaren.sdk.error.Error error = result.getParcelableExtra("error");
        // An error broadcast without a parcelled error is dropped.
        if (error != null && callback != null) {
          callback.onError(error);
        }
      }
    }
  };

  public final boolean isServiceRunning() {
    LegacyZaltarenLocationService independentZaltarenLocationService = this.service;
    return independentZaltarenLocationService != null && independentZaltarenLocationService.isRunning();
  }

  public void stopService() {
    // service must be non-null, since stop is called on it without a check.
    service.stop();
    // After unregistering, no further status, location or error broadcasts reach this controller.
    LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    LocationCallback locationCallback = this.callback;
    if (locationCallback != null) {
      locationCallback.onResult(ServiceStatus.STOPPED);
    }
  }
}
