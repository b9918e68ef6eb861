/*
 * Connects the map's camera and tap events to clustering. When the camera stops, the renderer is
 * told first, and then cluster() starts a fresh ClusterTask with the current zoom. The task groups
 * the items on AsyncTask's thread pool while holding the store's lock. Its result reaches the
 * renderer in onPostExecute, on the main thread. Marker and info-window taps are passed on to
 * markerManager, and the renderer attaches its own listeners to the two marker collections in
 * onAdd.
 */
package clustering;

import android.content.Context;
import android.os.AsyncTask;


import java.util.Set;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import clusteralgo.ClusterStore;
import clusterview.BaseClusterRenderer;
import clusterview.ClusterRenderer;
import maps.MarkerCallback;
import markers.BaseMarkerManager;
import mapsmodel.ClusterMarker;

/**
 * Groups the items of a map into clusters with its algorithm and has its renderer draw them. The
 * grouping runs in the background and is redone when the camera stops at a new zoom.
 *
 * @param <T> The type of the items.
 */
public class ClusterManager<T extends ClusterItem>
        implements MarkerCallback.TaskQueueListener, MarkerCallback.MarkerClickListener, MarkerCallback.InfoWindowClickListener {

    /**
     * Hears taps on single items; true means the tap was handled.
     */
    public interface ItemListener<T extends ClusterItem> {
        boolean onClusterItemClick(T item);
    }

    /**
     * Hears taps on clusters; true means the tap was handled.
     */
    public interface OnClusterClickListener<T extends ClusterItem> {
        boolean onClusterClick(Cluster<T> cluster);
    }

    /**
     * Hears taps on the info window of a single item.
     */
    public interface InfoWindowListener<T extends ClusterItem> {
        void onClusterItemInfoWindowClick(T item);
    }

    public final BaseMarkerManager markerManager;
    /** The markers of single items. */
    public final BaseMarkerManager.Collection markers;
    /** The markers of clusters. */
    public final BaseMarkerManager.Collection clusterMarkers;
    public final MarkerCallback map;
    /** Null until the owner sets one; nothing is clustered without it. */
    public ClusterStore<T> algorithm;
    public ClusterRenderer<T> renderer;
    public ItemListener<T> itemListener;
    public OnClusterClickListener<T> clusterListener;
    public InfoWindowListener<T> infoWindowListener;

    private final ReentrantReadWriteLock clusterTaskLock = new ReentrantReadWriteLock();
    private ClusterTask clusterTask = new ClusterTask();

    /**
     * The two collections must exist before the renderer is built, because its onAdd sets click
     * listeners on them. Calling onAdd here attaches the renderer as soon as the manager exists.
     */
    public ClusterManager(Context context, MarkerCallback map, BaseMarkerManager markerManager) {
        this.map = map;
        this.markerManager = markerManager;
        markers = markerManager.newCollection();
        clusterMarkers = markerManager.newCollection();
        renderer = new BaseClusterRenderer<>(context, map, this);
        renderer.onAdd();
    }

    /**
     * Groups the items again for the current zoom; a grouping still running is cancelled.
     */
    public void cluster() {
        // The write lock makes cancel-and-replace one step. Without it, concurrent calls could
        // interleave and leave a task running that clusterTask no longer references.
        clusterTaskLock.writeLock().lock();
        try {
            // After cancel, AsyncTask calls onCancelled instead of onPostExecute for the old task,
            // so an outdated clustering never reaches the renderer.
            clusterTask.cancel(true);
            clusterTask = new ClusterTask();
            // An AsyncTask runs only once, so each clustering needs a new instance. The zoom is
            // read here, on the calling thread, and passed as the task's argument.
            clusterTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, map.getCameraPosition().zoom);
        } finally {
            clusterTaskLock.writeLock().unlock();
        }
    }

    /**
     * The renderer hears that the camera changed first; then the items are grouped again, as
     * the algorithm keeps only those inside the bounds now visible.
     */
    @Override
    public void onCameraIdle() {
        // A renderer that is not a TaskQueueListener gets no camera notice, but clustering still
        // runs.
        if (renderer instanceof MarkerCallback.TaskQueueListener) {
            ((MarkerCallback.TaskQueueListener) renderer).onCameraChange();
        }
        cluster();
    }

    @Override
    public boolean onMarkerClick(ClusterMarker marker) {
        return markerManager.onMarkerClick(marker);
    }

    @Override
    public void onInfoWindowClick(ClusterMarker marker) {
        markerManager.onInfoWindowClick(marker);
    }

    private final class ClusterTask extends AsyncTask<Float, Void, Set<? extends Cluster<T>>> {
        @Override
        protected Set<? extends Cluster<T>> doInBackground(Float... zoom) {
            // Reading algorithm once keeps the same store between lock and unlock, even if the
            // field is reassigned meanwhile. When it is null, null is returned and onPostExecute
            // draws nothing.
            ClusterStore<T> store = algorithm;
            if (store == null) {
                return null;
            }
            // unlock sits in finally, so an exception from getClusters still releases the store.
            store.lock();
            try {
                return store.getClusters(zoom[0]);
            } finally {
                store.unlock();
            }
        }

        @Override
        protected void onPostExecute(Set<? extends Cluster<T>> clusters) {
            // A null result means no algorithm was set. renderer is a public field and is checked
            // as well, since it may be null by the time the result arrives.
            if (clusters != null && renderer != null) {
                renderer.onClustersChanged(clusters);
            }
        }
    }
}
