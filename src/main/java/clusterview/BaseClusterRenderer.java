/*
 * Keeps the map's markers in step with the latest clustering without redrawing everything. Each
 * render reuses the markers it can, adds markers for new clusters or items, and then removes every
 * marker in the manager's two collections that was not used. Item markers are tracked in
 * MarkerCache and cluster markers in the two cluster maps. Each side is updated in pairs, so
 * lookups by marker and by object agree. onClustersChanged may be called from any thread, but
 * render always runs on the main looper.
 */
package clusterview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import clustering.Cluster;
import clustering.ClusterItem;
import clustering.ClusterManager;
import maps.MarkerCallback;
import mapsmodel.ClusterMarker;

/**
 * Draws clusters as markers: a group large enough gets one marker, otherwise each of its items
 * gets its own. Markers already on the map for an item or an equal cluster are kept, and those no
 * longer needed are removed. Subclasses choose the looks through the hooks. Each clustering is
 * handed to the main thread as a render task; a task not yet run is replaced by a newer one.
 *
 * @param <T> The type of the items.
 */
public class BaseClusterRenderer<T extends ClusterItem> implements ClusterRenderer<T> {
    /** Groups smaller than this are drawn as single items. */
    public static final int MIN_CLUSTER_SIZE = 4;

    public final Context context;
    public final MarkerCallback map;
    public final ClusterManager<T> clusterManager;
    /** The markers of single items. */
    public final MarkerCache<T> markerCache = new MarkerCache<>();
    /**
     * Markers are looked up by cluster equality, so a new clustering that contains a cluster equal
     * to an earlier one keeps that cluster's marker. render changes this map and markerToCluster
     * together.
     */
    public final Map<Cluster<T>, ClusterMarker> clusterToMarker = new HashMap<>();
    /**
     * Turns a tapped cluster marker back into its cluster for clusterListener.
     */
    public final Map<ClusterMarker, Cluster<T>> markerToCluster = new HashMap<>();
    /**
     * The clustering last rendered. It starts as the empty set, before the first render.
     */
    public Set<? extends Cluster<T>> clusters = Collections.emptySet();
    public final RenderHandler renderHandler = new RenderHandler();

    /**
     * These are read by the tap listeners set in onAdd. Any of them may be null, and a tap then
     * counts as not handled.
     */
    public ClusterManager.ItemListener<T> itemListener;
    public ClusterManager.OnClusterClickListener<T> clusterListener;
    public ClusterManager.InfoWindowListener<T> infoWindowListener;

    /**
     * The marker drawn for each item, and the item of each marker.
     */
    public static final class MarkerCache<T> {
        /**
         * put and remove change both maps together. render calls put only for an item that has no
         * marker yet, which keeps each item to one marker.
         */
        public final Map<T, ClusterMarker> cache = new HashMap<>();
        public final Map<ClusterMarker, T> reverseCache = new HashMap<>();

        public void put(T item, ClusterMarker marker) {
            cache.put(item, marker);
            reverseCache.put(marker, item);
        }

        public void remove(ClusterMarker marker) {
            // The item is found through its marker. A marker that was never put changes neither
            // map.
            T item = reverseCache.remove(marker);
            if (item != null) {
                cache.remove(item);
            }
        }
    }

    /**
     * Runs the newest render task on the main thread. Writers of nextTask hold this handler's
     * lock.
     */
    public final class RenderHandler extends Handler {
        /**
         * Only the newest task is kept. If onClustersChanged runs twice before a message is
         * handled, the first message runs the second task, and the second message finds null and
         * does nothing.
         */
        public RenderTask nextTask;

        RenderHandler() {
            // Bound to the main looper, so markers are added and removed on the main thread
            // whichever thread sends the message.
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            RenderTask task;
            // The task is taken and cleared under the lock but run outside it, so a thread storing
            // a newer task never waits for a render.
            synchronized (this) {
                task = nextTask;
                nextTask = null;
            }
            if (task != null) {
                task.run();
            }
        }
    }

    /**
     * Brings the map's markers in line with one clustering.
     */
    public final class RenderTask implements Runnable {
        public final Set<? extends Cluster<T>> newClusters;

        public RenderTask(Set<? extends Cluster<T>> newClusters) {
            this.newClusters = newClusters;
        }

        @Override
        public void run() {
            render(newClusters);
        }
    }

    public BaseClusterRenderer(Context context, MarkerCallback map, ClusterManager<T> clusterManager) {
        this.context = context;
        this.map = map;
        this.clusterManager = clusterManager;
    }

