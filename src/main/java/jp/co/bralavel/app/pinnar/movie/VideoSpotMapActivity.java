/*
 * Map screen where the user picks a place to attach to a video. A place can come from the
 * launching intent, from a search, or from a long press that is reverse-geocoded. showPlace
 * displays the place as the only selected marker, with a card in the footer. The footer button
 * opens VideoSpotActivity with request 1005; when it returns a video spot, the spot is put into
 * resultIntent and this screen finishes. The header, search-result and footer views are linked
 * through listener objects bound to this activity. init installs those listeners and reads the
 * starting place, which onMapReady then shows.
 */
package jp.co.bralavel.app.pinnar.movie;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import app.util.AppUtils;

import com.android.volley.VolleyError;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLng;

import app.api.model.AreaInfo;
import jp.co.bralavel.app.pinnar.common.googleapi.model.PlaceDetails;
import video.VideoSpotData;

import maps.MarkerCallback;
import mapsmodel.ClusterMarker;

import java.util.Collections;

import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.googleapi.GeocodingHelper;
import jp.co.bralavel.app.pinnar.common.googleapi.PlacesHelper;
import jp.co.bralavel.app.pinnar.common.googleapi.model.PlaceData;
import jp.co.bralavel.app.pinnar.map.model.PinnarClusterItem;
import jp.co.bralavel.app.pinnar.map.model.SearchHistoryData;
import jp.co.bralavel.app.pinnar.map.util.MapUtils;
import jp.co.bralavel.app.pinnar.map.util.MarkerManager;
import jp.co.bralavel.app.pinnar.map.view.SearchResultView;
import jp.co.bralavel.app.pinnar.movie.view.record.VideoSpotMapFooterView;
import jp.co.bralavel.app.pinnar.movie.view.record.VideoSpotMapHeaderView;

/**
 * 動画で使用するスポットを選択するMapActivity
 */
public class VideoSpotMapActivity extends BaseVideoSpotMapActivity {

    public static final int DEFAULT_VALUE = 0;

    /**
     * The place passed in by start, read in init. It may be null, in which case onMapReady shows
     * nothing.
     */
    public PlaceData placeData;

    /**
     * フッタービューリスナー
     */
    public final FooterListener footerListener = new FooterListener();

    /**
     * フッタービューリスナー: the video spot button of the shown place opens the spot form with
     * that place (request 1005); the spot saved there comes back through onActivityResult.
     */
    public final class FooterListener implements VideoSpotMapFooterView.FooterListener {
        public final VideoSpotMapActivity activity = VideoSpotMapActivity.this;

        @Override
        public void onMarkerSelected(PlaceData place) {
            // The spot form receives the place shown on the card; 1005 is the request code that
            // onActivityResult handles.
            activity.startActivityForResult(new Intent(activity, VideoSpotActivity.class)
                    .putExtra("EXTRA_PLACEDATA", place), 1005);
        }
    }

    /**
     * 検索リザルトビューリスナー
     */
    public final SearchResultView.SearchResultListener searchResultListener = new SearchResultView.SearchResultListener() {
        @Override
        public void onAreaResult(AreaInfo area) {
            // An area result only shows the area name as a message; the camera and markers do not
            // change.
            VideoSpotMapActivity.this.showMessage(area.name);
        }

        @Override
        public void onError(VolleyError error) {
            VideoSpotMapActivity.this.showResourceMessage(R.string.messagedialog_unknown_error);
        }

        @Override
        public void onHistorySelected(SearchHistoryData history) {
            // Choosing a history entry puts its text into the header and then runs the same search
            // path as typed input.
            VideoSpotMapActivity.this.headerView.setKeyword(history.text);
            headerListener.onSearch(history.text);
        }

        @Override
        public void onPlaceSelected(final PlaceData place) {
            // The keyboard is hidden and loading is shown before the asynchronous details fetch,
            // and both callbacks hide loading again.
            VideoSpotMapActivity.this.hideKeyboard();
            VideoSpotMapActivity.this.showLoading();
            PlacesHelper.fetchDetails(VideoSpotMapActivity.this.toString(),
                    place.place_id, PlacesHelper.DetailsField.BASIC, new PlacesHelper.DetailsListener() {

                @Override
                public void onError(VolleyError error) {
                    VideoSpotMapActivity.this.hideLoading();
                    VideoSpotMapActivity.this.showResourceMessage(R.string.messagedialog_unknown_error);
                }

                @Override
                public void onSuccess(PlaceDetails details) {
                    VideoSpotMapActivity.this.hideLoading();
                    // The place is marked as a video spot and filled with the fetched details,
                    // then shown animated with the camera jumping to it.
                    place.type = PlaceData.PlaceType.VIDEO_SPOT;
                    place.copyFrom(details);
                    showPlace(place, true, CameraOption.MOVE);
                }
            });
        }

        @Override
        public void onNoResult() {
            VideoSpotMapActivity.this.showResourceMessage(R.string.messagedialog_no_data);
        }
    };

