/*
 * Starts the nearby-spot lookup for the selected facility once its map data is on disk. It reads
 * the selected facility's id and current floor level from the owning repository, then requests
 * that facility's indoor genres, with a NearSpotRequest as the response handler that carries the
 * location, floor and listener.
 */
package jp.co.bralavel.app.pinnar.map.util;

import com.google.android.gms.maps.model.LatLng;

import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;

public final class FacilityRequestTask implements Runnable {
    public final FileLoadCallback controller;
    public final LatLng location;
    public final FacilityRepository.ExtractListener callback;

    public FacilityRequestTask(FileLoadCallback controller, LatLng location, FacilityRepository.ExtractListener callback) {
        this.controller = controller;
        this.location = location;
        this.callback = callback;
    }

    @Override
    public final void run() {
        FacilityRepository repository = this.controller.owner;
        // Requires selectedFacility to be set and findCurrentFloor() to return a floor; otherwise
        // this line throws NullPointerException.
        int floorNumber = repository.selectedFacility.findCurrentFloor().level;
        String facilityId = repository.selectedFacility.facilityId;
        NearSpotRequest request = new NearSpotRequest(repository, location, floorNumber, callback);
        PinnarApiHelper.fetchIndoorNaviGenres(repository.requestTag, facilityId, "0", request);
    }
}
