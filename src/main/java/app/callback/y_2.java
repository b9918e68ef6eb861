package app.callback;

import android.graphics.Color;
import android.os.Looper;
import android.os.RemoteException;
import android.view.View;

import callbacks.ParkingCallback;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import geo.GeoUtils;

import graphics.ColorHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.HttpClientHelper;
import jp.co.bralavel.app.pinnar.common.view.LazyMapView;
import jp.co.bralavel.app.pinnar.map.AbstractMapActivity;
import jp.co.bralavel.app.pinnar.map.BaseMapActivity;
import jp.co.bralavel.app.pinnar.map.MapActivity;
import jp.co.bralavel.app.pinnar.map.util.MarkerManager;
import jp.co.bralavel.app.pinnar.map.util.ParkingLoader;
import jp.co.bralavel.app.pinnar.map.view.footer.FooterPanel;
import jp.co.bralavel.app.pinnar.movie.MovieMainActivity;

import app.movie.adapter.MovieListAdapter;

import mapmodel.PolygonHandle;

import maps.MapClient;

import app.api.model.Parking;
import app.api.model.ParkingArea;
import app.api.model.ErrorDispatch;
import app.api.model.Video;
import app.api.model.VideoResponse;

import tasks.TaskRunnable;

/**
 * Runs one of several deferred actions chosen by the kind code in a. The receiver b and the
 * argument c are cast per case, so a kind paired with the wrong objects fails with
 * ClassCastException.
 */
public final class y_2 implements Runnable {
    public final int a;
    public final Object b;
    public final Object c;

    public y_2(int kind, Object target, Object payload) {
        this.a = kind;
        this.b = target;
        this.c = payload;
    }

