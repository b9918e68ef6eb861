/*
 * Caches indoor-map data fetched from the service (facility groups, facilities, the parking list
 * and the saved parking place) and answers queries about where the user is. Each fetch method
 * builds a form-encoded request, queues it through VolleyRequests under requestTag, and on success
 * stores the results in the public fields before calling the caller's callback. Failures of the
 * facility and parking list requests retry themselves through handler with a growing delay. The
 * query methods read facilityList, so they return an empty string, null or false until
 * fetchFacilityList has succeeded.
 */
package jp.co.bralavel.app.pinnar.map.util;

import android.text.TextUtils;

import app.callback.DeferredAction;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executor;

import api.callbacks.DualResultRouterA;
import api.callbacks.ErrorDispatcherC;
import api.callbacks.ErrorRouterBApi;
import api.callbacks.JsonResultHandlerB;
import ext.QueryStrings;
import app.map.model.FloorLevel;
import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.common.AppPreferences;
import jp.co.bralavel.app.pinnar.common.HandlerWrapper;
import jp.co.bralavel.app.pinnar.common.PausableThreadPoolExecutor;
import jp.co.bralavel.app.pinnar.common.VolleyRequests;
import jp.co.bralavel.app.pinnar.common.googleapi.model.PlaceData;
import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;
import app.api.model.BaseResponse;
import app.api.model.CouponDetail;
import app.api.model.ErrorDispatch;
import app.api.model.Facility;
import app.api.model.FacilityGroup;
import app.api.model.Genre2;
import app.api.model.IndoorMap;
import app.api.model.Parking;
import app.api.model.Place;
import app.api.model.StampResult;

public final class FacilityRepository {
    public boolean hasFacilities;
    public boolean hasParking;
    public final String requestTag;
    public final Executor executor;
    public final HandlerWrapper handler;
    /**
     * Shared by fetchFacilityList and fetchParkingList, so errors from either request count toward
     * the same limit of ten retries. It goes back to 0 only when that limit is reached.
     */
    public int retryCount = 0;
    public List<FacilityGroup> floors;
    public List<Facility> facilityList;
    public Facility selectedFacility;
    public List<Parking> parkingList;
    public List<CouponDetail> favorites;
    /**
     * The user's saved parking place from fetchFavorites. While it is non-null, fetchFavorites
     * sends no request.
     */
    public Place parking;
    public List<Genre2> pois;

    public FacilityRepository(String requestTag, PausableThreadPoolExecutor executor, HandlerWrapper handler) {
        this.requestTag = requestTag;
        this.executor = executor;
        this.handler = handler;
    }

    /**
     * Returns the id of the first facility, in list order, whose isUserInCurrentFloor() is true.
     * Returns an empty string when the list is not loaded or no facility matches.
     */
    public final String getActiveFacilityId() {
        List<Facility> facilities = this.facilityList;
        if (facilities == null) {
            return "";
        }

        for (Facility facility : facilities) {
            if (facility.isUserInCurrentFloor()) {
                return facility.facilityId;
            }
        }

        return "";
    }

    /**
     * Applies the same current-floor test as getActiveFacilityId, but only to facilities in
     * groupId, and returns the Facility itself. The first match in list order wins, and the result
     * is null when nothing matches.
     */
    public final Facility findActiveFacility(String groupId) {
        List<Facility> facilities = this.facilityList;
        Facility found = null;
        if (facilities == null) {
            return null;
        }

        for (Facility facility : facilities) {
            if (facility.facilityGroupId.equals(groupId) && facility.isUserInCurrentFloor()) {
                found = facility;
                break;
            }
        }

        return found;
    }

