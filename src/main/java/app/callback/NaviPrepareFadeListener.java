/*
 * Implements several callbacks over one untyped target, and each method casts it to the type its
 * interface needs; kind is read only by onDone, to pick which view to hide. The methods add
 * facility markers to the map, record dropped log events, hide a header or a footer button, start
 * video playback, connect an indoor locator to the location tracker and fetch its building data,
 * and forward an error's JSON to a result callback.
 */
package app.callback;

import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import app.api.model.FacilityGroup;
import app.api.model.IndoorMap;
import app.movie.ui.MovieFragmentBase;
import app.movie.ui.VideoCompletionListener;
import app.movie.ui.VideoDetailFragment;
import app.util.AnimUtil;
import app.util.SignatureUtils;

import com.android.volley.VolleyError;
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;

import java.lang.ref.Reference;
import java.util.ArrayList;

import jp.co.bralavel.app.pinnar.common.VolleyRequests;
import jp.co.bralavel.app.pinnar.common.googleapi.model.PlaceData;
import jp.co.bralavel.app.pinnar.map.BaseMapActivity;
import jp.co.bralavel.app.pinnar.map.util.FacilityRepository;
import jp.co.bralavel.app.pinnar.map.util.LocationTracker;
import jp.co.bralavel.app.pinnar.map.util.MarkerImageManager;
import jp.co.bralavel.app.pinnar.map.view.footer.FooterView;
import jp.co.bralavel.app.pinnar.map.view.header.IndoorNormalHeaderView;
import jp.co.bralavel.app.pinnar.map.view.header.MapHeaderView;
import jp.co.bralavel.app.pinnar.movie.MovieMainActivity;

import org.json.JSONObject;

public final class NaviPrepareFadeListener implements SQLiteEventStore.Function, VolleyRequests.JsonErrorListener, FacilityRepository.FacilityListCallback, LocationTracker.ZaltarenLocator.ZaltarenLocatorListener, AnimUtil.OnAnimationDone, MovieFragmentBase.ActivityCallback {
    public final int kind;
    public final Object target;

    public NaviPrepareFadeListener(Object obj, int i2) {
        this.kind = i2;

        this.target = obj;
    }

    @Override
    public final void onFacilitiesLoaded(IndoorMap indoorMap) {
        BaseMapActivity baseMapActivity = (BaseMapActivity) this.target;
        String[] strArr = BaseMapActivity.LOCATION_PERMISSIONS2;

        for (FacilityGroup facilityGroup : (ArrayList<FacilityGroup>) indoorMap.facilityGroups) {
            MarkerImageManager manager = MarkerImageManager.InstanceHolder.INSTANCE;
            MarkerImageManager.Tag tag = MarkerImageManager.Tag.ADD;
            PlaceData data = PlaceData.valueOf(facilityGroup);
            // Groups with no place data or no marker image are skipped, so no marker is added for
            // them.
            if (data != null && !TextUtils.isEmpty(data.markerImage)) {
                Reference reference = manager.listener;
                MarkerImageManager.MarkerListener listener;
                // The listener is held through a Reference and may be absent or cleared; in either
                // case no marker change is sent.
                if (reference != null) {
                    listener = (MarkerImageManager.MarkerListener) reference.get();
                } else {
                    listener = null;
                }
                if (listener != null) {
                    listener.onMarkerChanged(tag, data);
                }
            }
        }

        // The facility pins added above are grouped and drawn at once.
        baseMapActivity.markerController.refreshClusters(false);
        MapHeaderView.HeaderState state = baseMapActivity.mapHeaderView.getState();
        // The flag passed is true only when the header is in the NORMAL, SMALL or SEARCH state,
        // and false in any other state.
        baseMapActivity.markerController.updateFacilityAreas(baseMapActivity, indoorMap.facilities, state == MapHeaderView.HeaderState.NORMAL || state == MapHeaderView.HeaderState.SMALL || state == MapHeaderView.HeaderState.SEARCH);
        // Indoor mode is set from whether the facility list is empty, so it is true when there are
        // no facilities.
        baseMapActivity.mapHeaderView.setIndoorMode(indoorMap.facilities.isEmpty());
    }

