/*
 * Packs a kind code, a target and a payload so that one Runnable type can carry several unrelated
 * steps. These steps are a DRM session pre-acquisition, a finished download report, completion of
 * a map view's ready callback, waiting for the facility list before posting text, drawing parking
 * polygons from a parking reply, and opening a fetched video. The three fields are set once in the
 * constructor, and run copies them into locals and branches on kind. Whoever builds the action
 * fixes what target and payload must be by choosing the kind. Steps that touch views or activities
 * read and write their fields directly, with no locking.
 */
package app.callback;

import android.graphics.Color;
import android.os.RemoteException;
import android.view.View;

import androidx.core.graphics.ColorUtils;
import androidx.sqlite.db.SupportSQLiteDatabase;

import callbacks.ParkingCallback;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import helper.ListHelper;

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
import jp.co.bralavel.app.pinnar.map.util.FacilityRepository;
import jp.co.bralavel.app.pinnar.map.util.MarkerManager;
import jp.co.bralavel.app.pinnar.map.view.footer.IndoorFooterView;
import jp.co.bralavel.app.pinnar.movie.MovieMainActivity;

import app.movie.adapter.MovieListAdapter;

import maps.MarkerCallback;

import mapsmodel.PolygonMarker;

import app.api.model.Parking;
import app.api.model.ParkingArea;
import app.api.model.ErrorDispatch;
import app.api.model.Video;
import app.api.model.VideoResponse;

import tasks.TaskRunnable;

/**
 * Runs one of several deferred actions chosen by the kind code. The target and the payload are
 * cast per case, so a kind paired with the wrong objects fails with
 * ClassCastException.
 */
public final class DeferredAction implements Runnable {
    /**
     * Chooses the branch in run and fixes which types target and payload must be. All three fields
     * are final, so running the same action again repeats the same step.
     */
    public final int kind;
    public final Object target;
    public final Object payload;