    public final void fetchFacilityList(FacilityRepository.FacilityListCallback callback) {
        PinnarApiHelper.ApiCallback requestCallback = new PinnarApiHelper.ApiCallback() {
            @Override
            public final void onError(BaseResponse response) {
                // Worked delays: attempts 0, 1 and 2 wait 3000 ms, attempt 3 waits 9000 ms and
                // attempt 9 waits 27000 ms. The error that finds retryCount at 10 resets it to 0
                // and stops without telling the callback.
                int attempt = retryCount;
                if (attempt < 10) {
                    // Wait 3 s for the first attempts, then 3 s per attempt already made
                    int delay = attempt < 3 ? 3000 : attempt * 3000;
                    attempt++;
                    retryCount = attempt;
                    // Each retry calls fetchFacilityList again with the same callback, which
                    // builds a fresh request.
                    Runnable retryTask = () -> fetchFacilityList(callback);
                    handler.postDelayed(retryTask, delay);
                } else {
                    retryCount = 0;
                }
            }

            @Override
            public final void onSuccess(Object result) {
                IndoorMap map = (IndoorMap) result;
                // Both lists are replaced by the response, and the query methods below read
                // facilityList.
                floors = map.facilityGroups;
                facilityList = map.facilities;

                // The callback runs directly inside onSuccess, not posted through handler as in
                // the other fetch methods.
                if (callback != null) {
                    callback.onFacilitiesLoaded(map);
                }
            }
        };

        HashMap headers = new HashMap<>();
        // The body carries the app language and display_support_version 2. A non-empty body makes
        // the first constructor argument below 1; an empty body makes it 0.
        String postData = QueryStrings.build("lang", App.language, "display_support_version", "2");
        JsonResultHandlerB resultHandler = new JsonResultHandlerB(requestCallback, 0);
        ErrorDispatcherC errorHandler = new ErrorDispatcherC(requestCallback, 1);
        VolleyRequests.PostRequest postRequest = new VolleyRequests.PostRequest(!TextUtils.isEmpty(postData) ? 1 : 0,
                "https://api.service.example/api/indoor_navi_facility_list", postData, resultHandler, errorHandler);
        // This request sends only the key header, while the parking and favorites requests also
        // send Authorization from AppPreferences.
        headers.put("X-Api-Key", "YOUR_API_KEY");
        postRequest.tag = requestTag;
        postRequest.headers = headers;
        postRequest.payload = null;

        VolleyRequests.add(postRequest);
    }

    public final void fetchParkingList(final String facilityId, final FacilityRepository.ParkingListCallback callback) {
        PinnarApiHelper.ApiCallback apiCallback = new PinnarApiHelper.ApiCallback() {
            @Override
            public final void onSuccess(Object result) {
                ErrorDispatch parkingResult = (ErrorDispatch) result;
                // hasParking records whether any items came back, while parkingList keeps the list
                // even when it is empty.
                hasParking = !parkingResult.items.isEmpty();
                parkingList = parkingResult.items;

                if (callback != null) {
                    // The parsed result reaches the callback on the main thread through handler.
                    DeferredAction callbackTask = new DeferredAction(5, callback, parkingResult);
                    handler.postOnMainThread(callbackTask);
                }
            }

            @Override
            public final void onError(BaseResponse baseResponse) {
                // Uses the same delay schedule and the same shared retryCount as
                // fetchFacilityList. Each retry resends with the same facilityId and callback.
                int attempt = retryCount;
                if (attempt < 10) {
                    int delay = attempt < 3 ? 3000 : attempt * 3000;
                    attempt++;
                    retryCount = attempt;
                    Runnable retryTask = () -> fetchParkingList(facilityId, callback);
                    handler.postDelayed(retryTask, delay);
                } else {
                    retryCount = 0;
                }
            }
        };

        HashMap headers = new HashMap<>();
        headers.put("Authorization", AppPreferences.getApiAuthorization());
        String postData = QueryStrings.build("lang", App.language, "facilityId", facilityId);
        DualResultRouterA resultRouter = new DualResultRouterA(apiCallback, 1);
        ErrorRouterBApi errorRouter = new ErrorRouterBApi(apiCallback, 2);
        VolleyRequests.PostRequest postRequest = new VolleyRequests.PostRequest(!TextUtils.isEmpty(postData) ? 1 : 0,
                "https://api.service.example/api/indoor_navi_parking_list", postData, resultRouter, errorRouter);
        headers.put("X-Api-Key", "YOUR_API_KEY");
        postRequest.tag = requestTag;
        postRequest.headers = headers;
        postRequest.payload = null;
        VolleyRequests.add(postRequest);
    }

