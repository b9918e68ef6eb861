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
  /** A start was sent and the service's onStartCommand has not run yet. */
  public boolean startPending;
  /** A stop arrived while the start was pending; onStartCommand applies it. */
  public boolean stopPending;

  public ForegroundServiceState(Class<? extends Service> serviceClass) {
    this.serviceClass = serviceClass;
  }
}
