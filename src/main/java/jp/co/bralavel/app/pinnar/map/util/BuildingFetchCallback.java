/*
 * Receives the result of a building-info fetch for a tracker. A success caches the building and
 * its floors in the tracker's shared maps. Either outcome clears the tracker's fetching flag so
 * another fetch can start, then tells the optional callback true or false.
 */
package jp.co.bralavel.app.pinnar.map.util;

import es.zaltaren.sdk.model.cartography.BuildingInfo;
import es.zaltaren.sdk.utils.Handler;

import logging.Logger2;

public final class BuildingFetchCallback implements Handler<BuildingInfo> {
    public final String buildingId;
    public final LocationTracker.NavigationCallback callback;
    public final LocationTracker owner;

    public BuildingFetchCallback(LocationTracker locationTracker, String str, NavigationManager.FetchCallback fetchCallback) {
        this.owner = locationTracker;
        this.buildingId = str;
        this.callback = fetchCallback;
    }

    @Override
    public void onSuccess(BuildingInfo buildingInfo) {
        Logger2.d("ACMENAV SDK ::", "Fetch floor finish " + this.buildingId);
        // The info is cached before the flag is cleared and before the callback runs, so a caller
        // told true can already look up the building's floors.
        LocationTracker.cacheBuildingInfo(buildingInfo);
        this.owner.fetching = false;
        if (this.callback != null) {
            ((NavigationManager.FetchCallback) this.callback).onFetched(Boolean.valueOf(true));
        }
    }

    @Override
    public void onFailure(es.zaltaren.sdk.error.Error error) {
        this.owner.fetching = false;
        if (this.callback != null) {
            ((NavigationManager.FetchCallback) this.callback).onFetched(Boolean.valueOf(false));
        }
    }
}
