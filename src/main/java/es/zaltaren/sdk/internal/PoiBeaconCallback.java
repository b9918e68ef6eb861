/*
 * Takes a building's points of interest and starts beacon-only location updates from them. Only
 * points whose custom field "beacon_mac" is present, non-null and non-empty count as beacons. When
 * at least one exists, the cached points-of-interest file of the building is located and wrapped
 * in a proximity-mode route. Updates then start with the stored timeout, interval, listener and
 * realtime flag. A fetch failure, an empty beacon list or a missing cache file each go to
 * handleError with the listener, and no updates start.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.location.LocationListener;
import es.zaltaren.sdk.location.LocationRequest;
import es.zaltaren.sdk.model.cartography.Poi;
import es.zaltaren.sdk.utils.Handler;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class PoiBeaconCallback implements Handler<Collection<Poi>> {
  public final long timeoutMs;
  public final long intervalMs;
  public final boolean realtimeEnabled;
  public final LocationListener listener;
  public final LocationRequest request;
  public final PositionRequestManager owner;

  public PoiBeaconCallback(
      PositionRequestManager owner,
      LocationListener listener,
      LocationRequest request,
      long timeoutMs,
      long intervalMs,
      boolean realtimeEnabled
  ) {
    this.owner = owner;
    this.listener = listener;
    this.request = request;
    this.timeoutMs = timeoutMs;
    this.intervalMs = intervalMs;
    this.realtimeEnabled = realtimeEnabled;
  }

  @Override public void onFailure(es.zaltaren.sdk.error.Error error) {
    PositionRequestManager.handleError(owner, error, listener);
  }

  @Override public void onSuccess(Collection<Poi> pois) {
    List<Poi> beaconPois = new ArrayList<>();
    for (Poi p : pois) {
      Map<String, String> customFields = p.getCustomFields();
      // A point with "beacon_mac" mapped to "" fails the last check and is skipped.
      if (customFields.containsKey("beacon_mac") &&
          customFields.get("beacon_mac") != null &&
          !customFields.get("beacon_mac").isEmpty()) {
        beaconPois.add(p);
      }
    }

    EventTelemetry.logEvent(
        "Got updated beacon_mac list from PoIs, size: " + beaconPois.size(),
        "time_measurement"
    );

    // Updates start only when beacon points exist; otherwise error 8005 reports a misconfigured
    // building.
    if (!beaconPois.isEmpty()) {
      String buildingId = request.getBuildingIdentifier();
      // The path is relative to the building cache directory and is resolved against cacheDir
      // below.
      String poisPath = ZaltarenUtils.buildingPath(buildingId, "data/points_of_interest.json");
      BuildingCacheManager storage = (BuildingCacheManager) owner.client.storage;
      // The cache is initialized before its directory is read.
      storage.checkInitialized();
      File poisFile = new File(storage.cacheDir, poisPath);
      if (!poisFile.exists()) {
        poisFile = null;
      }
      String absolutePath;
      // When the file is missing, the error goes to the listener and location updates are not
      // started.
      if (poisFile != null) {
        absolutePath = poisFile.getAbsolutePath();
      } else {
        PositionRequestManager.handleError(owner, ZaltarenUtils.locationError(8005, "The beacon points of interest of the building are not available"), listener);
        absolutePath = "";
        return;
      }
      // The route points at the cached file by absolute path, with no extra entries, and uses the
      // POWER_PROXIMITY scan mode.
      ParcelableRoute parcelableRouteBeacons = new ParcelableRoute(
          absolutePath,
          new String[0],
          buildingId,
          null,
          ScanMode.POWER_PROXIMITY
      );

      // A copy of the request with dead reckoning disabled; every other setting of the caller's
      // request is kept.
      LocationRequest locationRequest = new LocationRequest.Builder(request)
          .useDeadReckoning(false)
          .build();

      PositionRequestManager.startLocationUpdates(
          owner,
          timeoutMs,
          parcelableRouteBeacons,
          intervalMs,
          listener,
          locationRequest,
          realtimeEnabled
      );
    } else {
      PositionRequestManager.handleError(
          owner,
          ZaltarenUtils.locationError(8005,
              "The building is not configured correctly"),
          listener
      );
    }
  }
}
