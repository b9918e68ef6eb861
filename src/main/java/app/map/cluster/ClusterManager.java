/*
 * Routes marker and info-window clicks to the marker collection and reclusters items off the UI
 * thread when the camera settles. The constructor builds a MarkerRenderer as the cluster
 * calculator and a LockingAlgorithm around a CachingAlgorithm around a DistanceAlgorithm.
 * recluster cancels the current ClusterTask under the write lock and starts a new one at the
 * current zoom. The task computes clusters in the background while holding the algorithm's lock.
 * Then, on the UI thread, it stores them as the renderer handler's pending update and sends the
 * handler an empty message.
 */
package app.map.cluster;

import algorithm.CachingAlgorithm;
import algorithm.DistanceAlgorithm;
import algorithm.LockingAlgorithm;

import android.os.AsyncTask;

import marker.CollectionMarkerManager;

import com.google.android.gms.maps.model.CameraPosition;

import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import jp.co.bralavel.app.pinnar.map.BaseLocationActivity;
import jp.co.bralavel.app.pinnar.map.util.PinnarClusterRenderer;

import maps.MarkerCallback;

import mapsmodel.ClusterMarker;

import app.data.base.Entity;
import render.MarkerRenderer;

/**
 * Manages the clustering of items on the map.
 *
 * @param <T> The type of {@link Bounds2} to cluster.
 */
public final class ClusterManager<T extends Bounds2>
    implements MarkerCallback.TaskQueueListener, MarkerCallback.MarkerClickListener, MarkerCallback.InfoWindowClickListener {

  public interface ClusterFilter<T extends Bounds2> {
    boolean accept(Cluster<T> cluster);
  }

  public interface ClusterAlgorithm<T extends Bounds2> {
  }

  public interface ClusterRenderer<T extends Bounds2> {
  }
  public final CollectionMarkerManager markerCollection;

  public final MarkerCallback map;
  /**
   * recluster takes this write lock, so only one thread at a time cancels and replaces
   * clusterTask.
   */
  public final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
  public LockingAlgorithm clusterer;
  public ClusterTask clusterTask;
  /**
   * This must stay a MarkerRenderer, because the constructor and onPostExecute cast it to that
   * type and any other Entity fails with ClassCastException.
   */
  public Entity<T> clusterCalculator;
  public ClusterFilter<T> clusterFilter;
  public ClusterAlgorithm<T> clusterAlgorithm;
  /**
   * The camera at the last zoom-triggered recluster; it is null until then, which makes the first
   * idle event always recluster.
   */
  public CameraPosition cameraPosition;
  public ClusterRenderer<T> clusterRenderer;
  public final CollectionMarkerManager.ListenerHolder pendingMarkers;
  public final CollectionMarkerManager.ListenerHolder visibleMarkers;

  public ClusterManager(BaseLocationActivity context, MarkerCallback map, CollectionMarkerManager markerCollection) {
    this.map = map;
    this.markerCollection = markerCollection;
    pendingMarkers = markerCollection.new ListenerHolder();
    visibleMarkers = markerCollection.new ListenerHolder();

    clusterCalculator = new MarkerRenderer<>(context, map, this);
    clusterer = new LockingAlgorithm<>(new CachingAlgorithm<>(new DistanceAlgorithm<>()));
    // The task is created but not started, so the first recluster has a non-null task to cancel.
    clusterTask = new ClusterTask();
    ((MarkerRenderer<T>) clusterCalculator).init();
  }
  @Override
  public final void onInfoWindowClick(ClusterMarker marker) {
    this.markerCollection.onInfoWindowClick(marker);
  }
  @Override
  public final boolean onMarkerClick(ClusterMarker marker) {
    return this.markerCollection.onMarkerClick(marker);
  }
  @Override
  public final void onCameraIdle() {
    // The renderer gets the idle event first, and only when it implements the listener itself.
    if (this.clusterCalculator instanceof MarkerCallback.TaskQueueListener) {
      ((MarkerCallback.TaskQueueListener) this.clusterCalculator).onCameraIdle();
    }
    this.map.getCameraPosition();
    LockingAlgorithm algorithm = this.clusterer;
    // Unless the algorithm is a PinnarClusterRenderer, recluster only when the zoom level changed.
    if(algorithm instanceof PinnarClusterRenderer) {
      recluster();
    } else if (this.cameraPosition == null || this.cameraPosition.zoom != this.map.getCameraPosition().zoom) {
      this.cameraPosition = this.map.getCameraPosition();
      this.recluster();
    }
  }

  // Async clustering task.
  public final class ClusterTask extends AsyncTask<Float, Void, Set<? extends Cluster<T>>> {
    /**
     * Only zoom[0] is read, and recluster always passes exactly one value. The finally releases
     * the algorithm's lock even when getClusters throws.
     */
    @Override
    protected Set<? extends Cluster<T>> doInBackground(Float... zoom) {
      LockingAlgorithm renderer = ClusterManager.this.clusterer;
      renderer.lock();
      try {
        return renderer.getClusters(zoom[0]);
      } finally {
        renderer.unlock();
      }
    }

    /**
     * AsyncTask skips this for a cancelled task, so a task superseded by recluster never publishes
     * its clusters.
     */
    @Override
    protected void onPostExecute(Set<? extends Cluster<T>> clusters) {
      MarkerRenderer<T> renderer = (MarkerRenderer<T>) ClusterManager.this.clusterCalculator;
      MarkerRenderer.UpdateHandler handler = renderer.updateHandler;
      // The handler is the monitor for pendingUpdate, and a newer update overwrites an older one
      // not yet handled.
      synchronized (handler) {
        handler.pendingUpdate = renderer.new ClusterUpdate(clusters);
      }
      handler.sendEmptyMessage(0);
    }
  }

  public final void recluster() {
    Lock writeLock = lock.writeLock();
    writeLock.lock();
    try {
      // cancel(true) interrupts a running worker, but the old result is dropped either way because
      // onPostExecute is skipped.
      clusterTask.cancel(true);
      clusterTask = new ClusterTask();
      clusterTask.executeOnExecutor(
          AsyncTask.THREAD_POOL_EXECUTOR, map.getCameraPosition().zoom);
    } finally {
      writeLock.unlock();
    }
  }
}
