/*
 * Handles a geofence load result. A failure is reported to the presenter's owner, whose status
 * becomes STOPPED. A success keeps only the geofences whose trainer metadata the tracking config
 * accepts and appends them to its list. The owner's index is then rebuilt from that whole list. A
 * null result skips filtering but still rebuilds the index from the geofences already held.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.Resource;
import es.zaltaren.sdk.utils.Handler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import kotlin.Unit;

public final class TrainerMetadataHandler implements Handler {

    public final Marker presenter;
    public final TrackingConfig trainerFilter;

    public TrainerMetadataHandler(Marker presenter, TrackingConfig trainerFilter) {
        this.presenter = presenter;
        this.trainerFilter = trainerFilter;
    }

    @Override
    public void onFailure(es.zaltaren.sdk.error.Error error) {
        // presenter must be a BuildingSelectionCallback, or the casts below throw
        // ClassCastException.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(error, "error");
        ((BuildingSelectionCallback) this.presenter).owner.reportError(error);
        ((BuildingSelectionCallback) this.presenter).owner.setStatus(ProcessStatus.STOPPED);
    }

    @Override
    public void onSuccess(Object object) {
        List geofences = (List) object;
        Unit handled;
        if (geofences == null) {
            handled = null;
        } else {
            // Keep only the geofences whose trainer metadata is accepted
            ArrayList filtered = new ArrayList<>();
            Iterator iterator = geofences.iterator();
            while (iterator.hasNext()) {
                // Every element is cast to PolygonGeofence, so a list holding another type fails
                // here.
                Resource resource = (PolygonGeofence) iterator.next();
                if (!resource.getCustomFields().containsKey("trainer_metadata")) {
                    continue;
                }
                String metadata = (String) resource.getCustomFields().get("trainer_metadata");
                // A key present with a null value is skipped just like a missing key.
                if (metadata == null || !trainerFilter.isGpsUsable(metadata)) {
                    continue;
                }
                filtered.add(resource);
            }
            // addAll appends, so repeated successes accumulate geofences, duplicates included.
            trainerFilter.geofences.addAll(filtered);
            ((BuildingSelectionCallback) this.presenter).owner.geofenceIndex = new GeofenceIndex(this.trainerFilter.geofences, new GeofenceMatcher());
            handled = Unit.INSTANCE;
        }
        if (handled == null) {
            ((BuildingSelectionCallback) this.presenter).owner.geofenceIndex = new GeofenceIndex(this.trainerFilter.geofences, new GeofenceMatcher());
        }
    }
}
