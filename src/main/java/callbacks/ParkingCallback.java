/*
 * Keeps the screen's parking listener so that the repository's parking-list reply can be passed on
 * to it. Its only state is that one final reference, set at construction.
 */
package callbacks;

import jp.co.bralavel.app.pinnar.map.util.FacilityRepository;

/**
 * Receives the parking lots of a facility that FacilityRepository.fetchParkingList fetched for the
 * map screen. The repository hands the reply to app.callback.DeferredAction (kind 5) on the main thread, which
 * draws the lots on the map and updates the footer through listener, the screen's parking
 * listener (AbstractMapActivity.ParkingListener).
 */
public final class ParkingCallback implements FacilityRepository.ParkingListCallback {
    public final FacilityRepository.ParkingCallback listener;

    public ParkingCallback(FacilityRepository.ParkingCallback listener) {
        this.listener = listener;
    }
}
