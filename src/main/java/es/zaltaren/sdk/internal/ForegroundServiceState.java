package es.zaltaren.sdk.internal;

import android.app.Service;

/**
 * Tracks one service class and whether it is running and in the foreground. Both flags start
 * false.
 */
public final class ForegroundServiceState {

  public final Class<? extends Service> serviceClass;
  public boolean running;
  public boolean foreground;

  public ForegroundServiceState(Class<? extends Service> serviceClass) {
    this.serviceClass = serviceClass;
  }
}