    public final void fetchFavorites(final FacilityRepository.ParkingCallback callback) {
        // Once a parking place is cached, this returns without sending a request or calling the
        // callback.
        if (this.parking != null) {
            return;
        }

        PinnarApiHelper.ApiCallback apiCallback = new PinnarApiHelper.ApiCallback() {
            @Override
            public final void onSuccess(Object result) {
                StampResult stampResult = (StampResult) result;
                boolean isEmpty = stampResult.items.isEmpty();
                if (!isEmpty) {
                    // Only the first item is kept as the parking place, and an empty list clears
                    // the field.
                    parking = (Place) stampResult.items.get(0);
                } else {
                    parking = null;
                }

                if (callback != null) {
                    // The callback receives the stored parking place, which may be null, on the
                    // main thread.
                    handler.postOnMainThread(() -> callback.onParkingLoaded(parking));
                }
            }

            @Override
            public final void onError(BaseResponse errorResponse) {
            }
        };

        HashMap headers = new HashMap<>();
        headers.put("Authorization", AppPreferences.getApiAuthorization());
        String params = QueryStrings.build("lang", App.language, "pinType", 3);
        JsonResultHandlerB resultHandler = new JsonResultHandlerB(apiCallback, 1);
        ErrorDispatcherC errorHandler = new ErrorDispatcherC(apiCallback, 2);
        VolleyRequests.PostRequest postRequest = new VolleyRequests.PostRequest(!TextUtils.isEmpty(params) ? 1 : 0,
                "https://api.service.example/api/user_favorite_list", params, resultHandler, errorHandler);
        headers.put("X-Api-Key", "YOUR_API_KEY");
        postRequest.tag = requestTag;
        postRequest.headers = headers;
        postRequest.payload = null;
        VolleyRequests.add(postRequest);
    }

    /**
     * Returns a blank PlaceData when no parking is cached. Otherwise it converts the Place, sets
     * its floor and the PARKING type, and joins the names: for example parkingName P1, areaName A
     * and floorName B1 give "P1 - A - B1".
     */
    public final PlaceData getParkingPlace() {
        PlaceData parkingPlace = new PlaceData();
        Place currentParking = this.parking;
        if (currentParking != null) {
            parkingPlace = PlaceData.valueOf(currentParking);
            parkingPlace.floorLevel = new FloorLevel(this.parking.level);
            parkingPlace.type = PlaceData.PlaceType.PARKING;
            parkingPlace.name = this.parking.parkingName + " - " + this.parking.areaName + " - " + this.parking.floorName;
        }

        return parkingPlace;
    }

    /**
     * True when any facility in groupId has the user inside it, whatever the floor. False when the
     * list is not loaded.
     */
    public final boolean isFacilityEnabled(String groupId) {
        List<Facility> facilities = this.facilityList;
        boolean isEnabled = false;
        if (facilities == null) {
            return false;
        }

        for (Facility facility : facilities) {
            if (facility.facilityGroupId.equals(groupId) && facility.isUserInside()) {
                isEnabled = true;
                break;
            }
        }

        return isEnabled;
    }

    /**
     * Always false while the current floor is known (a level other than -1), or when bit 0 of
     * featureFlags is set. Otherwise it needs a facility in groupId that allows floor moves and has
     * the user inside.
     */
    public final boolean isFacilityVisible(String groupId) {
        List<Facility> facilities = this.facilityList;
        boolean isVisible = false;
        if (facilities == null) {
            return false;
        }

        if (App.getFloorLevel() != null && App.getFloorLevel().level != -1) {
            return false;
        }

        for (Facility facility : this.facilityList) {
            if (facility.facilityGroupId.equals(groupId) && facility.canMoveFloor && facility.isUserInside()
                    && (App.featureFlags & 1L) == 0L) {
                isVisible = true;
                break;
            }
        }

        return isVisible;
    }

    /**
     * These interfaces declare no methods. Where their holders are invoked, they are cast to
     * concrete types, as in AssetTileExtractor and ZipFileExtractTask.
     */
    public interface ReadyListener {
    }

    public interface FacilityListCallback {
        void onFacilitiesLoaded(IndoorMap map);
    }

    public interface ParkingCallback {
        void onParkingLoaded(Place place);
    }

    public interface ParkingListCallback {
    }

    public interface ExtractListener {
    }
}
