/*
 * Serves several listener interfaces through one untyped target, and each method casts it to the
 * type that callback expects, so an instance works only for the interface that matches what it was
 * built with. The callbacks record dropped log events from a cursor, hide a header after an
 * animation, forward player events, handle marker and cluster clicks, and load the movie list once
 * the activity is ready.
 */
package app.callback;

import android.database.Cursor;
import android.os.RemoteException;
import android.view.View;

import api.callbacks.MovieApiClient;

import app.api.model.Video;
import app.movie.ui.MovieFragmentBase;
import app.movie.ui.MovieListFragment;
import app.util.AnimUtil;
import app.util.SignatureUtils;

import camera.CameraUpdateFactoryHolder;

import clustering.ClusterItem;
import clustering.Cluster;
import clustering.ClusterManager;

import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.util.FlagSet;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import delegates.CameraUpdateFactoryDelegate;

import dynamic.ObjectWrapper;

import java.util.Collection;
import java.util.List;

import jp.co.bralavel.app.pinnar.map.model.PinnarClusterItem;
import jp.co.bralavel.app.pinnar.map.util.MarkerManager;
import jp.co.bralavel.app.pinnar.map.view.PlaceMapView;
import jp.co.bralavel.app.pinnar.map.view.header.IndoorSmallHeaderView;
import jp.co.bralavel.app.pinnar.movie.MainListLoadCallback;
import jp.co.bralavel.app.pinnar.movie.MovieMainActivity;

import maps.MarkerCallback;

import mapsmodel.ClusterMarker;

import app.movie.load.ListLoadCallback;

public final class MapActionHandler implements SQLiteEventStore.Function, ListenerSet.IterationFinishedEvent, ClusterManager.OnClusterClickListener, MarkerCallback.MarkerClickListener, AnimUtil.OnAnimationDone, MovieFragmentBase.ActivityCallback, SignatureUtils.Owner {
    public final Object target;

    public MapActionHandler(Object obj) {
        this.target = obj;
    }

    @Override
    public final Object apply(Object obj) {
        SQLiteEventStore store = (SQLiteEventStore) this.target;
        Cursor cursor = (Cursor) obj;
        while (cursor.moveToNext()) {
            int i = cursor.getInt(0);
            String string = cursor.getString(1);
            // Each row adds a dropped-event record with reason MAX_RETRIES_REACHED, passing on
            // column 0's integer and column 1's string; nothing is returned.
            store.recordLogEventDropped(i, LogEventDropped.Reason.MAX_RETRIES_REACHED, string);
        }
        return null;
    }

    @Override
    public final void onDone() {
        View headerView = (IndoorSmallHeaderView) this.target;
        // Runs once the animation ends, so the header is removed only after it has played.
        headerView.setVisibility(View.GONE);
    }

    /**
     * Wraps the flags in Player.Events and passes them, with the target player, to the given
     * listener.
     */
    @Override
    public final void invoke(Object obj, FlagSet flagSet) {
        ((Player.Listener) obj).onEvents((Player) this.target, new Player.Events(flagSet));
    }

    @Override
    public final boolean onPlaceInfoClick(ClusterMarker clusterMarker) {
        PlaceMapView.PlaceMapListener placeMapListener = ((PlaceMapView.MarkerClickHandler) this.target).view.listener;
        if (placeMapListener != null) {
            placeMapListener.onMapTapped();
        }
        // The click counts as handled even when no listener is set.
        return true;
    }

    @Override
    public final boolean onClusterClick(Cluster cluster) {
        ClusterManager<PinnarClusterItem> markerManager = (ClusterManager<PinnarClusterItem>) this.target;
        ClusterManager.OnClusterClickListener<PinnarClusterItem> listener = markerManager.clusterListener;
        // A custom cluster listener gets the first chance, and the camera zooms to fit the cluster
        // only when that listener is absent or returns false.
        if (listener == null || !listener.onClusterClick(cluster)) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (ClusterItem bounds2 : (Collection<ClusterItem>) cluster.getItems()) {
                // The bounds grow to include every item's position; for items at two points the
                // result is the smallest box that holds both.
                builder.include(bounds2.getPosition());
            }
            LatLngBounds bounds = builder.build();
            try {
                MarkerCallback map = markerManager.map;
                ObjectWrapper cameraUpdate;
                try {
                    CameraUpdateFactoryDelegate factory = CameraUpdateFactoryHolder.delegate;
                    // If the factory was never set this throws, and the outer catch only prints
                    // the stack trace, which leaves the camera where it was.
                    com.google.android.gms.common.internal.Preconditions.checkNotNull(factory, "CameraUpdateFactory is not initialized");
                    ObjectWrapper wrapper = factory.newLatLngBounds(bounds);
                    com.google.android.gms.common.internal.Preconditions.checkNotNull(wrapper);
                    cameraUpdate = (ObjectWrapper) wrapper;
                } catch (RemoteException e) {
                    // Remote failures are rewrapped as unchecked exceptions and are then caught
                    // and printed by the outer catch.
                    throw new RuntimeRemoteException(e);
                }
                try {
                    if (false) {
                        throw (RemoteException) null;
                    }
                    map.delegate.animateCamera((ObjectWrapper) cameraUpdate);
                } catch (RemoteException e) {
                    throw new RuntimeRemoteException(e);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Returns true in every case, so the click is consumed whether the listener or the zoom
        // handled it.
        return true;
    }

    @Override
    public final void onActivityReady(MovieMainActivity movieMainActivity) {
        MovieListFragment fragment = (MovieListFragment) this.target;
        int i = MovieListFragment.REQUEST_NONE;
        // Loading is shown before either branch runs.
        movieMainActivity.showLoading();
        ListLoadCallback handler = new ListLoadCallback(fragment, movieMainActivity);
        List<Video> videos = movieMainActivity.locList;
        // A list the activity already holds is reused. Otherwise a page is fetched with VIDEO_LIST
        // and passed through MainListLoadCallback to the same handler.
        if (videos != null) {
            handler.load(videos);
        } else {
            MovieApiClient.fetchVideoPage("VIDEO_LIST", 0, 21, new MainListLoadCallback(movieMainActivity, handler));
        }
    }

}
