/*
 * Adds map markers for the videos a search around one location returns. For each video, it looks
 * among the marker controller's items for a video cluster item with the same video id. If none
 * exists, it builds marker info sized from the normal icon and registers it in the item map. It
 * also adds the item to the cluster algorithm under that algorithm's lock. When the controller is
 * zoomed out, each video's marker selection is applied again. The searched location is saved as
 * lastLatLng after all videos are handled.
 */
package jp.co.bralavel.app.pinnar.map;

import android.graphics.Bitmap;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import api.callbacks.MovieApiClient;
import clusteralgo.ClusterStore;
import jp.co.bralavel.app.pinnar.common.googleapi.model.PlaceData;
import jp.co.bralavel.app.pinnar.map.model.PinnarClusterItem;
import jp.co.bralavel.app.pinnar.map.util.MarkerManager;
import logging.Logger2;
import app.api.model.BaseResponse;
import app.api.model.Video;
import app.api.model.VideoResponse2;

/** Adds markers for the videos received around a location. */
public final class PlaceMarkerCallback implements MovieApiClient.VideoCallback<VideoResponse2> {

    public final BaseMapActivity activity;
    /**
     * Saved as the activity's lastLatLng only on success and only after every video is processed.
     */
    public final LatLng latLng;

    public PlaceMarkerCallback(final BaseMapActivity act, final LatLng latLng) {
        this.activity = act;
        this.latLng = latLng;
    }

    @Override
    public final void onStatusCode(final int code) {}

    @Override
    public final void onSuccess(final BaseResponse response) {
        final VideoResponse2 resp = (VideoResponse2) response;
        final BaseMapActivity activity = this.activity;
        final MarkerManager markerController = activity.markerController;
        // Must be non-null; a null list throws when the loop starts.
        final ArrayList<Video> items = resp.videos;

        for (final Video item : items) {
            final String tVideoId = item.videoId;
            PinnarClusterItem marker = null;
            final HashMap<PinnarClusterItem, MarkerManager.MarkerInfo> nHashMap = markerController.itemStates;
            // A linear search over all markers for each video, so n videos and m markers cost up
            // to n times m checks. The type test comes first, so video ids are compared only for
            // video items.
            for (final PinnarClusterItem cItem : nHashMap.keySet()) {
                if (cItem.itemType == PinnarClusterItem.ItemType.type_video && tVideoId.equals(cItem.placeInfo.videoId)) {
                    marker = cItem;
                    break;
                }
            }

            if (marker == null) {
                final MarkerManager.MarkerInfo newMarker = new MarkerManager.MarkerInfo();
                newMarker.type = MarkerManager.MarkerType.NORMAL;
                newMarker.placeData = PlaceData.valueOf(item);
                // Anchor (0.5, 1.0) ties the bottom center of the icon to the place position.
                newMarker.anchorU = 0.5f;
                newMarker.anchorV = 1.0f;
                newMarker.imageTypes = Collections.emptySet();

                // Width and height come from the normal icon's bitmap, so every new video marker
                // gets that size.
                Bitmap oBitmap = markerController.loadIcon(activity, MarkerManager.MarkerType.NORMAL);
                newMarker.width = oBitmap.getWidth();
                newMarker.height = oBitmap.getHeight();
                MarkerManager.MarkerInfo.setPadding(newMarker, activity);

                marker = new PinnarClusterItem(newMarker, item);
                // Registered in itemStates at once, so a video id repeated later in the same
                // response finds this item and gets no second marker.
                nHashMap.put(marker, newMarker);

                final ClusterStore<PinnarClusterItem> cm = markerController.clusterManager.algorithm;
                // Unlocking in finally releases the store even when addItem throws.
                cm.lock();
                try {
                    cm.addItem(marker);
                } finally {
                    cm.unlock();
                }
            }
            // Runs for both found and new markers, passing the item's current selected flag along
            // with true.
            if (markerController.zoomedOut) {
                markerController.setItemSelected(marker, marker.markerState.selected, true);
            }
        }
        activity.lastLatLng = latLng;
    }

    /**
     * Failures are only logged; lastLatLng keeps its earlier value.
     */
    @Override
    public final void onError(final BaseResponse resp) {Logger2.error(resp.message);}
}