    /**
     * ヘッダービューリスナー
     */
    public final HeaderListener headerListener = new HeaderListener();

    public final class HeaderListener implements VideoSpotMapHeaderView.HeaderListener {
        public final VideoSpotMapActivity activity = VideoSpotMapActivity.this;

        @Override
        public void onSearch(final String word) {
            // An empty word shows the search history instead of running a search.
            if (TextUtils.isEmpty(word)) {
                VideoSpotMapActivity.this.searchResultView.showHistory();
            } else {
                MarkerCallback googleMap = VideoSpotMapActivity.this.markerListener.map;
                // The search is centred on the map coordinate under the middle of the screen; a
                // 1080x1920 screen gives the point (540, 960).
                Point point = new Point(
                        (int) Math.floor(AppUtils.getScreenWidth() / 2.0f),
                        (int) Math.floor(AppUtils.getScreenSize().y / 2.0f));
                Projection projection = googleMap.getProjection();
                LatLng curLocation = projection.fromScreenLocation(point);
                VideoSpotMapActivity.this.searchResultView.search(curLocation, word);
            }
        }

        @Override
        public void onCancel() {
            VideoSpotMapActivity.this.hideKeyboard();
            // The header is reset only when it is not already normal. The result list is closed in
            // either case.
            if (VideoSpotMapActivity.this.headerView.state != VideoSpotMapHeaderView.HeaderState.NORMAL) {
                VideoSpotMapActivity.this.headerView.setState(VideoSpotMapHeaderView.HeaderState.NORMAL);
                VideoSpotMapActivity.this.headerView.setKeyword("");
            }
            VideoSpotMapActivity.this.searchResultView.close(true);
        }
    }

    public static void start(Activity activity, PlaceData placeData) {
        // A place without a name gets the default marker name before it is sent. A null place is
        // passed on as null.
        if (placeData != null && TextUtils.isEmpty(placeData.name)) {
            placeData.name = activity.getString(R.string.map_normal_marker_name);
        }

        Intent intent = new Intent(activity, VideoSpotMapActivity.class)
                .putExtra("EXTRA_PLACEDATA", placeData);
        activity.startActivityForResult(intent, 1006);
    }

    //--------------------------------------------------------------
    // 各種イベントListener
    //--------------------------------------------------------------

    @Override
    public void onMapClick(LatLng point) {
        // Tapping the map collapses the footer back to its normal state.
        if (footerView.state != VideoSpotMapFooterView.FooterState.NORMAL) {
            footerView.setState(VideoSpotMapFooterView.FooterState.NORMAL, true);
        }
    }

    @Override
    public void onInfoWindowClick(ClusterMarker marker, MarkerManager.MarkerInfo item) {
    }

    @Override
    public void onMapReady() {
        if (placeData != null) {
            showPlace(placeData, false, CameraOption.MOVE);
        }
    }

    @Override
    public void onMapLongClick(final LatLng point) {
        hideKeyboard();
        showLoading();
        // The reverse-geocoding result for the pressed point goes to PlaceLookupCallback, which
        // receives this activity and that point.
        GeocodingHelper.reverseGeocode(VideoSpotMapActivity.this.toString(), point, new PlaceLookupCallback(this, point));
    }

    @Override
    public void init() {
        super.init();

        footerView.setListener(footerListener);
        searchResultView.setListener(searchResultListener);
        headerView.setListener(headerListener);

        // placeData stays null when the intent has no EXTRA_PLACEDATA.
        placeData = (PlaceData) getIntent().getSerializableExtra("EXTRA_PLACEDATA");
    }

    @Override
    public void onSearchStart() {
        // The header switches to its search state with an empty keyword.
        if (headerView.state != VideoSpotMapHeaderView.HeaderState.SEARCH) {
            headerView.setState(VideoSpotMapHeaderView.HeaderState.SEARCH);
            headerView.setKeyword("");
        }
    }

    @Override
    public void onSearchEnd() {
        // Ending a search reuses cancel: it hides the keyboard, resets the header and closes the
        // results.
        headerListener.onCancel();
    }

    @Override
    public void onCameraTarget(LatLng target) {
        // The shown place keeps its card while the camera moves; its distance follows the
        // location updates instead.
    }

    @Override
    public void onMarkerSelected(MarkerManager.MarkerInfo item) {
        // The card is filled before the footer switches state, so it opens already showing the
        // chosen marker's data.
        footerView.placeView.setData(item.placeData);
        if (footerView.state != VideoSpotMapFooterView.FooterState.PLACE) {
            footerView.setState(VideoSpotMapFooterView.FooterState.PLACE, true);
        }

        animateToMarker(item);
    }

