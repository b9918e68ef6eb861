/*
 * Carries out one of several screen actions on a click, chosen by the integer action, with target
 * cast to the type that action expects. The actions are: closing the AR screen with an analytics
 * event, opening a coupon or shop banner link, registering an indoor parking spot with the
 * backend, forwarding to place, header, settings, video and report screens, and switching the
 * video list tab. Any other value resets the translator. Whoever builds the listener fixes the
 * pairing of action and target, and a mismatch fails with ClassCastException at click time. Both
 * fields are final, so one instance always runs the same branch.
 */
package jp.co.bralavel.app.pinnar.map;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;

import androidx.core.content.res.ResourcesCompat;

import callback.FadeInCallback;
import api.callbacks.PinnarErrorDispatcher;
import api.callbacks.PinnarJsonResultDispatcher;
import app.core.TileBaseUrl;
import geo.GeoUtils;
import app.util2.JsonUtils;
import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.AppPreferences;
import jp.co.bralavel.app.pinnar.common.FirebaseAnalyticsHelper;
import jp.co.bralavel.app.pinnar.common.MapMode;
import jp.co.bralavel.app.pinnar.common.VolleyRequests;
import jp.co.bralavel.app.pinnar.common.googleapi.model.PlaceData;
import jp.co.bralavel.app.pinnar.map.newindoor.IndoorParkingActivity;
import jp.co.bralavel.app.pinnar.map.util.NavigationManager;
import jp.co.bralavel.app.pinnar.map.view.PlaceContentView;
import jp.co.bralavel.app.pinnar.map.view.header.OutdoorHeaderView;
import jp.co.bralavel.app.pinnar.map.view.header.OwnerListenerAdapter;
import jp.co.bralavel.app.pinnar.map.view.header.OutdoorHeaderView2;
import jp.co.bralavel.app.pinnar.menu.SettingActivity;
import jp.co.bralavel.app.pinnar.movie.MovieMainActivity;
import jp.co.bralavel.app.pinnar.movie.PostVideoActivity;
import jp.co.bralavel.app.pinnar.scantext.view.Translator;
import app.api.model.FloorInfo;
import app.api.model.ParkingArea;
import app.movie.ui.MovieListFragment;
import parking.ParkingRegistCallback;
import app.video.ui.VideoSpamSheet;

public final class ActionClickListener implements View.OnClickListener {

    /**
     * Branch selector. Values 0 to 8 pick the cases below, and any other value falls through to
     * the translator reset.
     */
    public final int action;
    /**
     * Its type must match action: ArActivity for 0, ShopDetailActivity for 1,
     * IndoorParkingActivity for 2, PlaceContentView for 3, OutdoorHeaderView2 for 4,
     * SettingActivity for 5, PostVideoActivity for 6, VideoSpamSheet for 7, MovieListFragment for
     * 8, and Translator otherwise.
     */
    public final Object target;