    @Override
    public final void run() {
        int kind = this.a;
        Object payload = this.c;
        Object target = this.b;
        // Any kind other than 0 to 5 falls to the default branch, which treats its objects as a
        // video request callback and its response.
        switch (kind) {
            case 0: {
                ((z_2) target).getClass();
                new ArrayList<>(0);
                // Always fails with a NullPointerException
                throw null;
            }
            case 1: {
                DefaultDrmSessionManager.c_2 reference = (DefaultDrmSessionManager.c_2) target;
                Format format = (Format) payload;
                DefaultDrmSessionManager manager = reference.this$0;
                // A session is acquired only when manager.p is nonzero and the reference's c flag
                // is false; otherwise nothing is acquired or tracked.
                if (manager.p != 0 && !reference.c) {
                    Looper looper = manager.t;
                    // A null looper fails here with NullPointerException, before any session is
                    // acquired.
                    looper.getClass();
                    reference.b = manager.f(looper, reference.a, format, false);
                    // The reference is added to manager.n only after its session has been stored
                    // in reference.b.
                    manager.n.add(reference);
                }
                break;
            }
            case 2: {
                HttpClientHelper.ProgressCallback cb = (HttpClientHelper.ProgressCallback) target;
                File input = (File) payload;
                // Progress is reported as complete before success is delivered, so the callback
                // sees 100 before it gets the file.
                cb.onProgress(100);
                cb.onSuccess(input);
                break;
            }
            case 3: {
                LazyMapView mapView = (LazyMapView) target;
                LazyMapView.MapReadyListener listener = (LazyMapView.MapReadyListener) payload;
                mapView.getClass();
                // mapReady becomes true only after the listener returns, so code inside the
                // listener still sees the earlier value.
                listener.onMapReady();
                mapView.mapReady = true;
                View view = mapView.Z;
                // Only a view with no id (-1, View.NO_ID) is given R.id.mapview; an id that is
                // already set is kept.
                if (view != null && view.getId() == -1) {
                    view.setId(R.id.mapview);
                }
                break;
            }
            case 4: {
                BaseMapActivity activity = (MapActivity) target;
                String text = (String) payload;
                // Wait up to 30 seconds for the map to become available
                int attempts = 0;
                // The sleeps block the current thread for up to that long, and the result is
                // handed over through activity.handler.
                while (attempts < 150 && activity.mapHelper.map == null) {
                    try {
                        Thread.sleep(200L);
                        attempts++;
                    } catch (InterruptedException e) {
                        // If the thread is interrupted, the text is never posted.
                        return;
                    }
                }
                // After 150 attempts the task is posted even if the map is still null.
                activity.handler.post(new TaskRunnable(1, activity, text));
                break;
            }
            case 5: {
                ParkingLoader.Callback callback = (ParkingLoader.Callback) target;
                ErrorDispatch response = (ErrorDispatch) payload;
                AbstractMapActivity.ParkingListener listener =
                        (AbstractMapActivity.ParkingListener) ((ParkingCallback) callback).listener;
                BaseMapActivity activity = listener.activity;
                // When parking is disabled or the response has no parking list, the footer parking
                // icon and label are hidden instead.
                if (activity.mapHelper.parkingEnabled) {
                    ArrayList parkings = response.parkings;
                    if (parkings != null) {
                        MarkerManager markerManager = activity.markerManager;
                        // Without a current floor nothing is drawn, but the footer update and the
                        // follow-up request below still run.
                        if (markerManager.currentFloor != null) {
                            for (Parking parking : (ArrayList<Parking>) parkings) {
                                ArrayList groups = markerManager.polygonGroups;
                                // Polygons are only added when the current floor has no group yet
                                MarkerManager.PolygonGroup existing = null;
                                Iterator iterator = groups.iterator();
                                while (iterator.hasNext()) {
                                    MarkerManager.PolygonGroup group = (MarkerManager.PolygonGroup) iterator.next();
                                    if (group.key.equals(markerManager.currentFloor.id)) {
                                        existing = group;
                                        break;
                                    }
                                }
                                if (existing == null) {
                                    MarkerManager.PolygonGroup newGroup =
                                            new MarkerManager.PolygonGroup(markerManager.currentFloor.id);
                                    if (parking.points == null) {
                                        // The converted points are cached on the parking, so its
                                        // coordinates are converted only once.
                                        parking.points = GeoUtils.toLatLngs(parking.coordinates);
                                    }
                                    ArrayList points = parking.points;
                                    PolygonOptions options = new PolygonOptions();
                                    // "#00000000" is fully transparent. "#99fbf1ec" has alpha
                                    // 0x99, which is 153 of 255, about 60% opaque.
                                    options.d = Color.parseColor("#00000000");
                                    options.w0(points);
                                    options.e = Color.parseColor("#99fbf1ec");
                                    MapClient map = markerManager.map;
                                    PolygonHandle polygon = map.addPolygon(options);
                                    try {
                                        if (false) {
                                            throw (RemoteException) null;
                                        }
                                        polygon.delegate.setZIndex(0.0F);
                                    } catch (RemoteException e) {
                                        throw new RuntimeRemoteException(e);
                                    }
                                    // The base polygon goes in first, then one polygon per area,
                                    // all kept in the same group.
                                    ArrayList polygons = newGroup.polygons;
                                    polygons.add(polygon);
                                    ArrayList areas = parking.areas;
                                    // areas must not be null, or isEmpty() throws a
                                    // NullPointerException.
                                    if (!areas.isEmpty()) {
                                        for (ParkingArea area : (ArrayList<ParkingArea>) areas) {
                                            List<LatLng> areaPoints = area.getPoints();
                                            int fillColor = ColorHelper.withAlpha(area.color, 50);
                                            PolygonOptions areaOptions = new PolygonOptions();
                                            areaOptions.d = Color.parseColor("#00000000");
                                            areaOptions.w0(areaPoints);
                                            areaOptions.e = fillColor;
                                            PolygonHandle areaPolygon = map.addPolygon(areaOptions);
                                            try {
                                                if (false) {
                                                    throw (RemoteException) null;
                                                }
                                                areaPolygon.delegate.setZIndex(0.0F);
                                            } catch (RemoteException e) {
                                                throw new RuntimeRemoteException(e);
                                            }
                                            polygons.add(areaPolygon);
                                        }
                                    }
                                    groups.add(newGroup);
                                }
                            }
                        }
                        // Every response that carries a parking list updates the footer and issues
                        // another parking request.
                        activity.footerView.setParkingIcon(false);
                        activity.mapHelper.requestParking(
                                new com.google.firebase.appcheck.playintegrity.internal.d_2(listener));
                        // Returning here skips hiding the footer panel below.
                        return;
                    }
                }
                FooterPanel panel = activity.footerView.panel;
                // 4 is View.INVISIBLE, so the icon and the label keep their layout space.
                panel.parkingIcon.setVisibility(4);
                panel.parkingLabel.setVisibility(4);
                break;
            }
            default: {
                MovieMainActivity.VideoRequestCallback callback = (MovieMainActivity.VideoRequestCallback) target;
                VideoResponse response = (VideoResponse) payload;
                callback.getClass();
                MovieMainActivity activity = callback.this$0;
                // Loading is hidden before the null checks, so it is dismissed even when the
                // response or its video is missing.
                activity.hideLoading();
                if (response != null) {
                    Video video = response.video;
                    if (video != null) {
                        activity.currentVideo = video;
                        MovieListAdapter videoList = activity.mVideoData;
                        // With a loaded video list, the detail opens on that list as STATIC.
                        // Otherwise it opens as REC with no list.
                        if (videoList != null) {
                            activity.showFragment(MovieMainActivity.movieState.MOVIE_DETAIL, video, videoList, 0,
                                    MovieMainActivity.listType.STATIC, "");
                        } else {
                            activity.showFragment(MovieMainActivity.movieState.MOVIE_DETAIL, video, null, 0,
                                    MovieMainActivity.listType.REC, "");
                        }
                    }
                }
                break;
            }
        }
    }
}