    /**
     * Routes taps on the manager's markers to this renderer's listeners.
     */
    @Override
    public void onAdd() {
        // A marker missing from the cache gives the listener a null item.
        clusterManager.markers.markerClickListener = new MarkerCallback.MarkerClickListener() {
            @Override
            public boolean onMarkerClick(ClusterMarker marker) {
                // When no listener is set, && makes the result false, so the tap counts as not
                // handled.
                return itemListener != null && itemListener.onClusterItemClick(markerCache.reverseCache.get(marker));
            }
        };
        clusterManager.markers.infoWindowClickListener = new MarkerCallback.InfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(ClusterMarker marker) {
                if (infoWindowListener != null) {
                    infoWindowListener.onClusterItemInfoWindowClick(markerCache.reverseCache.get(marker));
                }
            }
        };
        clusterManager.clusterMarkers.markerClickListener = new MarkerCallback.MarkerClickListener() {
            @Override
            public boolean onMarkerClick(ClusterMarker marker) {
                return clusterListener != null && clusterListener.onClusterClick(markerToCluster.get(marker));
            }
        };
    }

    @Override
    public void onRemove() {
        // Only the listeners are cleared. Markers already on the map stay where they are.
        clusterManager.markers.markerClickListener = null;
        clusterManager.markers.infoWindowClickListener = null;
        clusterManager.clusterMarkers.markerClickListener = null;
    }

    @Override
    public void onClustersChanged(Set<? extends Cluster<T>> newClusters) {
        // This locks the handler, the same lock that handleMessage uses, so storing a task and
        // taking it cannot overlap.
        synchronized (renderHandler) {
            renderHandler.nextTask = new RenderTask(newClusters);
        }
        // The message is sent after the task is stored, so it always finds this task or a newer
        // one.
        renderHandler.sendEmptyMessage(0);
    }

    private void render(Set<? extends Cluster<T>> newClusters) {
        // Collects every marker the new clustering uses. Every marker not in this set is removed
        // by the two loops after the main loop.
        Set<ClusterMarker> kept = new HashSet<>();
        for (Cluster<T> cluster : newClusters) {
            if (shouldRenderAsCluster(cluster)) {
                // Reuse depends on Cluster's equals and hashCode. A cluster that equals no earlier
                // one gets a new marker, and its old marker is removed below.
                ClusterMarker marker = clusterToMarker.get(cluster);
                if (marker == null) {
                    // The options start with only a position, so the hook can add anything else
                    // before the marker is created.
                    MarkerOptions options = new MarkerOptions().position(cluster.getPosition());
                    onBeforeClusterRendered(cluster, options);
                    marker = clusterManager.clusterMarkers.addMarker(options);
                    clusterToMarker.put(cluster, marker);
                    markerToCluster.put(marker, cluster);
                    onClusterRendered(cluster, marker);
                }
                kept.add(marker);
            } else {
                // A group below the minimum is split up: each of its items gets a marker or keeps
                // the one it has.
                for (T item : cluster.getItems()) {
                    ClusterMarker marker = markerCache.cache.get(item);
                    if (marker == null) {
                        MarkerOptions options = new MarkerOptions().position(item.getPosition());
                        // These are set before the hook runs, so onBeforeClusterItemRendered can
                        // override them.
                        options.b = item.getTitle();
                        options.c = item.a();
                        onBeforeClusterItemRendered(item, options);
                        marker = clusterManager.markers.addMarker(options);
                        markerCache.put(item, marker);
                        onClusterItemRendered(item, marker);
                    } else {
                        // An item that already has a marker keeps it and moves it to the item's
                        // current position, instead of getting a new one.
                        marker.setPosition(item.getPosition());
                        onClusterItemUpdated(item, marker);
                    }
                    kept.add(marker);
                }
            }
        }
        // The loop walks a copy, because remove takes markers out of the collection being walked.
        // The cache entry is dropped first, so an item that shows up again gets a fresh marker.
        for (ClusterMarker marker : new ArrayList<>(clusterManager.markers.markers)) {
            if (!kept.contains(marker)) {
                markerCache.remove(marker);
                clusterManager.markers.remove(marker);
            }
        }
        for (ClusterMarker marker : new ArrayList<>(clusterManager.clusterMarkers.markers)) {
            if (!kept.contains(marker)) {
                // Both cluster maps drop the marker, so a later equal cluster is drawn with a new
                // marker.
                Cluster<T> cluster = markerToCluster.remove(marker);
                if (cluster != null) {
                    clusterToMarker.remove(cluster);
                }
                clusterManager.clusterMarkers.remove(marker);
            }
        }
        // Updated only after the markers match newClusters.
        clusters = newClusters;
    }

    protected boolean shouldRenderAsCluster(Cluster<T> cluster) {
        // With a minimum of 4, a group of 3 gets three item markers, and a group of 4 gets one
        // cluster marker.
        return cluster.getSize() >= MIN_CLUSTER_SIZE;
    }

    /** Called before an item's marker is added; the options may be changed. */
    protected void onBeforeClusterItemRendered(T item, MarkerOptions markerOptions) {
    }

    /** Called before a cluster's marker is added; the options may be changed. */
    protected void onBeforeClusterRendered(Cluster<T> cluster, MarkerOptions markerOptions) {
    }

    /** Called after an item's marker was added. */
    protected void onClusterItemRendered(T item, ClusterMarker marker) {
    }

    /** Called when an item that already has a marker is clustered again. */
    protected void onClusterItemUpdated(T item, ClusterMarker marker) {
    }

    /** Called after a cluster's marker was added. */
    protected void onClusterRendered(Cluster<T> cluster, ClusterMarker marker) {
    }
}
