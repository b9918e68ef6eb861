/*
 * Tracks which collection owns each marker through a marker-to-collection map shared by all
 * collections. Markers are removed from the map view through their delegate. The constructor posts
 * registration to the main looper, so it runs after construction ends. The posted task casts this
 * instance to CollectionMarkerManager, then notifies the callback and installs the click and
 * info-window relays in a fixed order.
 */
package marker;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.google.android.gms.maps.model.RuntimeRemoteException;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import maps.InfoWindowClickRelay;
import maps.MarkerCallback;
import maps.MarkerClickRelay;
import mapsinternal.MapDelegate;
import mapsmodel.ClusterMarker;

public abstract class MarkerManager2<O, C extends MarkerManager2.MarkerCollection> {
    /**
     * Keys are markers and values are the MarkerCollection holding them. An entry must be removed
     * together with the marker in that collection's own set, as removeMarker and clear do.
     */
    public final HashMap collections = new HashMap();
    public final MarkerCallback delegate;

    public MarkerManager2(MarkerCallback delegate) {
        new HashMap();
        this.delegate = delegate;
        // The map listeners are registered on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The cast requires that the running instance is a CollectionMarkerManager.
                CollectionMarkerManager collectionMarkerManager = (CollectionMarkerManager) MarkerManager2.this;
                MarkerCallback markerCallback = collectionMarkerManager.delegate;
                // With a null callback nothing is registered and no relay is installed.
                if (markerCallback != null) {
                    MapDelegate mapDelegate = markerCallback.mapDelegate;
                    // The callback is notified first on attach, then after the click relay is set,
                    // then after the info-window relay is set.
                    markerCallback.onCollectionAttached(collectionMarkerManager);
                    try {
                        mapDelegate.setOnMarkerClickListener(new MarkerClickRelay(collectionMarkerManager));
                        markerCallback.onCollectionRegistered(collectionMarkerManager);
                        mapDelegate.setOnInfoWindowClickListener(new InfoWindowClickRelay(collectionMarkerManager));
                        markerCallback.onCollectionReady(collectionMarkerManager);
                    } catch (RemoteException e) {
                        // A RemoteException from the map delegate is rethrown unchecked on the
                        // main thread.
                        throw new RuntimeRemoteException(e);
                    }
                }
            }
        });
    }

    public final void removeMarker(Object obj) {
        // A marker is removed only when it is mapped to a collection and present in that
        // collection's set. The map entry goes before the delegate's remove call, so a failing
        // delegate still leaves the bookkeeping updated.
        MarkerCollection markerCollection = (MarkerCollection) this.collections.get(obj);
        if (markerCollection != null) {
            if (markerCollection.markers.remove(obj)) {
                this.collections.remove(obj);
                ClusterMarker clusterMarker = (ClusterMarker) obj;
                try {
                    clusterMarker.markerDelegate.remove();
                } catch (RemoteException e) {
                    throw new RuntimeRemoteException(e);
                }
            }
        }
    }

    public class MarkerCollection {
        public final HashSet markers = new HashSet();

        public final void clear() {
            // The loop does not remove from the set it iterates, which avoids a
            // ConcurrentModificationException; the set is emptied afterwards. If a delegate throws
            // partway, earlier markers are already gone from the shared map while the set keeps
            // every marker.
            Iterator it = this.markers.iterator();
            while (it.hasNext()) {
                Object marker = it.next();
                ClusterMarker clusterMarker = (ClusterMarker) marker;
                try {
                    clusterMarker.markerDelegate.remove();
                } catch (RemoteException e) {
                    throw new RuntimeRemoteException(e);
                }
                MarkerManager2.this.collections.remove(marker);
            }
            this.markers.clear();
        }
    }
}
