/*
 * Shows one video's spot on a map with a header and a place card. onCreate reads the video, list
 * type and facility id from the arguments and looks up the matching facility on the map activity.
 * onCreateView binds the views, waits for the map and centres it on the video's coordinates,
 * switching to the indoor style, floor tiles and closer zoom when the list is indoor and a
 * facility was found. The place card's buttons open detail screens, favourites and sharing, and
 * openMapDetail opens the full map at the spot, using indoor detail fetched earlier by
 * buildPlaceData when available.
 */
package app.movie.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.click.AgreeClickListener;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;

import app.api.model.CouponDetail;
import app.api.model.Facility;
import app.map.model.FloorLevel;
import app.api.model.Video;
import app.binding.MapPlaceBaseBinding;

import route.FavoriteHelper;

import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.FirebaseAnalyticsHelper;
import jp.co.bralavel.app.pinnar.common.MapMode;
import jp.co.bralavel.app.pinnar.common.googleapi.model.PlaceData;
import jp.co.bralavel.app.pinnar.common.view.CustomMapView;
import jp.co.bralavel.app.pinnar.common.view.HeaderView;
import jp.co.bralavel.app.pinnar.map.BaseMapActivity;
import jp.co.bralavel.app.pinnar.map.IndoorSpotDetailActivity;
import jp.co.bralavel.app.pinnar.map.MapActivity;
import jp.co.bralavel.app.pinnar.map.PlaceDetailActivity;
import jp.co.bralavel.app.pinnar.map.util.FacilityRepository;
import jp.co.bralavel.app.pinnar.map.util.IndoorMapController;
import jp.co.bralavel.app.pinnar.map.util.MapUtils;
import jp.co.bralavel.app.pinnar.map.view.PlaceView;
import jp.co.bralavel.app.pinnar.movie.MovieMainActivity;

import app.ui.callbacks.PlaceListener;

import maps.MarkerCallback;

import mapsmodel.ClusterMarker;

import app.util.AppUtils;

public class MovieSpotDetailFragment extends MovieFragmentBase {

    /**
     * Floor level that openMapDetail treats as no floor: a video on floor 0 falls back to the
     * place data built from the video.
     */
    public static final int DEFAULT_INDEX = 0;

    /**
     * Read from the arguments and used only in onCreate to find selectedSpot.
     */
    public String facilityId;

    public Video videoData;
    /**
     * Replaced by the indoor spot detail once fetchIndoorSpotData delivers it; until then it stays
     * an empty CouponDetail.
     */
    public CouponDetail mapOptions = new CouponDetail();
    /**
     * Facility whose id matches facilityId, or null when none matches or no map activity exists;
     * the indoor camera path needs it.
     */
    public Facility selectedSpot;
    public MapPlaceBaseBinding binding;
    public MovieMainActivity.listType listType;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //前画面から遷移情報取得
        Bundle args = getArguments();
        // Without arguments the fields stay null, and onCreateView then skips all setup because
        // videoData is null.
        if (args != null) {
            videoData = (Video) args.getSerializable("VideoData");
            // getInt returns 0 when the key is absent, so a missing listType selects the first
            // constant; a value outside the enum's range throws.
            listType = MovieMainActivity.listType.values()[args.getInt("listType")];
            facilityId = args.getString("facilityId");
        }

