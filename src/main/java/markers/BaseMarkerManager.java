/*
 * Routes the map's marker and info-window taps to listeners kept per collection. Each Collection
 * adds markers through the shared MarkerCallback and records itself in allMarkers, and the tap
 * handlers look up the tapped marker there. allMarkers and each collection's markers set must stay
 * in step, which addMarker, remove and clear keep by updating both. A marker put on the map any
 * other way has no entry, so its taps are ignored.
 */
package markers;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import com.google.android.gms.maps.model.MarkerOptions;

import maps.MarkerCallback;
import mapsmodel.ClusterMarker;

/**
 * Keeps the markers of a map in collections, each with its own tap listeners, so that several
 * parts of the app can share the map's single marker listeners.
 */
public class BaseMarkerManager implements MarkerCallback.MarkerClickListener, MarkerCallback.InfoWindowClickListener {
    /**
     * The map that markers are added to; the constructor points its tap listeners at this manager.
     */
    public final MarkerCallback map;
    /** The collection of each marker added through this manager. */
    public final Map<ClusterMarker, Collection> allMarkers = new HashMap<>();

    public BaseMarkerManager(MarkerCallback map) {
        this.map = map;
        // The map's single tap listeners come to this manager, which hands each tap to the
        // collection of the tapped marker.
        map.setOnMarkerClickListener(this);
        map.setOnInfoWindowClickListener(this);
    }

    public Collection newCollection() {
        return new Collection();
    }

    @Override
    public boolean onMarkerClick(ClusterMarker marker) {
        Collection collection = allMarkers.get(marker);
        // Returns false when the marker has no collection or its collection has no click listener;
        // otherwise the collection listener's answer is returned.
        return collection != null && collection.markerClickListener != null
                && collection.markerClickListener.onMarkerClick(marker);
    }

    @Override
    public void onInfoWindowClick(ClusterMarker marker) {
        Collection collection = allMarkers.get(marker);
        // An info-window tap on a marker with no collection or no listener is dropped.
        if (collection != null && collection.infoWindowClickListener != null) {
            collection.infoWindowClickListener.onInfoWindowClick(marker);
        }
    }

    /**
     * Removes the marker from the map if this manager added it.
     */
    public boolean remove(ClusterMarker marker) {
        Collection collection = allMarkers.get(marker);
        // The work is left to the owning collection, which updates both records and takes the
        // marker off the map.
        return collection != null && collection.remove(marker);
    }

    /**
     * A group of markers with its own tap listeners.
     */
    public class Collection {
        /**
         * A LinkedHashSet keeps markers in insertion order and ignores a duplicate add.
         */
        public final Set<ClusterMarker> markers = new LinkedHashSet<>();
        public MarkerCallback.MarkerClickListener markerClickListener;
        public MarkerCallback.InfoWindowClickListener infoWindowClickListener;
        public MarkerCallback.MarkerListener infoWindowLongClickListener;

        public ClusterMarker addMarker(MarkerOptions options) {
            ClusterMarker marker = map.addMarker(options);
            markers.add(marker);
            // Recording the owner is what lets the manager's tap handlers find this collection's
            // listeners.
            allMarkers.put(marker, this);
            return marker;
        }

        public boolean remove(ClusterMarker marker) {
            // A marker of another collection, or one already removed, returns false and is left
            // untouched.
            if (!markers.remove(marker)) {
                return false;
            }
            allMarkers.remove(marker);
            // The marker is taken off the map only after both records are dropped.
            marker.remove();
            return true;
        }

        /**
         * Removes every marker of the collection from the map; its listeners stay.
         */
        public void clear() {
            // The loop only updates allMarkers and the map; markers is emptied afterwards because
            // removing from the set while iterating it would throw
            // ConcurrentModificationException.
            for (ClusterMarker marker : markers) {
                allMarkers.remove(marker);
                marker.remove();
            }
            markers.clear();
        }
    }
}