    public DeferredAction(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object payload = this.payload;
        Object target = this.target;
        // Any kind other than 0 to 5 falls to the default branch, which treats its objects as a
        // video request callback and its response.
        switch (kind) {
            case 0: {
                // The target is a database class that the shrinker emptied (app.callback.z_2, an
                // implementation of androidx.sqlite's SupportSQLiteDatabase that is never created).
                ((SupportSQLiteDatabase) target).getClass();
                new ArrayList<>(0);
                // Always fails with a NullPointerException
                throw null;
            }
            case 1: {
                // ExoPlayer's own step (DefaultDrmSessionManager.PreacquiredSessionReference.acquire):
                // a session for the format is acquired on the manager's playback thread and kept
                // in the manager's list of pre-acquired references. The library keeps the
                // reference, its looper and that list private, so the step goes through the
                // manager's public preacquireSession, which runs it and requires a prepared
                // manager.
                DefaultDrmSessionManager manager = (DefaultDrmSessionManager) target;
                Format format = (Format) payload;
                manager.preacquireSession(null, format);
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
                // getClass on a null mapView throws NullPointerException here, before the listener
                // runs or any state changes.
                mapView.getClass();
                // layoutReady becomes true only after the listener returns, so code inside the
                // listener still sees the earlier value.
                listener.onMapReady();
                mapView.layoutReady = true;
                // getView is read after layoutReady is set, and a null view simply skips the id
                // step.
                View view = mapView.getView();
                // Only a view with no id (-1, View.NO_ID) is given R.id.mapview; an id that is
                // already set is kept.
                if (view != null && view.getId() == -1) {
                    view.setId(R.id.mapview);
                }
                break;
            }
            case 4: {
                // The cast requires a MapActivity, even though only BaseMapActivity members are
                // used below.
                BaseMapActivity activity = (MapActivity) target;
                String text = (String) payload;
                // Wait up to 30 seconds for the map state's facility list to become available
                int attempts = 0;
                // The sleeps block the current thread for up to that long, and the result is
                // handed over through activity.handler.
                while (attempts < 150 && activity.mapState.facilityList == null) {
                    try {
                        Thread.sleep(200L);
                        attempts++;
                    } catch (InterruptedException e) {
                        // If the thread is interrupted, the text is never posted.
                        return;
                    }
                }
                // After 150 attempts the task is posted even if the list is still null.
                activity.handler.postOnMainThread(new TaskRunnable(1, activity, text));
                break;
            }
            case 5: {
                FacilityRepository.ParkingListCallback callback = (FacilityRepository.ParkingListCallback) target;
                ErrorDispatch response = (ErrorDispatch) payload;
                // The callback must be a ParkingCallback that holds an
                // AbstractMapActivity.ParkingListener. The activity comes from that listener, not
                // from the callback.
                AbstractMapActivity.ParkingListener listener =
                        (AbstractMapActivity.ParkingListener) ((ParkingCallback) callback).listener;
                BaseMapActivity activity = listener.activity;
                // When parking is disabled or the response has no parking list, the footer parking
                // icon and label are hidden instead.
                if (activity.mapState.hasParking) {
                    // This is the same list as the reply's items, read through the field name the
                    // map uses.
                    ArrayList parkings = response.parkings;
                    if (parkings != null) {
                        MarkerManager markerManager = activity.markerController;
                        // Without a current facility nothing is drawn, but the footer update and
                        // the follow-up request below still run.
                        if (markerManager.facility != null) {
                            // created remembers the group this run added. Example: with no group
                            // yet for facility F, the first parking makes group G and sets created
                            // to G. The second parking finds G, sees that existing equals created,
                            // and adds its polygons to G. Had G come from an earlier response,
                            // created would stay null and every parking would be skipped.
                            MarkerManager.OverlayGroup created = null;
                            // Parkings are visited in reply order, and each one searches the
                            // groups again, so a group added earlier in this loop is found.
                            for (Parking parking : (ArrayList<Parking>) parkings) {
                                ArrayList groups = markerManager.overlayGroups;
                                // Polygons are only added when the current facility has no group from an earlier response
                                MarkerManager.OverlayGroup existing = null;
                                Iterator iterator = groups.iterator();
                                while (iterator.hasNext()) {
                                    MarkerManager.OverlayGroup group = (MarkerManager.OverlayGroup) iterator.next();
                                    // group.facilityId is the receiver of equals, so any group
                                    // with a null facilityId throws NullPointerException here.
                                    if (group.facilityId.equals(markerManager.facility.facilityId)) {
                                        existing = group;
                                        break;
                                    }
                                }
                                if (existing == null || existing == created) {
                                    MarkerManager.OverlayGroup newGroup = existing != null ? existing
                                            : new MarkerManager.OverlayGroup(markerManager.facility.facilityId);
                                    // The cache is checked only for null, so a parking keeps the
                                    // points from its first conversion even if its polygon field
                                    // changes later.
                                    if (parking.latLngCache == null) {
                                        // The converted points are cached on the parking, so its
                                        // coordinates are converted only once.
                                        parking.latLngCache = ListHelper.toLatLngList(parking.polygon);
                                    }
                                    ArrayList points = parking.latLngCache;
                                    PolygonOptions options = new PolygonOptions();
                                    // "#00000000" is fully transparent. "#99fbf1ec" has alpha
                                    // 0x99, which is 153 of 255, about 60% opaque.
                                    options.d = Color.parseColor("#00000000");
                                    options.w0(points);
                                    options.e = Color.parseColor("#99fbf1ec");
                                    MarkerCallback map = markerManager.markerCallback;
                                    PolygonMarker polygon = map.addPolygon(options);
                                    try {
                                        if (false) {
                                            throw (RemoteException) null;
                                        }
                                        // Every polygon, base or area, gets z-index 0, so no
                                        // polygon is raised above another by z-index.
                                        polygon.delegate.setZIndex(0.0F);
                                    } catch (RemoteException e) {
                                        // A RemoteException from the delegate leaves as the
                                        // unchecked RuntimeRemoteException. That ends the loop and
                                        // skips the footer update and the follow-up request below.
                                        throw new RuntimeRemoteException(e);
                                    }
                                    // The base polygon goes in first, then one polygon per area,
                                    // all kept in the same group.
                                    ArrayList polygons = newGroup.overlays;
                                    polygons.add(polygon);
                                    ArrayList areas = parking.areaInfos;
                                    // areas must not be null, or isEmpty() throws a
                                    // NullPointerException.
                                    if (!areas.isEmpty()) {
                                        for (ParkingArea area : (ArrayList<ParkingArea>) areas) {
                                            // Area points are fetched from the area on every pass.
                                            // Unlike the base polygon's points, they are not
                                            // cached here.
                                            List<LatLng> areaPoints = area.getPolygonLatLngs();
                                            // The area's own alpha is replaced with 50 of 255,
                                            // about 20% opaque, while its red, green and blue stay
                                            // the same. For example, 0xFF3366CC becomes
                                            // 0x323366CC.
                                            int fillColor = ColorUtils.setAlphaComponent(area.color, 50);
                                            PolygonOptions areaOptions = new PolygonOptions();
                                            areaOptions.d = Color.parseColor("#00000000");
                                            areaOptions.w0(areaPoints);
                                            areaOptions.e = fillColor;
                                            PolygonMarker areaPolygon = map.addPolygon(areaOptions);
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
                                    // Only a group made in this run is added to overlayGroups, and
                                    // only once. A reused group is already in that list.
                                    if (existing == null) {
                                        groups.add(newGroup);
                                        created = newGroup;
                                    }
                                }
                            }
                        }
                        // Every response that carries a parking list updates the footer and asks
                        // for the user's registered parking spot (the listener is told it).
                        activity.mapFooter.setParkingIcon(false);
                        activity.mapState.fetchFavorites(listener);
                        // Returning here skips hiding the footer panel below.
                        return;
                    }
                }
                // mapFooter and its indoorView are dereferenced without checks, so both must be
                // set whenever this path runs.
                IndoorFooterView panel = activity.mapFooter.indoorView;
                // 4 is View.INVISIBLE, so the icon and the label keep their layout space.
                panel.myCarIcon.setVisibility(4);
                panel.parkingRedText.setVisibility(4);
                break;
            }
            default: {
                MovieMainActivity.VideoRequestCallback callback = (MovieMainActivity.VideoRequestCallback) target;
                VideoResponse response = (VideoResponse) payload;
                // getClass on a null callback throws NullPointerException before this$0 is read.
                callback.getClass();
                MovieMainActivity activity = callback.this$0;
                // Loading is hidden before the null checks, so it is dismissed even when the
                // response or its video is missing.
                activity.hideLoading();
                if (response != null) {
                    Video video = response.video;
                    if (video != null) {
                        // currentVideo changes only when the response has a video, and it is set
                        // before showFragment runs.
                        activity.currentVideo = video;
                        MovieListAdapter videoList = activity.mVideoData;
                        // With a loaded video list, the detail opens on that list as STATIC.
                        // Otherwise it opens as REC with no list.
                        if (videoList != null) {
                            // Both calls pass position 0 and an empty string. Only the list and
                            // the list type differ.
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