    public ActionClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(final View view) {

        switch (action) {
            case 0: {
                ArActivity arActivity = (ArActivity) target;
                // finish() only schedules the close, so the activity's fields are still readable
                // for the analytics event that follows.
                arActivity.finish();
                if (arActivity.mapMode == MapMode.OUTDOOR) {
                    // Outdoor navigation logs under NAVI with the current navigation mode label.
                    // Every other map mode logs under INDOOR_NAVI without a label.
                    FirebaseAnalyticsHelper.logEvent(FirebaseAnalyticsHelper.FaCategory.NAVI, FirebaseAnalyticsHelper.FaAction.NAVI_MAP, arActivity.destinationPlace.getFaParam(),
                            NavigationManager.NavigationHolder.INSTANCE.getModeLabel());
                } else {
                    FirebaseAnalyticsHelper.logEvent(FirebaseAnalyticsHelper.FaCategory.INDOOR_NAVI, FirebaseAnalyticsHelper.FaAction.NAVI_MAP, arActivity.destinationPlace.getFaParam(), null);
                }
                break;
            }
            case 1: {
                ShopDetailActivity shopDetailActivity = (ShopDetailActivity) target;
                String linkUrl = shopDetailActivity.couponData.bannerUrl;
                // The coupon's banner takes priority, and the shop's banner is used only when the
                // coupon has none. If both are null or empty, nothing opens.
                if (TextUtils.isEmpty(linkUrl)) {
                    linkUrl = shopDetailActivity.shopData.bannerUri;
                }
                if (!TextUtils.isEmpty(linkUrl)) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl));
                    shopDetailActivity.startActivity(browserIntent);
                }
                break;
            }
            case 2: {
                IndoorParkingActivity indoorParkingActivity = (IndoorParkingActivity) target;

                // Shown before the id lookup. The registration outcome goes to the
                // ParkingRegistCallback built on this same activity.
                indoorParkingActivity.showLoading();

                //更新対象の数値IDの検出
                if (indoorParkingActivity.selectedFloorData.parkingName.equals(indoorParkingActivity.selectedFloor)) {
                    // labelA is replaced only when the names match. Otherwise it keeps the value
                    // it held before this click.
                    indoorParkingActivity.labelA = String.valueOf(indoorParkingActivity.selectedFloorData.parkingId);
                }
                // There is no break, so if several areas carry the selected zone's name, the last
                // one's id wins. With no match, labelB is left unchanged.
                for (ParkingArea area : indoorParkingActivity.selectedFloorData.areaInfos) {
                    if (area.areaName.equals(indoorParkingActivity.selectedZone)) {
                        indoorParkingActivity.labelB = String.valueOf(area.areaId);
                    }
                }
                // The same last-match rule applies to floors, matched against selectedSpace, and
                // labelC is kept when nothing matches.
                for (FloorInfo floorInfo : indoorParkingActivity.selectedFloorData.floorInfos) {
                    if (floorInfo.floorName.equals(indoorParkingActivity.selectedSpace)) {
                        indoorParkingActivity.labelC = String.valueOf(floorInfo.floorId);
                    }
                }

                // dialogShown is sent as updateFlg below. This click only ever sets it to true,
                // for non-parking places, and never clears it.
                if (indoorParkingActivity.place.type != PlaceData.PlaceType.PARKING) {
                    indoorParkingActivity.dialogShown = true;
                }

                LatLng currentLatLng = App.getCurrentLatLng();
                if (currentLatLng == null) {
                    // Without a location fix, fall back to the area containing the location or the selected zone's centroid
                    LatLng fallbackLatLng = App.getCurrentLatLng();
                    currentLatLng = null;
                    // Areas are checked in list order. An area containing a freshly read location
                    // keeps the fallback reading, while the first area named like selectedZone
                    // supplies its polygon centroid instead. If no area matches, currentLatLng
                    // stays null.
                    for (ParkingArea parkingArea : indoorParkingActivity.selectedFloorData.areaInfos) {
                        LatLng location = App.getCurrentLatLng();
                        boolean inside;
                        if (location == null) {
                            inside = false;
                        } else {
                            inside = GeoUtils.containsLocation(location.latitude, location.longitude, parkingArea.getPolygonLatLngs());
                        }
                        if (inside) {
                            currentLatLng = fallbackLatLng;
                            break;
                        }
                        if (parkingArea.areaName.equals(indoorParkingActivity.selectedZone)) {
                            currentLatLng = ParkingArea.centroid(parkingArea.getPolygonLatLngs());
                            break;
                        }
                    }
                }
                // Without any position, no registration request is built or sent.
                if (currentLatLng != null) {
                    String parkingId = indoorParkingActivity.labelA;
                    // facilityId comes from placeAddress. The three label fields give parkingId,
                    // areaId and floorId as decimal strings.
                    String facilityId = indoorParkingActivity.placeAddress;
                    String areaId = indoorParkingActivity.labelB;
                    String floorId = indoorParkingActivity.labelC;
                    boolean updateFlag = indoorParkingActivity.dialogShown;
                    Double latitude = currentLatLng.latitude;
                    Double longitude = currentLatLng.longitude;
                    ParkingRegistCallback registCallback = new ParkingRegistCallback(indoorParkingActivity);
                    // A flat list of alternating keys and values, passed as one array to
                    // JsonUtils.buildJson to form the request body.
                    ArrayList<Object> params = new ArrayList<>();
                    params.add("lang");
                    params.add(App.language);
                    params.add("parkingId");
                    params.add(parkingId);
                    params.add("facilityId");
                    params.add(facilityId);
                    params.add("areaId");
                    params.add(areaId);
                    params.add("floorId");
                    params.add(floorId);
                    params.add("updateFlg");
                    params.add(Boolean.valueOf(updateFlag));
                    params.add("latitude");
                    params.add(Double.valueOf(latitude != null ? latitude.doubleValue() : TileBaseUrl.defaultLatLng.latitude));
                    params.add("longitude");
                    params.add(Double.valueOf(longitude != null ? longitude.doubleValue() : TileBaseUrl.defaultLatLng.longitude));
                    String body = JsonUtils.buildJson(params.toArray());
                    HashMap<String, String> headers = new HashMap<>();
                    // The API key header is added after the request object exists but before the
                    // map is attached, so both headers go out together.
                    headers.put("Authorization", AppPreferences.getAuthorization());
                    PinnarJsonResultDispatcher resultListener = new PinnarJsonResultDispatcher(registCallback, 0);
                    PinnarErrorDispatcher errorListener = new PinnarErrorDispatcher(registCallback, 0);
                    // Method code is 1 when the body is non-empty and 0 otherwise. Results and
                    // errors both reach registCallback with request id 0.
                    VolleyRequests.ApiRequest request = new VolleyRequests.ApiRequest(!TextUtils.isEmpty(body) ? 1 : 0,
                            "https://api.backend.example/api/user_indoor_navi_parking_regist", body, resultListener, errorListener);
                    headers.put("X-Api-Key", "YOUR_API_KEY");
                    // The tag marks this request in the queue as a parking registration.
                    request.tag = "PARKING_REGIST";
                    request.headers = headers;
                    request.params = null;
                    VolleyRequests.enqueue(request);
                }
                break;
            }
            case 3: {
                PlaceContentView placeContentView = (PlaceContentView) target;
                placeContentView.onGoingHereClicked();
                break;
            }

            case 4: {
                final OutdoorHeaderView2 routeToggleView = (OutdoorHeaderView2) target;
                // The header's listener must be an OwnerListenerAdapter, and the click becomes a
                // scan-text request on its owner's listener. A null at either level drops the
                // click.
                OutdoorHeaderView2.OutdoorHeaderListener onRouteToggleListener = routeToggleView.listener;
                if (onRouteToggleListener != null) {
                    OutdoorHeaderView.Listener listener = ((OwnerListenerAdapter) onRouteToggleListener).owner.listener;
                    if (listener != null) {
                        listener.onScanTextClicked();
                    }
                }
                break;
            }
            case 5:{
                final SettingActivity settingActivity = (SettingActivity)target;
                Intent intent = new Intent();
                // Opens the system content picker limited to image MIME types. The chosen image
                // comes back to SettingActivity's onActivityResult under request code 1.
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                settingActivity.startActivityForResult(intent, 1);
                break;
            }
            case 6:{
                PostVideoActivity video = (PostVideoActivity) target;
                video.hashTagEditIndex = -1;
                video.openHashTagEdit("");
                break;
            }
            case 7: {
                VideoSpamSheet videoSpamSheet = (VideoSpamSheet) target;
                // The sheet is dismissed, then its host opens the report screen for the sheet's
                // video. The host must be a MovieMainActivity or the cast fails.
                videoSpamSheet.dismiss();
                ((MovieMainActivity) videoSpamSheet.getActivity()).showFragment(MovieMainActivity.movieState.MOVIE_REPORT,
                        videoSpamSheet.videoData,
                        null,
                        0,
                        MovieMainActivity.listType.REC,
                        "");
                break;
            }
            case 8:
                MovieListFragment videoFragment = (MovieListFragment) target;
                // The analytics event fires only while the fragment has its movie activity. The
                // tab styling below runs regardless.
                if (videoFragment.getMovieActivity() != null) {
                    FirebaseAnalyticsHelper.logEvent(FirebaseAnalyticsHelper.FaCategory.VIDEO,
                            FirebaseAnalyticsHelper.FaAction.VIDEO_LOCATION_BASED, null, null);
                }

                // The clicked tab gets the selected right-hand drawable, the new-video tab the
                // selected background, and the recommended tab the unselected left-hand drawable.
                view.setBackground(ResourcesCompat.getDrawable(videoFragment.getResources(), R.drawable.videotab_selected_right, null));

                videoFragment.binding.newVideoText.setBackground(ResourcesCompat.getDrawable(videoFragment.getResources(), R.drawable.videotab_selected_background, null));
                videoFragment.binding.recVideoText.setBackground(ResourcesCompat.getDrawable(videoFragment.getResources(), R.drawable.videotab_unselected_left, null));
                // Only when the list shows the new or recommended adapter: the scroll state is
                // reset and the list hidden at alpha 0 before a FadeInCallback with code 9 is
                // handed to withActivity.
                if (videoFragment.recyclerView.getAdapter() == videoFragment.newAdapter || videoFragment.recyclerView.getAdapter() == videoFragment.recommendedAdapter) {
                    videoFragment.scrollHelper.resetState();
                    videoFragment.recyclerView.setAlpha(0.0f);
                    videoFragment.withActivity(new FadeInCallback(videoFragment, 9));
                }
                break;
            // Any action outside 0 to 8 lands here. It clears the source text and the input box,
            // returns the translator to its EDIT state and logs a reset event.
            default:{
                final Translator translator=(Translator)target;
                translator.sourceText="";
                translator.editText.setText("");
                translator.setGuiState(Translator.guistates.EDIT);
                FirebaseAnalyticsHelper.logEvent(FirebaseAnalyticsHelper.FaCategory.TRANS_TEXT,FirebaseAnalyticsHelper.FaAction.TRANS_TEXT_RESET, null, null);
            }
        }
    }
}
