/*
 * Handles geofences fetched for a location. It drops those whose custom fields contain
 * "trainer_metadata", groups the rest by floor identifier in the tracker's geofencesByFloor map,
 * and then re-runs the tracker's location check with the stored location. If nothing is left after
 * filtering, the tracker's state goes back to IDLE. A failed fetch also reports
 * GEOFENCES_NOT_AVAILABLE to the tracker's location listener.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.location.LocationStatus;
import es.zaltaren.sdk.model.location.Location;
import es.zaltaren.sdk.utils.Handler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class GeofenceCheckHandler implements Handler {
    public final Location location;
    public final GeofenceTracker manager;

    public GeofenceCheckHandler(GeofenceTracker geofenceTracker, Location location) {
        this.manager = geofenceTracker;
        this.location = location;
    }

    @Override
    public void onSuccess(Object result) {
        ArrayList<PolygonGeofence> arrayList;
        List list = (List) result;
        if (list != null) {
            ArrayList arrayList2 = new ArrayList<>();
            for (Object key : list) {
                // Every element is cast to PolygonGeofence; any other element type throws
                // ClassCastException.
                PolygonGeofence polygonGeofence = (PolygonGeofence) key;
                if (!polygonGeofence.getCustomFields().containsKey("trainer_metadata")) {
                    arrayList2.add(key);
                }
            }
            arrayList = (ArrayList<PolygonGeofence>) arrayList2;
        } else {
            arrayList = null;
        }
        // True only when the filtered list is non-null and non-empty.
        if ((arrayList == null || arrayList.isEmpty() ? 1 : 0) == 0) {
            GeofenceTracker geofenceTracker = this.manager;
            Location location = this.location;
            for (PolygonGeofence polygonGeofence : arrayList) {
                // An existing floor key gets the geofence appended, with no duplicate check; a key
                // mapped to null skips it and leaves the entry as it is.
                if (geofenceTracker.geofencesByFloor.containsKey(polygonGeofence.getFloorIdentifier())) {
                    List list2 = geofenceTracker.geofencesByFloor.get(polygonGeofence.getFloorIdentifier());
                    if (list2 == null) {
                        continue;
                    } else {
                        list2.add(polygonGeofence);
                    }
                } else {
                    // A new floor gets a list holding this geofence, which later geofences for the
                    // same floor are appended to.
                    Map map = geofenceTracker.geofencesByFloor;
                    String str = polygonGeofence.getFloorIdentifier();
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(str, "internalGeofence.floorIdentifier");
                    PolygonGeofence[] arrayOfInternalGeofence = {polygonGeofence};
                    ArrayList arrayList3 = new ArrayList(new kotlin.collections.d_2(arrayOfInternalGeofence, true));
                    map.put(str, arrayList3);
                }
            }
            // Runs only after every geofence is grouped; state is not reset to IDLE on this path.
            geofenceTracker.onLocationChanged(location);
            return;
        }
        this.manager.state = GeofenceTracker.GeofenceState.IDLE;
    }

    @Override
    public void onFailure(es.zaltaren.sdk.error.Error error) {
        kotlin.jvm.internal.Intrinsics.stringPlus("checkGeofenceInteractions: ", error);
        this.manager.locationListener.onStatusChanged(LocationStatus.GEOFENCES_NOT_AVAILABLE);
        this.manager.state = GeofenceTracker.GeofenceState.IDLE;
    }
}
