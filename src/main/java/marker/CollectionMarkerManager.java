/*
 * Routes ClusterMarker events to per-collection listeners. The inherited collections map links
 * each marker to the ListenerHolder that owns it. Each callback looks up that holder and forwards
 * to the matching listener. It falls back to null or false when the marker has no holder, or when
 * the holder has no listener of that kind. The MarkerManager2 constructor registers this instance
 * with the map through click and info-window relays.
 */
package marker;

import android.view.View;

import maps.MarkerCallback;
import mapsmodel.ClusterMarker;

public class CollectionMarkerManager extends MarkerManager2<ClusterMarker, CollectionMarkerManager.ListenerHolder>
        implements MarkerCallback.InfoWindowClickListener, MarkerCallback.ClickListener, MarkerCallback.MarkerListener, MarkerCallback.InfoWindowAdapter, MarkerCallback.DragListener {
    public CollectionMarkerManager(MarkerCallback markerCallback) {
        super(markerCallback);
    }

    @Override
    public final View getInfoContents(ClusterMarker clusterMarker)
    {
        // Null is returned both when the marker belongs to no collection and when its collection
        // set no adapter, so callers cannot tell the two cases apart.
        ListenerHolder listenerholder = (ListenerHolder)collections.get(clusterMarker);
        if(listenerholder != null && listenerholder.infoWindowAdapter != null)
            return listenerholder.infoWindowAdapter.getInfoContents(clusterMarker);
        else
            return null;
    }

    @Override
    public final void infoWindowClick(ClusterMarker clusterMarker)
    {
        ListenerHolder listenerholder = (ListenerHolder)collections.get(clusterMarker);
        if(listenerholder != null && listenerholder.infoWindowClickListener != null)
            listenerholder.infoWindowClickListener.infoWindowClick(clusterMarker);
    }

    @Override
    public final View getInfoWindow(ClusterMarker clusterMarker)
    {
        ListenerHolder listenerholder = (ListenerHolder)collections.get(clusterMarker);
        if(listenerholder != null && listenerholder.infoWindowAdapter != null)
            return listenerholder.infoWindowAdapter.getInfoWindow(clusterMarker);
        else
            return null;
    }

    @Override
    public final void markerDrag(ClusterMarker clusterMarker)
    {
        // A missing holder or drag listener makes the drag event a silent no-op.
        ListenerHolder listenerholder = (ListenerHolder)collections.get(clusterMarker);
        if(listenerholder != null && listenerholder.dragListener != null)
            listenerholder.dragListener.markerDrag(clusterMarker);
    }

    @Override
    public final boolean markerClick(ClusterMarker clusterMarker)
    {
        // Without a holder or click listener the result is false, the same value a listener
        // returns when it does not handle the click.
        ListenerHolder listenerholder = (ListenerHolder)collections.get(clusterMarker);
        if(listenerholder != null && listenerholder.clickListener != null)
            return listenerholder.clickListener.markerClick(clusterMarker);
        else
            return false;
    }

    /**
     * This is an inner class, so every holder belongs to one CollectionMarkerManager instance; it
     * inherits the markers set used by clear and removeMarker.
     */
    public final class ListenerHolder extends marker.MarkerManager2.MarkerCollection
    {

        /**
         * All four listeners start null and are optional; each one left null makes the matching
         * callback do nothing.
         */
        public MarkerCallback.DragListener dragListener;
        public MarkerCallback.ClickListener clickListener;
        public MarkerCallback.InfoWindowClickListener infoWindowClickListener;
        public MarkerCallback.InfoWindowAdapter infoWindowAdapter;

        public ListenerHolder()
        {
            super();
        }
    }

}