    /**
     * 施設情報を表示
     */
    public final void showPlace(PlaceData place, boolean animated, CameraOption option) {
        // Showing a place leaves search mode first, clearing the keyword.
        if (headerView.state != VideoSpotMapHeaderView.HeaderState.NORMAL) {
            headerView.setState(VideoSpotMapHeaderView.HeaderState.NORMAL);
            headerView.setKeyword("");
        }

        footerView.placeView.setData(place);
        if (footerView.state != VideoSpotMapFooterView.FooterState.PLACE) {
            footerView.setState(VideoSpotMapFooterView.FooterState.PLACE, animated);
        }

        // Existing markers are all deselected before a new NORMAL marker is created for the place,
        // so the new marker is the only selected one.
        searchResultView.close(false);
        for (PinnarClusterItem item : markerManager.itemStates.keySet()) {
            markerManager.setItemSelected(item, false, false);
        }

        // マーカーをすべて非アクティブにする
        // 新しい位置にてアクティブにする
        PinnarClusterItem placeItem = markerManager.createItem(this, MarkerManager.MarkerType.NORMAL, place, Collections.emptySet());
        // The selected flag is set before showItem, and the same info is read back below for its
        // size and anchor.
        markerManager.getInfo(placeItem).selected = true;
        markerManager.showItem(placeItem, animated);
        MarkerManager.MarkerInfo markerItem = markerManager.itemStates
                .get(placeItem);

        // 指定位置にカメラを移動
        if (option == CameraOption.MOVE) {
            MarkerManager.MarkerInfo markerItem2 = placeItem.markerState;
            // MOVE jumps the camera to the place, offset vertically by getMarkerOffsetY pixels.
            MapUtils.moveCameraWithPixelOffset(markerListener.map, markerItem2.placeData.getLatLng(), getMarkerOffsetY(markerItem2));
        } else if (option == CameraOption.ANIMATE) {
            animateToMarker(placeItem.markerState);
        } else if (option == CameraOption.ANIMATE_DISPLAY) {
            // マーカーが完全に表示される位置に画面移動

            MarkerCallback googleMap = markerListener.map;
            Projection projection = googleMap.getProjection();

            // ヘッダー + フッター/5dp
            Rect preDisplayArea = new Rect(0, headerView.getContentHeight(), AppUtils.getScreenWidth(), AppUtils.getScreenSize().y - footerView.getContentHeight());
            int inset = AppUtils.dpToPx(5.0f);
            preDisplayArea.inset(inset, inset);

            Point point = projection.toScreenLocation(place.getLatLng());
            // Marker bounds come from its anchor. For example, point.x 500, width 80 and anchorU
            // 0.5 give left 460 and right 540.
            int markerLeft = (int) Math.floor(point.x - markerItem.width * markerItem.anchorU);
            int markerTop = (int) Math.floor(point.y - markerItem.height * markerItem.anchorV);
            int markerRight = (int) Math.floor(point.x + markerItem.width * (1f - markerItem.anchorU));
            int markerBottom = (int) Math.floor(point.y + markerItem.height * (1f - markerItem.anchorV));

            Point mapPoint = projection.toScreenLocation(googleMap.getCameraPosition().target);
            // Only the overflowing side on each axis shifts the camera target. With area left 14
            // and marker left 4, mapPoint.x drops by 10, so the view pans and the marker lands
            // inside the area. A marker already inside leaves the camera where it is.
            if (markerLeft < preDisplayArea.left) {
                mapPoint.x -= preDisplayArea.left - markerLeft;
            } else if (markerRight > preDisplayArea.right) {
                mapPoint.x -= preDisplayArea.right - markerRight;
            }
            if (markerTop < preDisplayArea.top) {
                mapPoint.y -= preDisplayArea.top - markerTop;
            } else if (markerBottom > preDisplayArea.bottom) {
                mapPoint.y -= preDisplayArea.bottom - markerBottom;
            }
            LatLng movePos = projection.fromScreenLocation(mapPoint);
            MapUtils.moveCameraWithOffset(googleMap, movePos, 0, false, null);
        }

        // Clusters are refreshed after the markers change.
        markerManager.refreshClusters(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request 1005 is handled. The screen finishes whenever the returned data carries
        // EXTRA_VIDEOSPOTDATA, and the spot is put into the result only when its value is
        // non-null.
        if (requestCode == 1005) {
            if (data != null && data.hasExtra("EXTRA_VIDEOSPOTDATA")) {
                VideoSpotData videoSpot = (VideoSpotData)
                        data.getSerializableExtra("EXTRA_VIDEOSPOTDATA");
                if (videoSpot != null) {
                    resultIntent.putExtra("EXTRA_VIDEOSPOTDATA", videoSpot);
                }
                finish();
            }
        }
    }
}