    @Override
    public final Object apply(Object obj) {
        SQLiteEventStore store = (SQLiteEventStore) this.target;
        Cursor cursor = (Cursor) obj;
        while (cursor.moveToNext()) {
            int i = cursor.getInt(0);
            String string = cursor.getString(1);
            // Each row records a dropped event with reason MESSAGE_TOO_OLD, passing on column 0's
            // integer and column 1's string; null is returned.
            store.recordLogEventDropped(i, LogEventDropped.Reason.MESSAGE_TOO_OLD, string);
        }
        return null;
    }

    @Override
    public final void onDone() {
        switch (this.kind) {
            // Kind 4 hides the footer's faded navi start button; every other kind assumes target
            // is an IndoorNormalHeaderView.
            case 4:
                ((FooterView) this.target).naviStartButton.setVisibility(View.GONE);
                return;
            default:
                View headerView = (IndoorNormalHeaderView) this.target;
                headerView.setVisibility(View.GONE);
                return;
        }
    }

    @Override
    public final void onActivityReady(MovieMainActivity movieMainActivity) {
        VideoDetailFragment fragment = (VideoDetailFragment) this.target;
        // INVISIBLE hides the play button while keeping its space in the layout.
        fragment.binding.playButton.setVisibility(View.INVISIBLE);
        fragment.binding.videoView.setVideoURI(Uri.parse(fragment.video.videoUrl));
        // The completion listener is attached before playback starts.
        fragment.binding.videoView.setOnCompletionListener(new VideoCompletionListener(fragment, movieMainActivity));
        // Loading is hidden just before the video starts.
        movieMainActivity.hideLoading();
        fragment.binding.videoView.start();
    }

    /**
     * Kind 3: the target is the LocationTracker that created the locator; once the SDK is ready,
     * its indoor updates go to the tracker's listener.
     */
    @Override
    public final void onLocatorReady(LocationTracker.ZaltarenLocator locator) {
        LocationTracker tracker = (LocationTracker) this.target;
        // Position updates are routed to the tracker's listener before any building data has
        // arrived.
        locator.requestUpdates(tracker.locationListener);
        // The SDK's buildings with their floors, in which findBuildingId finds positions and places.
        if (locator.communication != null) {
            // Building data is fetched only when the locator has a communication object; without
            // one, nothing is cached.
            locator.communication.fetchBuildings(new es.zaltaren.sdk.utils.Handler<java.util.Collection<es.zaltaren.sdk.model.cartography.Building>>() {
                @Override
                public void onSuccess(java.util.Collection<es.zaltaren.sdk.model.cartography.Building> buildings) {
                    for (es.zaltaren.sdk.model.cartography.Building building : buildings) {
                        // Each building triggers its own info request, and each result is cached
                        // as it arrives, so the order across buildings is not fixed.
                        locator.communication.fetchBuildingInfo(building.getIdentifier(), new es.zaltaren.sdk.utils.Handler<es.zaltaren.sdk.model.cartography.BuildingInfo>() {
                            @Override
                            public void onSuccess(es.zaltaren.sdk.model.cartography.BuildingInfo info) {
                                LocationTracker.cacheBuildingInfo(info);
                            }

                            // A failed info request is ignored, and that building is left
                            // uncached.
                            @Override
                            public void onFailure(es.zaltaren.sdk.error.Error error) {
                            }
                        });
                    }
                }

                // A failed building list ends the lookup without any further action.
                @Override
                public void onFailure(es.zaltaren.sdk.error.Error error) {
                }
            });
        }
    }

    @Override
    public final void onError(VolleyError volleyError, JSONObject jSONObject) {
        SignatureUtils.ResultCallback callback = (SignatureUtils.ResultCallback) this.target;
        int i = SignatureUtils.DEFAULT_VALUE;
        // Only the JSON body reaches the callback; the VolleyError is not passed on, and a null
        // target means nothing happens.
        if (callback != null) {
            callback.onResult(jSONObject);
        }
    }

}
