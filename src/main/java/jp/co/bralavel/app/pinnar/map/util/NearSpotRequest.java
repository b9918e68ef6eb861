/*
 * Handles the genre list for a facility's near-spot search: it stores the genres on the
 * repository, then asks for indoor spots sorted by distance within radius of position and hands
 * the reply to SpotApiCallback. A failed genre request calls onLoadFailed directly, on the calling
 * thread.
 */
package jp.co.bralavel.app.pinnar.map.util;

import com.google.android.gms.maps.model.LatLng;

import app.api.model.BaseResponse;
import app.api.model.Facility;
import app.api.model.Genre2;
import app.api.model.GenreList;

import java.util.ArrayList;
import java.util.Iterator;

import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;
import jp.co.bralavel.app.pinnar.map.AbstractMapActivity.MapDataCallback;

public final class NearSpotRequest implements PinnarApiHelper.ApiCallback<GenreList> {
    public final FacilityRepository.ExtractListener callback;
    public final FacilityRepository mapController;
    public final int radius;
    public final LatLng position;

    public NearSpotRequest(FacilityRepository facilityRepository, LatLng latLng, int i, FacilityRepository.ExtractListener extractListener) {
        this.mapController = facilityRepository;
        this.position = latLng;
        this.radius = i;
        this.callback = extractListener;
    }

    @Override
    public void onSuccess(GenreList genreList) {
        this.mapController.pois = genreList.genres;
        String requestTag = this.mapController.requestTag;
        Facility facility = this.mapController.selectedFacility;
        ArrayList arrayList = null;
        // A facility whose floor cannot be changed asks only for genres shown by default; e.g.
        // genres A (shown) and B (hidden) send ids {A}. Otherwise both the id array and the genre
        // list stay null.
        if (!facility.canMoveFloor) {
            ArrayList arrayList2 = new ArrayList();
            Iterator it = genreList.genres.iterator();
            while (it.hasNext()) {
                Genre2 genre2 = (Genre2) it.next();
                if (genre2.defaultPinDisplay) {
                    arrayList2.add(genre2);
                }
            }
            arrayList = arrayList2;
        }
        String[] genreIds = null;
        if (arrayList != null) {
            genreIds = new String[arrayList.size()];
            for (int i = 0; i < arrayList.size(); i++) {
                genreIds[i] = ((Genre2) arrayList.get(i)).genreId;
            }
        }
        // requestTag and the facility are read from the repository when the genre list arrives,
        // not when this request was made.
        PinnarApiHelper.fetchIndoorNaviSpots(requestTag, facility, genreIds, arrayList, PinnarApiHelper.IndoorNaviSpotOrder.NEAR, this.position, this.radius, new SpotApiCallback(this));
    }

    @Override
    public void onError(BaseResponse baseResponse) {
        if (this.callback != null) {
            ((MapDataCallback) this.callback).onLoadFailed();
        }
    }
}