        //施設IDに一致する施設をselectedSpotにセット
        if (!TextUtils.isEmpty(this.facilityId)) {
            if (this.selectedSpot == null) {
                // The facilities come from the app-wide map activity; with none open, selectedSpot
                // stays null and the map later takes the outdoor path.
                final BaseMapActivity activity = App.getMapActivity();
                if (activity != null) {
                    final FacilityRepository mapState = activity.mapState;
                    // The loop does not stop at a match, so if several facilities share the id the
                    // last one is kept.
                    for (int i = 0; i < mapState.facilityList.size(); i++) {
                        if (this.facilityId.equals(mapState.facilityList.get(i).facilityId)) {
                            this.selectedSpot = mapState.facilityList.get(i);
                        }
                    }
                }
            }
        }
    }

    public final PlaceData buildPlaceData() {
        final PlaceData data = PlaceData.valueOf(videoData);
        data.markerImage = "";

        // The indoor detail is requested only when the video has a spot id; the place data
        // returned here comes from the video alone and does not wait for that fetch.
        if (!TextUtils.isEmpty(videoData.spotId)) {
            final MovieMainActivity movieActivity = getMovieActivity();
            // Without a host the indoor detail is never fetched and mapOptions keeps its empty
            // value.
            if (movieActivity != null) {
                // The indoor spot's detail is kept for opening the full map at that spot.
                movieActivity.fetchIndoorSpotData(spot -> mapOptions = spot);
            }
        }
        return data;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        // Kept in a field because openMapDetail checks it to know the view exists.
        binding = MapPlaceBaseBinding.inflate(inflater, container, false);
        // Without video data only the empty layout is returned: no header, map or place card is
        // set up.
        if (videoData != null) {
            binding.releaseResources();
            binding.setViewModel(videoData);
            binding.headerView.setText(videoData.spotName);
            if (listType == MovieMainActivity.listType.INDOOR) {
                binding.headerView.setMapMode(MapMode.INDOOR);
            }

            // Of all header actions only the back arrow does anything: it forwards to the
            // activity's back handling.
            binding.headerView.setListener(new HeaderView.HeaderListener() {
                @Override
                public void onFavorite() {
                }

                @Override
                public void onFavoriteSave() {
                }

                @Override
                public void onTrimVideoNext() { }

                @Override
                public void onSave() {
                }

                @Override
                public void onUpload() {
                }

                @Override
                public void onArrow() {
                    final MovieMainActivity activity = getMovieActivity();
                    if (activity != null) {
                        activity.onBackPressed();
                    }
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onClose() {
                }

                @Override
                public void onHelp() {
                }
            });

            binding.mapView.loadMap(true, binding.googleLogoImage, new CustomMapView.MapReadyCallback() {
                // State shared across the map callbacks: the marker API taken from the indoor
                // controller and the spot marker currently shown.
                public MarkerCallback map;
                public IndoorMapController indoorController;
                public ClusterMarker selectedMarker;

                @Override
                @SuppressLint("PotentialBehaviorOverride")
                public void onMapReady(final GoogleMap googleMap) {
                    // The controller wraps the GoogleMap; its map field is the marker API every
                    // later step uses.
                    indoorController = new IndoorMapController(googleMap);
                    this.map = indoorController.map;
                    // A tap on the spot's marker keeps its popup shown and moves nothing.
                    map.setOnMarkerClickListener(new MarkerCallback.MarkerClickListener() {
                        @Override
                        public boolean onMarkerClick(ClusterMarker marker) {
                            marker.showInfoWindow();
                            return true;
                        }
                    });
                    map.setInfoWindowAdapter(new MarkerCallback.InfoWindowAdapter() {
                        @Override
                        public View getInfoWindow(ClusterMarker marker) {
                            // The popup is a plain image with the popup background, and
                            // getInfoContents returns null since the whole window comes from here.
                            final ImageView view = new ImageView(getContext());
                            view.setBackgroundResource(R.drawable.img_map_popup);
                            return view;
                        }

                        @Override
                        public View getInfoContents(ClusterMarker marker) {
                            return null;
                        }
                    });
                    binding.myLocationImage.setOnClickListener(new AgreeClickListener(map, 5));
                    // The stand-in map draws no tiles, so it counts as loaded once it is ready:
                    // the spot is shown at once.
                    onError();
                }

                @Override
                public void onError() {
                    // Also called from onMapReady, so a ready map places the spot the same way.
                    // Returns early once the fragment has no context, as when it is no longer
                    // attached.
                    final MovieSpotDetailFragment fragment = MovieSpotDetailFragment.this;
                    final Context context = fragment.getContext();
                    if (context == null) {
                        return;
                    }

                    final Video videoData = fragment.videoData;
                    final LatLng latLng = new LatLng(videoData.latitude, videoData.longitude);
                    // Size values of the main marker drawable, used below to shift the camera by
                    // half of the second value.
                    final int[] resource =
                            AppUtils.getResourceDimensions(context, R.drawable.marker_main);
                    // The indoor path needs both the indoor list type and a facility found in
                    // onCreate; otherwise the camera only zooms to 15.
                    if (fragment.listType == MovieMainActivity.listType.INDOOR &&
                            fragment.selectedSpot != null) {
                        final IndoorMapController controller = indoorController;
                        controller.facility = fragment.selectedSpot;
                        // A facility that cannot change floors gets its tile overlay refreshed
                        // straight away.
                        if (!fragment.selectedSpot.canMoveFloor) {
                            controller.updateTileOverlay(true);
                        }

                        final MapStyleOptions styleOptions = MapStyleOptions
                                .loadRawResourceStyle(context, R.raw.googlemapstyle_indoor);
                        controller.map.setMapStyle(styleOptions);
                        final FloorLevel floorLevel = new FloorLevel(videoData.facilityFloorLevel);
                        final FloorLevel floorLevel1 = controller.floorLevel;

                        // Tiles are redrawn only when no floor is set yet or it differs from the
                        // video's floor: a controller on floor 2 with a video on floor 3 switches
                        // to 3 and refreshes, while equal floors skip the redraw.
                        if (floorLevel1 == null || !floorLevel1.equals(floorLevel)) {
                            controller.floorLevel = floorLevel;
                            controller.updateTileOverlay(true);
                        }
                        // The location layer is enabled only when the video's floor equals the
                        // app's current floor.
                        controller.setLocationEnabled(floorLevel.equals(App.getFloorLevel()));

                        // Indoor spots zoom to 18, closer than the outdoor 15 below.
                        MapUtils.moveCamera(this.map, latLng, 18.0F);
                    } else {
                        MapUtils.moveCamera(this.map, latLng, 15.0F);
                    }

                    // The offset is minus half the drawable's second size value, so a value of 80
                    // gives an offset of -40.
                    MapUtils.moveCameraWithPixelOffset(this.map, latLng, -resource[1] / 2);
                    // Removing the earlier marker keeps a single spot marker when this runs again.
                    if (selectedMarker != null) {
                        selectedMarker.remove();
                    }
                    selectedMarker = MapUtils.createMarker(fragment.getContext(), this.map, latLng);
                    selectedMarker.showInfoWindow();
                }
            });

            // The map view gets its lifecycle calls here, create then start then resume, right
            // after the map load is requested.
            binding.mapView.onCreate(savedInstanceState);
            binding.mapView.onStart();
            binding.mapView.onResume();
            // buildPlaceData also starts the indoor detail fetch that openMapDetail relies on
            // later.
            binding.placeView.setData(buildPlaceData());
            binding.placeView.setListener(new PlaceView.PlaceViewListener() {
                @Override
                public void onMoreClicked(final PlaceData data) {
                    final MovieMainActivity activity = getMovieActivity();
                    if (activity != null) {
                        // Indoor videos with a spot id open the indoor detail screen with just
                        // that id; all others open the generic place detail for the card's data.
                        if (listType == MovieMainActivity.listType.INDOOR &&
                                !TextUtils.isEmpty(videoData.spotId)) {
                            final CouponDetail couponDetail = new CouponDetail();
                            couponDetail.id = videoData.spotId;
                            IndoorSpotDetailActivity.launch(activity, couponDetail, false, true);
                        } else {
                            PlaceDetailActivity.start(activity, data);
                        }
                    }
                }

                @Override
                public void onFavoriteClicked(final PlaceData data) {
                    final MovieMainActivity activity = getMovieActivity();
                    if (activity != null) {
                        // The favourite check starts only when loginForMyPage returns false; the
                        // analytics event is logged either way while a host exists.
                        if (!activity.loginForMyPage()) {
                            activity.showLoading();
                            FavoriteHelper.checkCouponExists(
                                    activity.toString(), data.place_id, new PlaceListener(data, activity));
                        }
                        FirebaseAnalyticsHelper.logEvent(
                                FirebaseAnalyticsHelper.FaCategory.MAP,
                                FirebaseAnalyticsHelper.FaAction.MAP_FAVORITE, data.getFaParam(), null);
                    }
                }

                @Override
                public void onShareClicked(final PlaceData data) {
                    // Sharing is called regardless of the host; only the event log depends on a
                    // MovieMainActivity being attached.
                    MapUtils.shareMapPlace(getActivity(), data);
                    withActivity(activity -> FirebaseAnalyticsHelper.logEvent(
                            FirebaseAnalyticsHelper.FaCategory.MAP,
                            FirebaseAnalyticsHelper.FaAction.MAP_SHARE, data.getFaParam(), null));
                }

                @Override
                public void onDetailClicked(final PlaceData data) {
                }

                @Override
                public void onVideoSpotClicked(final PlaceData data) {
                }
            });
        }
        return binding.getRoot();
    }

    /**
     * Opens the full map at the video's spot. Indoor videos with a spot id and a non-zero floor
     * use the fetched indoor detail in mapOptions; indoor videos without a spot id on a non-zero
     * floor get a CouponDetail built from the video's name, address, coordinates and floor; all
     * others, including floor 0, use buildPlaceData. Nothing happens before the view exists or
     * without a context.
     */
    public final void openMapDetail() {
        final Context context = getContext();
        final CouponDetail couponDetail = new CouponDetail();
        if (binding != null && context != null) {
            PlaceData data = null;
            if (listType == MovieMainActivity.listType.INDOOR &&
                    !TextUtils.isEmpty(videoData.spotId) &&
                    videoData.facilityFloorLevel != DEFAULT_INDEX) {
                data = PlaceData.valueOf(mapOptions);
            } else if (listType == MovieMainActivity.listType.INDOOR) {
                final int floorLevelValue = videoData.facilityFloorLevel;
                if (floorLevelValue != DEFAULT_INDEX) {
                    couponDetail.name = videoData.spotName;
                    couponDetail.address = videoData.address;
                    couponDetail.latitude = videoData.latitude;
                    couponDetail.longitude = videoData.longitude;
                    // The floor is written into the CouponDetail's own FloorLevel object, so that
                    // object must already exist.
                    FloorLevel floorLevel = couponDetail.floorLevel;
                    floorLevel.level = floorLevelValue;
                    data = PlaceData.valueOf(couponDetail);
                }
            }
            if (data == null) {
                data = buildPlaceData();
            }
            // The map opens first; the event log is skipped if the fragment has lost its host
            // meanwhile.
            MapActivity.startWithPlace(context, data);
            final PlaceData place = data;
            withActivity(activity -> FirebaseAnalyticsHelper.logEvent(
                    FirebaseAnalyticsHelper.FaCategory.VIDEO,
                    FirebaseAnalyticsHelper.FaAction.VIDEO_LOCATION_SEARCH, place.getFaParam(), null));
        }
    }
}
